/*
 * View for list fragments: its adapter gets filled, it toggles the delete button, the click menu
 * and progress, it says whether to sync before loading, and it can close itself.
 */
package com.by.mato.rolan.standard.contracts;

import java.util.ArrayList;

public interface IAbstractArrayAdapterFragmentView<TPresenter, TData> extends IAbstractFragmentContract.View<TPresenter> {

	void hideDeleteButton();

	void showDeleteButton();

	void hideOnClickMenu();

	void showOnClickMenu();

	void populateListAdapter(final ArrayList<TData> data);

	void showProgress(final int messageResId);

	void hideProgress();

	boolean executeSyncBeforeLoadList();

	void closeFragment();
}
