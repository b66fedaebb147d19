/*
 * Pairs a list dialog view, which also shows or hides an empty-list warning, with a dialog
 * presenter that loads the list data.
 */
package com.by.mato.rolan.standard.contracts;

public interface IAbstractArrayAdapterDialogFragmentContract {

	interface View<ItemData> extends IAbstractArrayAdapterDialogFragmentView<ItemData> {

		void showEmptyListWarning();

		void hideEmptyListWarning();
	}

	interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {

		void getListData();
	}
}
