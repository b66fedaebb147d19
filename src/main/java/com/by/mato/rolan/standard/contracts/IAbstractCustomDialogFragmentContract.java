/*
 * Dialog fragment view and presenter types that add nothing to the base contract.
 */
package com.by.mato.rolan.standard.contracts;

public interface IAbstractCustomDialogFragmentContract {

	interface View<TPresenter> extends IAbstractContract.View<TPresenter> {

	}

	interface Presenter extends IAbstractContract.Presenter {

	}
}
