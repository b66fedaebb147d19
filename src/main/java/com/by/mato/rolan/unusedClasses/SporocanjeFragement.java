/*
 * Shows a searchable list of employees read from the content provider. Once the activity exists,
 * the fragment attaches a text watcher to the search field and starts a background task. That task
 * queries employee rows off the UI thread and then installs a fresh adapter on the UI thread. Text
 * changes filter whichever adapter is current, and selecting the first navigation item repeats the
 * load and clears the search text.
 */
package com.by.mato.rolan.unusedClasses;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.SporocanjeOsebaList;
import com.by.mato.rolan.listadapters.SporocanjeOsebaListAdapter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;

public class SporocanjeFragement extends Fragment implements
		ActionBar.OnNavigationListener {
	
	private Context context;
	private SporocanjeOsebaListAdapter adapter;
	private ListView listView;
	private EditText inputSearch;
	private Menu menu;
	
	public SporocanjeFragement() {
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      
	      // Registers the fragment for options-menu callbacks.
	      setHasOptionsMenu(true);
	   }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		
		View rootView = inflater.inflate(
				R.layout.sporocanje_fragment, container, false);
		// The context comes from the parent container and is later handed to each new list
		// adapter.
		context = container.getContext();
		listView = (ListView) rootView.findViewById(R.id.listView_sporocanje);
		inputSearch = (EditText) rootView.findViewById(R.id.editText1);

		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This runs after onCreateView, so inputSearch is already looked up when it is found in
		// the layout.
		if(inputSearch != null){
			inputSearch.addTextChangedListener(new TextWatcher() {
				
			
				public void afterTextChanged(Editable editable) {
				}

				public void beforeTextChanged(CharSequence sequence, int start,
				    int count, int after) {
				}

				public void onTextChanged(CharSequence cs, int start, int before,
				    int count) {
					// When user changed the Text
					if(adapter != null){
						// adapter stays null until the first load finishes, so typing before then
						// filters nothing.
						adapter.getFilter().filter(cs);   					
					}
				}
		});
		}
		
		// The load starts here rather than in onCreateView, so getActivity() is available to the
		// task's ProgressDialog.
		NapolniListView task = new NapolniListView();
		task.execute();
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		switch(itemPosition){
			case 0:{
				NapolniListView task = new NapolniListView();
				task.execute();
				// Clearing the text fires onTextChanged at once, so the old adapter is filtered
				// with an empty string while the new load is still running.
				inputSearch.setText("");
				break;
			}
		}
		// Returning false reports the navigation event as not handled, even when position 0
		// started a reload.
		return false;
	}
	
	private ArrayList<SporocanjeOsebaList> podatkiListView() {
		ArrayList<SporocanjeOsebaList> podatki = new ArrayList<SporocanjeOsebaList>();
				
		String[] projection = new String[]{"id", "first_name", "last_name", "web_id"};
		// Returns at most the 150 employees with the highest id, in descending id order.
		Cursor c = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_EMPLOYEE, 
				projection, null, null, "id DESC LIMIT 150");		
		
		try {
		// An empty or null cursor yields an empty list, and the finally block still closes any
		// non-null cursor.
		if (c != null && c.getCount() > 0) {
			// move to first element in data base
			c.moveToFirst();

			do {		
				Drawable dr = getResources().getDrawable(R.drawable.ic_employee);
				podatki.add(new SporocanjeOsebaList(c.getString(c.getColumnIndex("id")), c.getString(c.getColumnIndex("first_name")), c.getString(c.getColumnIndex("last_name")), dr, 1));							
							
	        } while (c.moveToNext());
		}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return podatki;
	}
	
	public void napolniListView(ArrayList<SporocanjeOsebaList> podatki){
		// Each load replaces the adapter, so any filter state on the previous adapter is dropped.
		adapter = new SporocanjeOsebaListAdapter(context, podatki);
		listView.setAdapter(adapter);
	}
	
	private class NapolniListView extends AsyncTask<Void, Void, Void> {
		private ArrayList<SporocanjeOsebaList> podatki;
		/**
		 * The dialog is built when the task is constructed, so getActivity() must already be
		 * non-null then.
		 */
		private final ProgressDialog dialog = new ProgressDialog(getActivity());

		@Override
        protected void onPreExecute() {
            dialog.setMessage("Nalagam, ...");
            dialog.show();
        }
	    @Override
	    protected Void doInBackground(Void... params) {
	    	// Runs on a worker thread and keeps the result in a field that onPostExecute reads on
	    	// the UI thread.
	    	podatki = podatkiListView();
	        return null;
	    }
	    @Override
	    protected void onPostExecute(Void result) {
	    	napolniListView(podatki);
	         if (dialog.isShowing()) {
	             dialog.dismiss();
	         }
	    }	  
	}
}
