/*
 * Presenter contract for file lists that adds recording the date on which a file, given by its id,
 * was accessed.
 */
package com.by.mato.rolan.documentModule.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

import java.util.Date;

public interface IFilePresenter extends IAbstractFragmentActivityContract.Presenter
{
    void setFileAccededDate(Date accededDate, int fileID);
}
