/*
 * Long-click menu dialog contract: the view, typed by presenter and list item, receives the menu
 * entries for its adapter, and the presenter adds nothing.
 */
package com.by.mato.rolan.standard.contracts;

import java.util.ArrayList;

public interface IAbstractLongClickMenuDialogFragmentContract {

	interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {

	}

	interface View<TPresenter, TListData> extends IAbstractCustomDialogFragmentContract.View<TPresenter> {

		void setListAdapter(final ArrayList<TListData> listData);
	}
}
