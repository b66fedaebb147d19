/*
 * Fragment contract whose view, besides supplying its presenter, sets up a navigation menu from a
 * given view.
 */
package com.by.mato.rolan.standard.contracts;

public interface IAbstractFragmentContract {

	interface View<TPresenter> extends IAbstractContract.View<TPresenter> {

		void setNavigationMenu(final android.view.View view);
	}

	interface Presenter extends IAbstractContract.Presenter {


	}
}
