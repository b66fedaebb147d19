/*
 * View contract for file lists: shows the records, a download dialog for one record, and dialogs
 * for a failed download, a failed connection or an unknown URL.
 */
package com.by.mato.rolan.documentModule.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

import java.util.ArrayList;

public interface IFileView<TPresenter, TDataObject> extends IAbstractFragmentActivityContract.View<TPresenter>
{
    void setListView(ArrayList<TDataObject> fileData);

    void showDownloadDialog(TDataObject fileData);
    void showDownloadFailDialog();
    void showConnectionFailDialog();
    void showUnknownURLDialog();
}
