/*
 * Base for a menu dialog that lists TMenu items and hands taps to a subclass. setViewLayout finds
 * the list view in the menu layout. The contract's setListAdapter then stores the items, wraps
 * them in the subclass's adapter and listens for clicks, so it must run after setViewLayout. A tap
 * becomes a call to onItemClick with the stored list and the position.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;
import com.by.mato.rolan.standard.contracts.IAbstractLongClickMenuDialogFragmentContract;

import java.util.ArrayList;
import java.util.Date;

public abstract class AbstractLongClickMenuDialogFragment<TPresenter extends IAbstractCustomDialogFragmentContract.Presenter, TMenu>
									extends AbstractCustomDialogFragment<TPresenter>
									implements IAbstractLongClickMenuDialogFragmentContract.View<TPresenter, TMenu>, AdapterView.OnItemClickListener{
	
	private ListView listView;
	
	private ArrayList<TMenu> itemList;
	
	private ListView getListView() {
		return listView;
	}

	private ArrayList<TMenu> getItemList() {
		return itemList;
	}
	
	@Override
	protected String getDialogTitle() {
		return getResources().getString(R.string.title_menu);
	}

	@Override
	protected String getPositiveButtonText() {
		return null;
	}

	@Override
	protected boolean onPositiveButtonClick(Date eventTime) {
		return false;
	}

	@Override
	protected int getViewLayout() {
		return R.layout.dialog_item_menu_light;
	}

	@Override
	protected void setViewLayout(android.view.View view) {
		listView = (ListView)view.findViewById(R.id.list_view);
	}
	
	@Override
	public void setListAdapter(ArrayList<TMenu> itemList) {
		this.itemList = itemList;
		// The stored list and the adapter are built from the same ArrayList, so a tapped row's
		// position indexes itemList directly; a tap on the third row gives position 2.
		getListView().setAdapter(getListAdapter(getItemList())); 
		getListView().setOnItemClickListener(this);		
	}
	
	protected abstract ListAdapter getListAdapter(ArrayList<TMenu> itemList);

	@Override
	public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
		onItemClick(getItemList(), position);
	}
	
	protected abstract void onItemClick(ArrayList<TMenu> itemList, int position);


}
