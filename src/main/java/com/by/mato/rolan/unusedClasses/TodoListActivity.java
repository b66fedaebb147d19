/*
 * Lists activities from the content provider, grouped by priority, and lets the user narrow them
 * by clock status through a checkbox dialog. A background task reloads the list whenever the
 * layout is set up or the filter changes. The status dialog, the Ok handler, the reset menu item
 * and the menu refresh share the listStanje and filterStanje fields. Each filter change updates
 * the menu icons and then starts a new load. The menu field saved in onCreateOptionsMenu must be
 * set before any filter is applied or reset.
 */
package com.by.mato.rolan.unusedClasses;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.listadapters.ActivityData;
import com.by.mato.rolan.listadapters.AktivnostListAdapter;
import com.by.mato.rolan.listadapters.CheckListAdapter;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;

import java.util.ArrayList;

public class TodoListActivity extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>> implements ActionBar.TabListener  {

	private Context context;
	private ListView seznamAktivnostilistView;
	
	private Menu menu;
	/**
	 * Cached status choices shown in the dialog, loaded once and reused so checked states persist
	 * between openings until reset.
	 */
	private ArrayList<CheckBoxListData> listStanje = null;
	/**
	 * Ids of the checked statuses; null or empty means no status filter.
	 */
	private ArrayList<Integer> filterStanje = null;
	
	/**
	 * Alert dialog list view
	 */
	private View promptsView = null;
	
	@Override
	protected void setViewLayout() {
		
		// context has to be assigned before the task is created, because the task's ProgressDialog
		// field is initialised from it.
		context = this;
		seznamAktivnostilistView = (ListView) findViewById(R.id.listView1);
		
		NapolniListView task = new NapolniListView();
		task.execute();
			
	}

	@Override
	protected int getViewLayout() {
		return R.layout.seznam_vseh_aktivnosti;
	}

	@Override
	protected String getActivityTitle() {
		return "Seznam aktivnosti";
	}
	
	@Override	
	public StandardPresenter<IStandardEmptyContract.View> setPresenter() {	
		return null;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This menu is kept so onRefreshMenu can change icons and visibility later.
		this.menu = menu;
	getMenuInflater().inflate(R.menu.aktivnost_sort, menu);		
	return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		case R.id.menuSortStanje: {
			// The dialog is built over the cached list itself, so the objects read later in
			// preveriFiltre are the same ones the dialog shows.
			ArrayList<CheckBoxListData> podatki = generirajAlertStanje();
			generirajAlert(podatki);
			break;
		}
		case R.id.menuPonastaviFiltre: {
			// Dropping both fields means the next status dialog re-queries the statuses with
			// nothing checked, and the reload runs without a status filter.
			listStanje = null;
			filterStanje = null;
			onRefreshMenu();
			break;
		}
		default:

			break;
		}
		return true;
	}
	
	/**
	 * Metoda za generiranje alert dialoga, ki je namenjen za sortiranje glede
	 * na izbrano možnost, ki pride kot parameter definiraj kater parameter običajno. Ker je Array List tako da se lahko check list
	 * kasneje lahko primeryja kater podatki so znotraj za iskanje.
	 * 
	 * @param podatki
	 */
	private void generirajAlert(ArrayList<CheckBoxListData> podatki) {
		CheckListAdapter adapter = new CheckListAdapter(context, podatki);
		
		promptsView = LayoutInflater.from(this).inflate(
				R.layout.sort_list_view, null);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				promptsView.getContext());
		alertDialogBuilder.setView(promptsView);
		
		alertDialogBuilder.setTitle("Sortiraj po Stanju!");
		
		// The dialog's list view is looked up inside the inflated prompt view, not in the activity
		// layout.
		ListView lv = (ListView) promptsView.findViewById(R.id.listView1);
		lv.setAdapter(adapter);

		
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Applying filters only happens on Ok, and the dialog cannot be cancelled,
						// so each opening ends by rebuilding the filter.
						preveriFiltre();
						dialog.dismiss();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	
	/**
	 * Metoda za pregled filtru in sortiranje podatko glede na možnosti v
	 * listFilter
	 */
	private void preveriFiltre() {		
		//kaj je pravzaprav filtrirano
		if (listStanje != null) {
			// filterStanje is rebuilt from scratch, so unchecking every box leaves an empty list,
			// which counts as no filter.
			filterStanje = new ArrayList<Integer>();
			for (int i = 0; i < listStanje.size(); i++) {				
				// filter se shrani preverimo id elementa
				if (listStanje.get(i).isChecked()){
					filterStanje.add(listStanje.get(i).getId());
				}
			}
		}
		// The refresh and reload still run when listStanje is null, and then reuse the previous
		// filterStanje.
		onRefreshMenu();
	}
	
	/**
	 * Metoda za refresh menuja da pokaže katere izmed sortiranj so aktivna in
	 * obratno
	 */
	private void onRefreshMenu() {
		boolean aktivenSort = false;
		// A filter is active only when at least one status id is selected.
		if (filterStanje != null && filterStanje.size() >0) {
			menu.findItem(R.id.menuSortStanje).setIcon(getResources().getDrawable(R.drawable.ic_action_accept));
			aktivenSort = true;
		} else {
			menu.findItem(R.id.menuSortStanje).setIcon(null);
		}

		// The compose item's icon reflects whether any filter is active, and the reset item is
		// shown only in that case.
		MenuItem item = menu.findItem(R.id.action_compose);
		MenuItem itemPonastaviFiltre = menu.findItem(R.id.menuPonastaviFiltre);
		if (aktivenSort) {
			item.setIcon(getResources().getDrawable(R.drawable.filter_blue));
			itemPonastaviFiltre.setVisible(true);
		} else {
			item.setIcon(getResources().getDrawable(R.drawable.filter));
			itemPonastaviFiltre.setVisible(false);
		}
		// posodobi listview
		NapolniListView task = new NapolniListView();
		// Every menu refresh also reloads the list, so the shown data always follows the current
		// filter.
		task.execute();
	}
	
	private class NapolniListView extends AsyncTask<Void, Void, Void> {
		private ArrayList<ActivityData> podatki;
		/**
		 * Built from the activity context, which must already be set when the task is constructed.
		 */
		private final ProgressDialog dialog = new ProgressDialog(context);

		@Override
        protected void onPreExecute() {
            dialog.setMessage("Nalagam, ...");
            dialog.show();
        }
	    @Override
	    protected Void doInBackground(Void... params) {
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
	
	private ArrayList<CheckBoxListData> generirajAlertStanje(){
		
		// The query runs only on the first call, and later calls return the cached list with its
		// checked flags.
		if (listStanje == null) {
			String[] projection = new String[] { "id",
					"name" };
			Cursor c = context
					.getContentResolver()
					.query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE,
							projection, null, null, null);
			listStanje = new ArrayList<CheckBoxListData>();
			// Each status row becomes an unchecked checkbox entry keyed by its id.
			if (c.getCount() > 0 && c.moveToFirst()) {
				do {
					int id = c.getInt(c
							.getColumnIndex("id"));
					listStanje.add(new CheckBoxListData(id, c.getString(c
							.getColumnIndex("name")),false));
				} while (c.moveToNext());
			}
			c.close();
		}
		return listStanje;
	}
		
	/**
	 * Metoda za pridobitev podatkov aktivnosti, filtriranih po izbranih stanjih
	 * in združenih po prioriteti (pred vsako prioriteto je prazen zapis)
	 * 
	 * @return podatki list view podatki
	 */
	private ArrayList<ActivityData> podatkiListView() {
		
		// filtri holds the selection arguments in the same order as the placeholders appended to
		// where.
		ArrayList<String> filtri = new ArrayList<String>();
		StringBuilder where = new StringBuilder();

		if (filterStanje != null && filterStanje.size() > 0) {
			if (where.length() > 1) {
				where.append(" AND ");
			}
			// Status clauses are joined by OR, so a row matches any selected status; for example,
			// filterStanje [2, 5] gives "clock_status=? OR clock_status=?" with arguments "2" and
			// "5".
			for (int i = 0; i < filterStanje.size(); i++) {
				filtri.add(Integer.toString(filterStanje.get(i)));
				if (i == filterStanje.size() - 1) {
					where.append("clock_status=?");
				} else {
					where.append("clock_status=? OR ");
				}
			}
		}
		
		Log.d("WHERE", where.toString());				
		ArrayList<ActivityData> podatki = new ArrayList<ActivityData>();
		
		String[] projection = new String[]{"id", "name"};
		Cursor c = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, 
				projection, null, null, null);		
		
		if (c != null && c.getCount() > 0) {
			if(c.moveToFirst()){
				do {   
					int clockStatusId = c.getInt(c.getColumnIndex("id"));
					String clockStatusName = c.getString(c.getColumnIndex("name"));
								
		        } while (c.moveToNext());
			}			
			c.close();
		}		
		
		Cursor priorityCursor = null;
		try {
			String[] projection2 = new String[]{"id", "text"};
			// Priorities are visited in descending id order, and that order sets the order of the
			// groups in the list.
			priorityCursor = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, 
					projection2, null, null, "id DESC");		
			
			if (priorityCursor != null && priorityCursor.getCount() > 0 && priorityCursor.moveToFirst()) {
				do {     
					String idPrioritete = priorityCursor.getString(priorityCursor.getColumnIndex("id"));
					
					String where2 = "";
					String[] filtriNew = null;
					
					// With a status filter, the OR group is wrapped in parentheses so the priority
					// condition applies to all of it.
					if (where.length() > 1) {
						where2 = "(" + where + ") AND priority_id=?";
						// The priority id is appended after the status arguments to match the
						// placeholder order; in the example above, priority "3" gives the
						// arguments "2", "5", "3".
						filtriNew = new String[filtri.size() + 1];
						for(int j = 0; j < filtri.size(); j++){
							filtriNew[j] = filtri.get(j);
						}
						filtriNew[filtriNew.length-1] = idPrioritete;
					} else {
						where2 = "priority_id=?";
						filtriNew = new String[1];
						filtriNew[filtriNew.length-1] = idPrioritete;
					}								
								
					String[] projection3 = new String[]{"id", "name", 
							"schedule_from", "schedule_to", "planned_duration",
							"priority_id", "clock_status", "task_id", "has_quantity", "quantity_type"};
					
					// One activity query runs per priority, sorted by web_id descending within
					// that group.
					Cursor activityCursor = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_ACTIVITY, 
							projection3, where2, filtriNew, "web_id DESC");
					// tu pravimo header
					podatki.add(new ActivityData(null, null, null,
							null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
							null, null, null, null, null, null, null));
																				
					if (activityCursor != null && activityCursor.getCount() > 0 && activityCursor.moveToFirst()){
						do{
							// Only the id, name, schedule bounds, planned duration and task id are
							// copied; every other field stays null.
							ActivityData aData = new ActivityData(activityCursor.getInt(activityCursor.getColumnIndex("id")), null,
									activityCursor.getString(activityCursor.getColumnIndex("name")),
									null, activityCursor.getString(activityCursor.getColumnIndex("schedule_from")), activityCursor.getString(activityCursor.getColumnIndex("schedule_to")), 
									activityCursor.getDouble(activityCursor.getColumnIndex("planned_duration")), 
									null, null, null, null, null, null, null, null, 
									null, null, null, null, null, null, null, null, 
									activityCursor.getInt(activityCursor.getColumnIndex("task_id")), 
									null, null, null, null, null, null, null, null, 
									null, null);
							
							podatki.add(aData);
					} while (activityCursor.moveToNext());
					}
					if (activityCursor != null) {
						activityCursor.close();
					}
		        } while (priorityCursor.moveToNext());
			}			
		} catch (Exception e){
			// Any exception is only logged, and the method returns the rows collected up to that
			// point.
			Log.d("NAPAKA", e.toString());
		} finally {
			if (priorityCursor != null) {
				priorityCursor.close();
			}
		}		
		// The list alternates header entries and activity rows, and is empty when there are no
		// priorities.
		return podatki;
	}
	
	/**
	 * Metoda za napolnitev list viewa, ki sprejme podatke katere
	 * napolni v list View
	 * 
	 * @param podatki
	 */
	private void napolniListView(ArrayList<ActivityData> podatki) {	
		// A new adapter is created on each load and replaces the previous one.
		AktivnostListAdapter adapter = new AktivnostListAdapter(context, podatki);
		seznamAktivnostilistView.setAdapter(adapter);
	}
}
