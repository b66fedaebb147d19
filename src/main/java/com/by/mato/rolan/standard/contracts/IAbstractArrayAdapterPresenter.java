/*
 * Presenter for list fragments: loads data, reports whether filtering is on, runs sync and deletes
 * list items.
 */
package com.by.mato.rolan.standard.contracts;

public interface IAbstractArrayAdapterPresenter extends IAbstractFragmentContract.Presenter {

	void getListData();

	boolean isFilterEnabled();

	void executeSync();

	void deleteListItems();
}
