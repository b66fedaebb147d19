/*
 * Dialog presenter with view-created, item menu click and destroy callbacks, declared apart from
 * IAbstractContract.Presenter.
 */
package com.by.mato.rolan.standard.contracts;

public interface IAbstractDialogFragmentPresenter {

	void onViewCreated();

	void onItemMenuClick(android.view.View view);

	void onDestroy();
}
