/*
 * Marker presenter type that adds nothing to the dialog fragment presenter.
 */
package com.by.mato.rolan.standard.contracts;

public interface IAbstractCustomDialogFragmentPresenter extends IAbstractDialogFragmentPresenter {

}
