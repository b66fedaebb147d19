/*
 * Shows a list of help-desk entries read from a content provider, narrowed by checkbox filters for
 * carrier, priority, status and reporter, an only-mine toggle and a free-text filter on the
 * adapter. Every reload runs NapolniListView: podatkiListView builds a parameterised WHERE clause
 * from the filter fields and reads the rows on a background thread, then napolnilistView attaches
 * a fresh HelpDeskListAdapter on the UI thread. A filter menu item loads its options once into a
 * cached list, and generirajAlert shows them in a dialog. Pressing OK runs preveriFiltre, which
 * copies the checked ids into the matching filter field and calls onRefreshMenu to update the
 * icons and reload. The option lists and filter fields persist across dialogs until the reset item
 * nulls them, and onRefreshMenu needs the menu captured in onCreateOptionsMenu.
 */
package com.by.mato.rolan.unusedClasses;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.helpdesk.DodajHelpDesk;
import com.by.mato.rolan.helpdesk.HelpDeskActivity;
import com.by.mato.rolan.listadapters.CheckListAdapter;
import com.by.mato.rolan.listadapters.HelpDeskList;
import com.by.mato.rolan.listadapters.HelpDeskListAdapter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also registers as action-bar list navigation, location and map-marker listener; of these, only
 * the navigation and marker callbacks do anything.
 */
public class HelpDeskFragment extends Fragment implements
		ActionBar.OnNavigationListener,  LocationListener, GoogleMap.OnMarkerClickListener  {

	private static final String TAG = "HelpDeskFragment"; 
	private ListView mainListView;
	/**
	 * Replaced by a new HelpDeskListAdapter on every reload; the item-click and text-filter
	 * listeners read this field when they fire, so they act on the latest list.
	 */
	private ArrayAdapter<HelpDeskList> adapter;
	/**
	 * Taken from the container in onCreateView and used for the content resolver, toasts and the
	 * loader's progress dialog.
	 */
	private Context context;
	/**
	 * Root view kept so onActivityCreated can look up the filter text box.
	 */
	private View view;
	/**
	 * Header that shows how many entries were loaded.
	 */
	private TextView vsiTextView;
	
	/**
	 * Options for each filter dialog, loaded on first use; their checked flags carry the user's
	 * choices between openings. Null means not loaded yet or reset.
	 */
	private ArrayList<CheckBoxListData> listNosilec = null,
			listPrioriteta = null, listStanje = null, listPrijavitelj = null;
	/**
	 * Ids that were checked in the matching option list when OK was last pressed; null or empty
	 * means that filter adds nothing to the query.
	 */
	private ArrayList<Integer> filterNosilci = null, filterPrioriteta = null,
			filterStanje = null, filterPrijavitelj = null;

	private View promptsView = null;

	/**
	 * Options menu kept from onCreateOptionsMenu so icons can be changed later; it is null until
	 * then.
	 */
	private Menu menu;
	/**
	 * When true, the query is narrowed to entries whose za_oseba_id is the employee linked to the
	 * signed-in user.
	 */
	private boolean aliPrikaziSamoMoje = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);

		// The action bar gets list navigation with two entries, and selections come back to
		// onNavigationItemSelected.
		final ActionBar actionBar = getActivity().getActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		// Specify a SpinnerAdapter to populate the dropdown list.
		final String[] dropdownValues = { "Seznam", "Karta" };

		// Create an ArrayAdapter using a simple spinner layout and the dropdown values

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				actionBar.getThemedContext(),
				android.R.layout.simple_spinner_item,
				android.R.id.text1, dropdownValues);
		
		// Set layout to use when the list of choices appear
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item
					
					);
		/*
		 * Set Adapter to the action bar list navigation
		 */
		
		actionBar.setListNavigationCallbacks(spinnerArrayAdapter, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 // Inflated without attaching, because the fragment manager adds the returned view to the
		 // container itself.
		 View view = inflater.inflate(
		 R.layout.help_desk_fragment, container, false);
		 // This context, rather than the activity, is the one every query and the loader use.
		 context = container.getContext();
		 
		 mainListView = (ListView) view.findViewById(R.id.listView_help_desk);
		 this.view = view;
		 vsiTextView = (TextView)view.findViewById(R.id.textView1);
		 
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up from the stored root view because no view is passed to this callback.
		EditText filter_edit_text = (EditText) view
				.findViewById(R.id.editText1);

		// Tapping a row opens HelpDeskActivity with the row's id as a string extra under "id", the
		// same key that onMarkerClick uses.
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HelpDeskList seznam = adapter.getItem(position);
				Intent i = new Intent(getActivity(), HelpDeskActivity.class);
				i.putExtra("id", Integer.toString(seznam.getId()));
				startActivity(i);
			}
		});

		// Each keystroke hands the whole current text to the adapter's filter; no provider query
		// is made here.
		filter_edit_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// First load of the list; onResume also starts one whenever the fragment resumes.
		new NapolniListView(context).execute();
	}

	/**
	 * Public way to reload with the current filters; like every other reload it creates a new
	 * task, since an AsyncTask instance can run only once.
	 */
	public void osveziListViewHelpDesk() {
		new NapolniListView(context).execute();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Stored before inflating so that onRefreshMenu and the only-mine toggle can find items by
		// id.
		this.menu = menu;
		inflater.inflate(R.menu.help_desk_seznam, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Each of the four filter items loads or reuses its option list and opens the same dialog
		// with it.
		case R.id.menuSortPrioriteta:
			generirajAlert(generirajAlertPrioriteta());
			return true;
		case R.id.menuSortNosilec:
			generirajAlert(generirajAlertNosilec());
			return true;
		case R.id.menuSortPrijavitelj:
			generirajAlert(generirajAlertPrijavitelj());
			return true;
		case R.id.menuSortStanje:
			generirajAlert(generirajAlertStanje());
			return true;
		// Reset drops both the cached options and the chosen ids, so the next dialog reloads from
		// the provider with nothing checked; onRefreshMenu then clears the icons and reloads the
		// list.
		case R.id.menuPonastaviFiltre:
			listNosilec = null;
			listPrioriteta = null;
			listStanje = null;
			listPrijavitelj = null;
			filterNosilci = null;
			filterPrioriteta = null;
			filterStanje = null;
			filterPrijavitelj = null;
			onRefreshMenu();
			return true;
		case R.id.dodaj_help_desk:
			startActivity(new Intent(getActivity(), DodajHelpDesk.class));
			return true;
		// Toggles the flag and swaps the icon to show the new state; onRefreshMenu then reloads
		// with or without the za_oseba_id restriction.
		case R.id.pokazi_moje:
			if (aliPrikaziSamoMoje) {
				aliPrikaziSamoMoje = false;
				menu.findItem(R.id.pokazi_moje).setIcon(
						getResources()
								.getDrawable(R.drawable.ic_action_person));
			} else {
				aliPrikaziSamoMoje = true;
				menu.findItem(R.id.pokazi_moje).setIcon(
						getResources().getDrawable(R.drawable.ic_employees_blue));
			}
			onRefreshMenu();
			return true;
		// Any other item is reported as handled without doing anything.
		default:
			return true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("onActivityResult", "delaaaaa");
		super.onActivityResult(requestCode, resultCode, data);

		// On success the returned ITEM_ID extra is shown as a toast; other result codes are
		// ignored.
		if (resultCode == Activity.RESULT_OK) {
			String id_naloge = data.getStringExtra("ITEM_ID");
			Toast.makeText(context, id_naloge, Toast.LENGTH_SHORT).show();
		}
	}

	// ******************** SORT **************************************/
	// ******************** SORT **************************************/
	// ******************** SORT **************************************/
	// ******************** SORT **************************************/
	// ******************** SORT **************************************/
	// ******************** SORT **************************************/

	private void generirajAlert(ArrayList<CheckBoxListData> checkList) {
		// Lists the given options with checkboxes through CheckListAdapter. The list is passed to
		// the adapter as is, and preveriFiltre later reads isChecked from the cached option lists.
		CheckListAdapter adapterAlert = new CheckListAdapter(context,
				checkList);

		promptsView = LayoutInflater.from(getActivity()).inflate(
				R.layout.sort_list_view, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				promptsView.getContext());

		alertDialogBuilder.setView(promptsView);
		// The title is picked by comparing references with the cached lists, so the argument
		// should be one of those fields. The carrier list matches none of the three tests and
		// keeps this default title.
		String naslov = "Sortiraj po Nosilcu!";
		if (checkList == listPrioriteta) {
			naslov = "Sortiraj po Prioriteti!";
		} else if (checkList == listStanje) {
			naslov = "Sortiraj po Stanju!";
		} else if (checkList == listPrijavitelj) {
			naslov = "Sortiraj po Prijavitelju!";
		}
		alertDialogBuilder.setTitle(naslov);

		ListView listViewSort = (ListView) promptsView
				.findViewById(R.id.listView1);
		listViewSort.setAdapter(adapterAlert);

		// apply the checked filters when the dialog is confirmed
		alertDialogBuilder.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					// The builder is set not cancelable, so this button is the only way to close
					// the dialog, and every close reapplies all four filters.
					public void onClick(DialogInterface dialog, int id) {
						preveriFiltre();
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Rebuilds each filter from the checked flags of its option list; a list that was never loaded
	 * stays null and leaves its filter as it was. Example: priorities with ids 1, 2 and 3, where 1
	 * and 3 are checked, give filterPrioriteta [1, 3]. If none are checked, the result is an empty
	 * list, which the query and the menu treat as no filter.
	 */
	private void preveriFiltre() {
		if (listNosilec != null) {
			filterNosilci = new ArrayList<Integer>();
			for (int i = 0; i < listNosilec.size(); i++) {
				if (listNosilec.get(i).isChecked()) {
					filterNosilci.add(listNosilec.get(i).getId());
				}
			}
		}
		if (listPrioriteta != null) {
			filterPrioriteta = new ArrayList<Integer>();
			for (int i = 0; i < listPrioriteta.size(); i++) {
				if (listPrioriteta.get(i).isChecked()) {
					filterPrioriteta.add(listPrioriteta.get(i).getId());
				}
			}
		}
		if (listStanje != null) {
			filterStanje = new ArrayList<Integer>();
			for (int i = 0; i < listStanje.size(); i++) {
				if (listStanje.get(i).isChecked()) {
					filterStanje.add(listStanje.get(i).getId());
				}
			}
		}

		if (listPrijavitelj != null) {
			filterPrijavitelj = new ArrayList<Integer>();
			for (int i = 0; i < listPrijavitelj.size(); i++) {
				if (listPrijavitelj.get(i).isChecked()) {
					filterPrijavitelj.add(listPrijavitelj.get(i).getId());
				}
			}
		}

		onRefreshMenu();
	}

	/**
	 * Marks each filter item with a check icon when its id list is non-empty. When any filter is
	 * set, it also turns the parent filter icon blue and shows the reset item, then starts a
	 * reload. It needs the menu to exist and is called only from menu and dialog actions.
	 */
	private void onRefreshMenu() {

		// Set when any of the four filters holds at least one id; the only-mine toggle has its own
		// icon and does not count here.
		boolean aliPostavljen = false;

		if (filterNosilci != null && filterNosilci.size() > 0) {
			menu.findItem(R.id.menuSortNosilec).setIcon(
					getResources().getDrawable(
							R.drawable.ic_action_accept));
			aliPostavljen = true;
		} else {
			menu.findItem(R.id.menuSortNosilec).setIcon(null);
		}

		if (filterPrioriteta != null && filterPrioriteta.size() > 0) {
			menu.findItem(R.id.menuSortPrioriteta).setIcon(
					getResources().getDrawable(
							R.drawable.ic_action_accept));
			aliPostavljen = true;
		} else {
			menu.findItem(R.id.menuSortPrioriteta).setIcon(null);
		}
		if (filterStanje != null && filterStanje.size() > 0) {
			menu.findItem(R.id.menuSortStanje).setIcon(
					getResources().getDrawable(
							R.drawable.ic_action_accept));
			aliPostavljen = true;
		} else {
			menu.findItem(R.id.menuSortStanje).setIcon(null);
		}

		if (filterPrijavitelj != null && filterPrijavitelj.size() > 0) {
			menu.findItem(R.id.menuSortPrijavitelj).setIcon(
					getResources().getDrawable(
							R.drawable.ic_action_accept));
			aliPostavljen = true;
		} else {
			menu.findItem(R.id.menuSortPrijavitelj).setIcon(null);
		}

		MenuItem filter = menu.findItem(R.id.filter_help_desk);
		MenuItem filterOff = menu
				.findItem(R.id.menuPonastaviFiltre);
		if (aliPostavljen) {
			filter.setIcon(getResources().getDrawable(
					R.drawable.filter_blue));
			filterOff.setVisible(true);
		} else {
			filter.setIcon(getResources().getDrawable(
					R.drawable.filter));
			filterOff.setVisible(false);
		}

		new NapolniListView(context).execute();
	}

	/**
	 * Loads priorities (id and text) once into listPrioriteta, all unchecked; later calls return
	 * the cached list with its check state. A null or empty cursor yields an empty list, and the
	 * dialog then shows no options.
	 */
	private ArrayList<CheckBoxListData> generirajAlertPrioriteta() {
		if (listPrioriteta == null) {
			String columns[] = new String[] { "id", "text" };
			Cursor cursor = context.getContentResolver().query(
					StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY,
					columns,
					// where
					null,
					null,
					// Sort OrderBY
					null);

			listPrioriteta = new ArrayList<CheckBoxListData>();
			// getCount is checked before moveToFirst so the do-while never reads from an empty
			// cursor.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CheckBoxListData row = new CheckBoxListData(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("text")),
							false);

					listPrioriteta.add(row);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return listPrioriteta;
	}

	/**
	 * Same one-time load for task status codes, using the name column as the label.
	 */
	private ArrayList<CheckBoxListData> generirajAlertStanje() {
		if (listStanje == null) {
			String[] columns = new String[] { "id", "name" };
			Cursor cursor = context.getContentResolver().query(
					StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE,
					columns,
					// where
					null, null,
					// Sort OrderBY
					null);

			listStanje = new ArrayList<CheckBoxListData>();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CheckBoxListData row = new CheckBoxListData(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("name")),
							false);

					listStanje.add(row);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return listStanje;
	}

	/**
	 * Same one-time load for carriers, taken from employees not marked deleted and labelled "first
	 * last".
	 */
	private ArrayList<CheckBoxListData> generirajAlertNosilec() {
		if (listNosilec == null) {
			String[] columns = new String[] { "id", "first_name", "last_name" };
			Cursor cursor = context.getContentResolver().query(
					StandardContentProvider.CONTENT_URI_EMPLOYEE,
					columns,
					// where
					"is_deleted=?", new String[] { "0" },
					// Sort OrderBY
					null);

			listNosilec = new ArrayList<CheckBoxListData>();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CheckBoxListData row = new CheckBoxListData(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor
									.getColumnIndex("first_name"))
									+ " "
									+ cursor.getString(cursor
											.getColumnIndex("last_name")),
							false);

					listNosilec.add(row);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return listNosilec;
	}

	/**
	 * Reporter options come from the same employee query as carriers but are kept in a separate
	 * list, so checks in one dialog do not affect the other.
	 */
	private ArrayList<CheckBoxListData> generirajAlertPrijavitelj() {
		if (listPrijavitelj == null) {
			String[] columns = new String[] { "id", "first_name", "last_name" };
			Cursor cursor = context.getContentResolver().query(
					StandardContentProvider.CONTENT_URI_EMPLOYEE,
					columns,
					// where
					"is_deleted=?", new String[] { "0" },
					// Sort OrderBY
					null);

			listPrijavitelj = new ArrayList<CheckBoxListData>();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CheckBoxListData row = new CheckBoxListData(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor
									.getColumnIndex("first_name"))
									+ " "
									+ cursor.getString(cursor
											.getColumnIndex("last_name")),
							false);

					listPrijavitelj.add(row);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return listPrijavitelj;
	}

	// ******************** END - SORT **************************************/
	// ******************** END - SORT **************************************/
	// ******************** END - SORT **************************************/
	// ******************** END - SORT **************************************/
	// ******************** END - SORT **************************************/
	// ******************** END - SORT **************************************/

	private void napolnilistView(ArrayList<HelpDeskList> array) {
		// Each load builds a new adapter over the fresh rows and attaches it to the list.
		adapter = new HelpDeskListAdapter(context, array);

		mainListView.setAdapter(adapter);

		StringBuilder sb = new StringBuilder();
		// The header reads VSI DOGODKI followed by the adapter's count in parentheses, for example
		// "VSI DOGODKI (12)" for twelve rows.
		sb.append("VSI DOGODKI (");
		sb.append(adapter.getCount());
		sb.append(")");
		
		vsiTextView.setText(sb.toString());
		sb.setLength(0);
		
		if(array.size()>0){
			for (int i = 0; i < array.size(); i++) {
				HelpDeskList podatek = array.get(i);
				if(podatek.getLokacija()){
					// tint the place icon with the item's background colour
					Bitmap icon14 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_place);
					Bitmap tintedBitmap = Bitmap.createBitmap(icon14, 0, 0, icon14.getWidth() - 1, icon14.getHeight() - 1).copy(Bitmap.Config.ARGB_8888, true);
					  
			        Paint paint = new Paint();
			        ColorFilter filter = new LightingColorFilter(Color.parseColor("#888888"), Color.parseColor(podatek.getBackground()));
			        paint.setColorFilter(filter);
			        Canvas canvas = new Canvas(tintedBitmap);
			        canvas.drawBitmap(tintedBitmap, 0, 0, paint);
				}

			}
			LatLng latLng = new LatLng(46.5535399, 15.6445498);
		}
	}

	/**
	 * Builds the selection for the help-desk query from the filter fields and returns the matching
	 * rows as HelpDeskList objects; it runs on the loader's background thread. Each filter with
	 * ids adds a parenthesised OR group, and the groups are joined with AND. The ids go into
	 * listWhere in the same order as their placeholders.
	 */
	private ArrayList<HelpDeskList> podatkiListView() {
        ArrayList<String> listWhere = new ArrayList<String>();
		
		StringBuilder where = new StringBuilder();
		
		// Example: filterNosilci [3, 7] and filterStanje [2] give "(za_oseba_id=? OR
		// za_oseba_id=?) AND (stanje_id=?)" with listWhere ["3", "7", "2"]. The clause then gets "
		// AND is_deleted=?" bound to "0".
		if(filterNosilci != null && filterNosilci.size() > 0){
			where.append("(");
			for(int i=0;i<filterNosilci.size();i++){
				listWhere.add(Integer.toString(filterNosilci.get(i)));
				if(i == filterNosilci.size()-1){
					where.append("za_oseba_id=?");	
				} else {
					where.append("za_oseba_id=? OR ");
				}
				
			}
			where.append(")");
		}
		
		if(filterStanje != null && filterStanje.size() > 0){
			// Any earlier group makes the builder longer than one character, so this test means a
			// condition is already present and needs an AND joiner.
			if(where.length() > 1){
				where.append(" AND ");
			}
			
			where.append("(");
			for(int i=0;i<filterStanje.size();i++){
				listWhere.add(Integer.toString(filterStanje.get(i)));
				if(i == filterStanje.size()-1){
					where.append("stanje_id=?");	
				} else {
					where.append("stanje_id=? OR ");
				}
				
			}
			where.append(")");
		}
		
		if(filterPrioriteta != null && filterPrioriteta.size() > 0){
			
			if(where.length() > 1){
				where.append(" AND ");
			}
			
			where.append("(");
			for(int i=0;i<filterPrioriteta.size();i++){
				listWhere.add(Integer.toString(filterPrioriteta.get(i)));
				if(i == filterPrioriteta.size()-1){
					where.append("prioriteta_id=?");	
				} else {
					where.append("prioriteta_id=? OR ");
				}
				
			}
			where.append(")");
		}
		
		if(filterPrijavitelj != null && filterPrijavitelj.size() > 0){
			
			if(where.length() > 1){
				where.append(" AND ");
			}
			
			where.append("(");
			for(int i=0;i<filterPrijavitelj.size();i++){
				listWhere.add(Integer.toString(filterPrijavitelj.get(i)));
				if(i == filterPrijavitelj.size()-1){
					where.append("izstavil_id=?");	
				} else {
					where.append("izstavil_id=? OR ");
				}
			}
			where.append(")");
		}

		//DEL SAMO ZA MOJE
		if(aliPrikaziSamoMoje){
			
			if(where.length() > 1){
				where.append(" AND ");
			}
			
			where.append("za_oseba_id=?");	
		}
		
		Log.d("WHERE", where.toString());
		List<String> selectionArgs = new ArrayList<String>();
		
		// Selection arguments must match the placeholders one for one and in order: filter ids
		// first, then the only-mine id, then the is_deleted value.
		if(where.length() > 1){
			selectionArgs.addAll(listWhere);
			if(aliPrikaziSamoMoje){
				// Resolves the signed-in user to an employee id. The first row of the user table
				// gives web_id, and the employee with that web_id gives the id bound to
				// za_oseba_id.
				String[] columnsUser = new String[] { "web_id" };
				Cursor cursorUser = context.getContentResolver().query(
						StandardContentProvider.CONTENT_URI_USER,
						columnsUser,
						null, null, null);
				if (cursorUser != null && cursorUser.getCount() > 0) {
					cursorUser.moveToFirst();
					
					String user_web_id = cursorUser.getString(cursorUser
							.getColumnIndex("web_id"));
					
					String[] columnsEmploge = new String[] { "id" };
					Cursor cursorEmploge = context.getContentResolver().query(
							StandardContentProvider.CONTENT_URI_EMPLOYEE,
							columnsEmploge,
							"web_id=?", new String[]{user_web_id}, null);
					
					if (cursorEmploge != null && cursorEmploge.getCount() > 0) {
						cursorEmploge.moveToFirst();
						String nosilec_id = cursorEmploge.getString(cursorEmploge
								.getColumnIndex("id"));
						
						selectionArgs.add(nosilec_id);
						
					}
					if (cursorEmploge != null) {
						cursorEmploge.close();
					}
					
				}
				if (cursorUser != null) {
					cursorUser.close();
				}
				// No employee found: bind a value that matches no row.
				if (selectionArgs.size() == listWhere.size()) {
					selectionArgs.add("");
				}
			}
		}
		
		
		// Deleted entries are always excluded, and this placeholder comes last, so "0" is added
		// after all other arguments.
		selectionArgs.add("0");
		if(where.length() > 1){
			where.append(" AND ");
		}
		
		where.append("is_deleted=?");
		
		String selection = where.toString();
		String [] selArg;
		if (selectionArgs.size() > 0){
			selArg= new String[selectionArgs.size()]; 
			selectionArgs.toArray(selArg);
		} else {
			selArg = null;
		}
		
		// latitude and longitude feed both the location flag and the coordinates stored on each
		// row.
		String[] columns = new String[] { "id", "opis", "datum_cas", "stranka_naziv", "prioriteta_id", "za_oseba_id", "latitude", "longitude" };
		// Newest ids come first, and the limit of 200 is carried inside the sort-order string.
		Cursor cursor = context.getContentResolver().query(
				StandardContentProvider.CONTENT_URI_HELP_DESK,
				// columns
				columns,
				selection, selArg,
				// Sort OrderBY
				"id DESC LIMIT 200");

		ArrayList<HelpDeskList> helpDeskRows = new ArrayList<HelpDeskList>();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				// za_oseba_id is turned into "first last" with one employee query per row; a null
				// id or an unknown employee shows "/".
				String zaOseba = cursor.getString(cursor
						.getColumnIndex("za_oseba_id"));
				if(zaOseba != null){
					// ZA OSEBA
					String[] columnsZaOseba = new String[] { "first_name",
							"last_name" };
					Cursor cursorZaOseba = context.getContentResolver()
							.query(StandardContentProvider.CONTENT_URI_EMPLOYEE,
									columnsZaOseba,
									"id=?", new String[] { zaOseba },
									// Sort OrderBY
									null);
	
					if (cursorZaOseba != null && cursorZaOseba.getCount() > 0) {
						cursorZaOseba.moveToFirst();
	
						zaOseba = cursorZaOseba.getString(cursorZaOseba
								.getColumnIndex("first_name"))
								+ " "
								+ cursorZaOseba.getString(cursorZaOseba
										.getColumnIndex("last_name"));
						cursorZaOseba.close();
					} else {
						if (cursorZaOseba != null) {
							cursorZaOseba.close();
						}
						zaOseba = "/";
					}
				} else {
					zaOseba = "/";
				}

				// datum_cas is read as yyyy-MM-dd HH:mm:ss and rewritten as day.month.year with a
				// 24-hour time.
				String datumRoMO = cursor.getString(cursor
						.getColumnIndex("datum_cas"));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = null;
				try {
					date = sdf.parse(datumRoMO);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				datumRoMO = DateFormat.format("dd.MM.yyyy kk:mm", date)
						.toString();
				
				// An entry counts as located when its latitude text is longer than five
				// characters: "12.3456" qualifies, while "0.0" and "12.34" do not.
				boolean lokacija = cursor.getString(cursor
						.getColumnIndex("latitude")).length() > 5;
				
				int prioritetaId = cursor.getInt(cursor
						.getColumnIndex("prioriteta_id"));
				
				String[] columnsDoba = new String[] { "id" };
				Cursor cursorDoba = context
						.getContentResolver()
						.query(StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY,
								columnsDoba,
								// where
								"id=?",
								new String[] { Integer.toString(prioritetaId) },
								// Sort OrderBY
								null);
				String background = "#FFFF99";
				if (cursorDoba != null && cursorDoba.getCount() > 0) {
					cursorDoba.moveToFirst();
					
				}
				if (cursorDoba != null) {
					cursorDoba.close();
				}
				
				// Rows keep the provider's order, with the employee's display name in place of
				// za_oseba_id.
				helpDeskRows.add(new HelpDeskList(cursor.getInt(cursor
						.getColumnIndex("id")), cursor.getString(cursor
						.getColumnIndex("opis")), cursor.getString(cursor
						.getColumnIndex("stranka_naziv")), datumRoMO,
						cursor.getInt(cursor
								.getColumnIndex("prioriteta_id")), 
						zaOseba, 
						lokacija,
						cursor.getDouble(cursor
								.getColumnIndex("latitude")),
						cursor.getDouble(cursor
								.getColumnIndex("longitude")),
						background));

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		return helpDeskRows;
	}

	/*********************************************************************************************
	 * 
	 * SPINNER PREKLOP
	 * 
	 /**********************************************************************************************/
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Position 0 is the first dropdown entry and 1 is the second; each only shows a toast with
		// its label, and returning false reports the selection as not handled.
		if(itemPosition != 0){
			if(itemPosition == 1){
				
				Toast.makeText(context, "Karta", Toast.LENGTH_SHORT).show();
			}
		} else {
				Toast.makeText(context, "Seznam", Toast.LENGTH_SHORT).show();
			
		}
		
		return false;
	}

	/*********************************************************************************************
	 * 
	 * END SPINNER PREKLOP
	 * 
	 /**********************************************************************************************/

	
	/** ******************* IZ KARTE ****************************************** */
	/** ******************* IZ KARTE ****************************************** */
	/** ******************* IZ KARTE ****************************************** */
	/** ******************* IZ KARTE ****************************************** */
	/** ******************* IZ KARTE ****************************************** */
	/** ******************* IZ KARTE ****************************************** */
	
	
	@Override
	public void onLocationChanged(Location arg0) {
	}
	
    /**
     * Opens the same detail screen as a list tap, taking the entry id from the marker's snippet.
     * Returning false lets the map also run its default marker behaviour.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
		Intent intent = new Intent(getActivity(), HelpDeskActivity.class);
		intent.putExtra("id", marker.getSnippet());
		startActivity(intent);
    	
       return false;
    }

	@Override
	public void onResume() {
		// Reloads on every resume, so returning from the detail or add screens shows current data
		// with the filters kept.
		super.onResume();
		new NapolniListView(context).execute();
	}
	
	

	// ********************************************************
	// *********** Asinc Tasks ***********
	// ********************************************************

	class NapolniListView extends AsyncTask<Void, Void, Void> {

		/**
		 * Context used to build the progress dialog.
		 */
		private Context context;
		/**
		 * Created in the constructor, shown in onPreExecute and dismissed after the rows are
		 * attached.
		 */
		private final ProgressDialog dialog;
		/**
		 * Rows produced in doInBackground and consumed in onPostExecute; AsyncTask runs the two in
		 * that order, so no extra locking is used.
		 */
		ArrayList<HelpDeskList> podatki;

		/**
		 * A fresh instance is created for each load because an AsyncTask can execute only once.
		 */
		NapolniListView(Context context) {
			this.context = context;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Nalagam, ...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(final Void... args) {

			// Runs all the provider queries off the UI thread.
			podatki = podatkiListView();

			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			// Back on the UI thread, the adapter and header are replaced first, then the dialog is
			// closed if it is still showing.
			napolnilistView(podatki);
			/*** Dialog ***/
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}
	
}
