/*
 * Shows a searchable list in a dialog and reports the tapped item. A caller first passes a
 * context, items and a callback to setItemList, which builds the adapter through the subclass hook
 * and stores the callback. setView later binds the layout's search field, title and list to that
 * adapter, so setItemList must run before the view is built. Typing filters the adapter and
 * refreshes the title, and a tap closes the dialog and hands the item to the callback.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.by.mato.rolan.R;

import java.util.ArrayList;

public abstract class AbstractListAdapterDialogFragmentOld<TArrayList, TAdapter extends ArrayAdapter<TArrayList>, TDialog> extends
		AbstractLayoutDialogFragmentOld<TDialog, AbstractListAdapterDialogFragmentOld.ViewHolder, AbstractListAdapterDialogFragmentOld.CallbackListener<TArrayList>>
		implements AdapterView.OnItemClickListener {
	
	/**
	 * Null until setItemList runs; setView and onItemClick both read it.
	 */
	private TAdapter adapter;

	private TAdapter getAdapter() {
		return adapter;
	}
	
	public TDialog setItemList(Context context, ArrayList<TArrayList> itemList, CallbackListener<TArrayList> communicator) {
		adapter = getAdapter(context, itemList);
		return setCallbackListener(communicator);
	}
	
	@Override	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a showing dialog reacts, so a tap after dismissal does not fire the callback again.
		// getItem reads the adapter's current filtered list, so position 0 after typing is the
		// first match, not the first original item.
		if (getDialog().isShowing()) {
			getDialog().dismiss();
			getCallbackListener().OnItemClickListener(getAdapter().getItem(position));
		}
	}

	protected abstract TAdapter getAdapter(Context context, ArrayList<TArrayList> itemList);
	
	protected abstract Integer getListViewTitle();	
	
	@Override
	protected Integer getDialogLayout() {
		return R.layout.search_list_adapter;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setView(final ViewHolder viewHolder, View view) {		
		viewHolder.inputSearchTextEditText = (EditText) view.findViewById(R.id.search_text_edit_text);
		viewHolder.listViewTitleTextView = (TextView) view.findViewById(R.id.title);
		viewHolder.listView = (ListView) view.findViewById(R.id.list_view);
		// Adding Listener to search view
		viewHolder.inputSearchTextEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// return item from array that represents query
				getAdapter().getFilter().filter(s, new Filter.FilterListener() {
					// Get size of list after filtering and sets list title
					@Override
					public void onFilterComplete(int count) {
						setListViewTitle(viewHolder, count);
					}
				});
			}

			@Override
			public void afterTextChanged(Editable s) {	}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		// Sets the title from the full item count before any search text is typed.
		setListViewTitle(viewHolder, getAdapter().getCount());
		// Listening for Item click
		viewHolder.listView.setOnItemClickListener(this);
		// Adding items to listview
		viewHolder.listView.setAdapter(getAdapter());
	}
	
	/**
	 * Builds the title from the subclass's string resource, upper-cased with the default locale.
	 * isCountingEnabled returns false, so no count is appended.
	 */
	private void setListViewTitle(ViewHolder viewHolder, int count) {
		StringBuilder text = new StringBuilder();
		text.append(getActivity().getResources().getString(getListViewTitle().intValue()));
		if(isCountingEnabled()){
			text.append(" (");
			text.append(count);
			text.append(")");
		}
		
		viewHolder.listViewTitleTextView.setText(text.toString().toUpperCase());
		text.setLength(0);
	}
	
	private boolean isCountingEnabled(){
		return false;
	}
	
	protected static class ViewHolder{
		TextView listViewTitleTextView;
		TextView inputSearchTextEditText;
		ListView listView;
	}
	
	public interface CallbackListener<TArrayList> extends AbstractDialogFragmentOld.StandardDialogCallback {		
		void OnItemClickListener(TArrayList activityData);		
	}	
}
