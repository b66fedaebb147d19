/*
 * A fragment that lists packages read from a content provider, narrows them with check-list
 * filters, a search box and a 500 m area around the device, and can record a captured photo.
 * onCreateView keeps the context and root view, and onActivityCreated then wires the search box
 * and starts a NapolniListView task. That task runs podatkiListView on a worker thread and hands
 * its rows to napolniListView on the UI thread. Each filter menu item opens a dialog over a cached
 * check list; its Ok button turns the checked ids into filter lists, and onRefreshMenu updates the
 * menu icons and reloads the list.
 */
package com.by.mato.rolan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.CheckListAdapter;
import com.by.mato.rolan.listadapters.PackageData;
import com.by.mato.rolan.listadapters.PackageListAdapter;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the action bar, map marker and location listener callbacks, but only the list, the
 * filters and the photo path do real work; onNavigationItemSelected and onLocationChanged do
 * nothing.
 */
public class PackageFragement extends Fragment implements
		ActionBar.OnNavigationListener, GoogleMap.OnMarkerClickListener,
		LocationListener {

	public static final String TAG = "DelovniNalogFragement";
	
	private Context context;
	private ActionMode mActionMode;
	private Menu menu;
	private Cursor cursor;
	private ViewGroup container;
	/**
	 * State saved for the row that was long-pressed. ActionBarCallBack.onDestroyActionMode writes
	 * the saved code and background colour back to the adapter item and its row view.
	 */
	private String spremembaSifraLongClick, spremembaBackgroundLongClick;
	private View spremembaViewaLongClick;
	private int pozicijaSpremembeAdapterLongClick, prvaPozicija;
	private ArrayAdapter<PackageData> adapter; 
	private ListView seznamListView;
	private Drawable lastDrawable = null;
	private View promptsView = null;
	private View view;
	/**
	 * Check lists for the five filter dialogs. Each is loaded from the provider the first time its
	 * dialog opens and then reused, so ticks survive between openings until the reset item sets
	 * them back to null.
	 */
	private ArrayList<CheckBoxListData> listNosilec = null, listPrioriteta = null, listDe = null, listStanje = null, listStrm = null;
	/**
	 * Ids ticked in the matching check lists, built by preveriFiltre. Null and empty lists are
	 * treated the same, as "no filter", by onRefreshMenu and podatkiListView.
	 */
	private ArrayList<Integer> filterNosilci =  null, filterPrioriteta = null, filterDe = null, filterStanje = null, filterStrm = null;
	/**
	 * When true, podatkiListView limits rows to locations in a box about 500 m around
	 * latitude/longitude.
	 */
	private boolean prikaziDnGledenaTrenutnoLokacijo = false;
	/**
	 * Last position taken from the fused provider. Both start at 0.0 and keep their old values
	 * when the provider returns no location.
	 */
	private double latitude, longitude;
	
	//Za sliko
	private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
	public LocationManager locationManager;
	private GoogleMap map; 
	private SupportMapFragment fragment;
	String myAddress, CityName,title,snippet,LocationId,imageURL;
	double longitudeDouble;
	double latitudeDouble;
    LatLng CENTER = null;
    Location location;
    GoogleMap googleMap;

	/**
	 * Photo state. createImageFile sets the path and file name before the camera starts, and
	 * onActivityResult later writes them, with the container ids and state, into a row.
	 */
	private String mCurrentPhotoPath;
    private String idContainerPicture,idWebContainerPicture, koordinatesPicture, filenamePicture;
    private int stanjePicture;
    
	/**
	 * Both request codes equal CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE (1), so a result started with
	 * REQUEST_TAKE_PHOTO is matched by the check in onActivityResult.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int REQUEST_TAKE_PHOTO = 1;


	public static PackageFragement newInstance() {
		return new PackageFragement();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu is called and the menu field gets set; onRefreshMenu
		// and the radius item read that field.
		setHasOptionsMenu(true);

		// Turns on the up arrow when the activity has an action bar; without one, nothing changes.
		final ActionBar actionBar = getActivity().getActionBar();
		if(actionBar != null){
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		return false;
	}
	
	/**
	 * Action mode for a long-pressed row. Closing the mode restores that row's saved look.
	 */
	class ActionBarCallBack implements ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Sets the title each time the mode is prepared. Returning false tells the framework
			// the menu was not changed.
			mode.setTitle("Dodatno");
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Nothing is restored until a row view has been saved. The item and its visible row
			// are both updated so the data and the screen match.
			if(spremembaViewaLongClick != null){
				adapter.getItem(pozicijaSpremembeAdapterLongClick).setBackground(spremembaBackgroundLongClick);
				adapter.getItem(pozicijaSpremembeAdapterLongClick).setStanjeSifra(spremembaSifraLongClick);
				((RelativeLayout)spremembaViewaLongClick.findViewById(R.id.relativeLayout1)).setBackgroundColor(Color.parseColor(spremembaBackgroundLongClick));
				((TextView)spremembaViewaLongClick.findViewById(R.id.textView4)).setText(spremembaSifraLongClick);
			}
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			cursor.moveToPosition(pozicijaSpremembeAdapterLongClick);
			final double latitude = adapter.getItem(pozicijaSpremembeAdapterLongClick).getLatitude();
			final double longitude = adapter.getItem(pozicijaSpremembeAdapterLongClick).getLongitude();
			return false;
		}

	}
	
	/**
	 * Returning false keeps the map's default marker handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
	

	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * Relies on onCreateView having run first, since view is read here. The first load is started
	 * here, and each filter or radius change starts another load through onRefreshMenu.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		seznamListView = (ListView)view.findViewById(R.id.list_view);
		
		EditText inputSearch = (EditText)view.findViewById(R.id.inputSearch);
		inputSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Each keystroke re-filters the current adapter. Because each load builds a new
				// adapter, the filter applies to whichever adapter was set last.
				adapter.getFilter().filter(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Loading runs off the UI thread, with a progress dialog shown meanwhile.
		new NapolniListView().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The container's context is kept for provider queries, dialogs and adapters throughout
		// the fragment.
		context = container.getContext();
		this.container = container;
		view = inflater.inflate(R.layout.delovni_nalog, container, false);
		
		return view;
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Keeps the menu so that icons and visibility can be changed later, outside the menu
		// callbacks.
		this.menu = menu;
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Brings the menu in line with the filter lists, then reloads the list. Each filter item shows
	 * a tick icon when its list has at least one id. The compose icon turns blue and the reset
	 * item becomes visible when any filter is active. For example, with only filterStanje = [2],
	 * only the state item is ticked, and the reset item shows.
	 */
	private void onRefreshMenu(){
		boolean filterAktiven = false;
		
		if(filterNosilci != null && filterNosilci.size() > 0){
			filterAktiven = true;
			menu.findItem(R.id.menuSortNosilec).setIcon(getResources().getDrawable(R.drawable.ic_action_accept));
		} else {
			menu.findItem(R.id.menuSortNosilec).setIcon(null);
		}
		
		if(filterPrioriteta != null && filterPrioriteta.size() > 0){
			filterAktiven = true;
			menu.findItem(R.id.menuSortPrioriteta).setIcon(getResources().getDrawable(R.drawable.ic_action_accept));
		} else {
			menu.findItem(R.id.menuSortPrioriteta).setIcon(null);
		}
		
		if(filterDe != null && filterDe.size() > 0){
			filterAktiven = true;
			menu.findItem(R.id.menuSortDe).setIcon(getResources().getDrawable(R.drawable.ic_action_accept));
		} else {
			menu.findItem(R.id.menuSortDe).setIcon(null);
		}
		
		if(filterStanje != null && filterStanje.size() > 0){
			filterAktiven = true;
			menu.findItem(R.id.menuSortStanje).setIcon(getResources().getDrawable(R.drawable.ic_action_accept));
		} else {
			menu.findItem(R.id.menuSortStanje).setIcon(null);
		}
		
		if(filterStrm != null && filterStrm.size() > 0){
			filterAktiven = true;
			menu.findItem(R.id.menuSortSTRM).setIcon(getResources().getDrawable(R.drawable.ic_action_accept));
		} else {
			menu.findItem(R.id.menuSortSTRM).setIcon(null);
		}
		
		// filterAktiven is true if any one of the five filters above has ids.
		MenuItem mi = menu.findItem(R.id.action_compose);
		MenuItem ponastaviFiltre = menu.findItem(R.id.menuPonastaviFiltre);
		if(filterAktiven){
			mi.setIcon(getResources().getDrawable(R.drawable.filter_blue));
			ponastaviFiltre.setVisible(true);
		} else {
			mi.setIcon(getResources().getDrawable(R.drawable.filter));
			ponastaviFiltre.setVisible(false);
		}
		// Every menu refresh also reloads the data, so each call ends with a new query.
		new NapolniListView().execute();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch returns true, including ids that are not listed, so all menu clicks are
		// treated as handled here.
		switch(item.getItemId()){
		case R.id.action_compose:
			return true;
		    case R.id.menuSortNosilec:{
		    	generirajAlert(generirajAlertNosilec());
		    	return true;	
		    }
		    case R.id.menuSortPrioriteta:{
		    	generirajAlert(generirajAlertPrioriteta());
		    	return true;	
		    }
		    case R.id.menuSortDe:{
		    	generirajAlert(generirajAlertDelovnaEnota());
		    	return true;	
		    }
		    case R.id.menuSortStanje:{
		    	generirajAlert(generirajAlertStanje());
		    	return true;	
		    }
		    case R.id.menuSortSTRM:{
		    	generirajAlert(generirajAlertSTRM());
		    	return true;	
		    }
		    // Clears both the cached check lists and the chosen ids. The next dialog for each
		    // filter reloads its list from the provider with nothing ticked.
		    case R.id.menuPonastaviFiltre:{
		    	listNosilec = null;
		    	listPrioriteta = null;
		    	listDe = null;
		    	listStanje = null;
		    	listStrm = null;
		    	filterNosilci = null;
				filterPrioriteta = null;
				filterDe = null;
				filterStanje = null;
				filterStrm = null;
		    	onRefreshMenu();
		    	return true;	
		    }
		    case R.id.pokazi_v_radiusu:{
		    	// If there is no fix, the previous latitude and longitude are kept for the area
		    	// query.
		    	Location location = FusedLocationProvider.getFusedLocationProvider().getLocation();
		    	if(location != null){
		    		latitude = location.getLatitude();
			    	longitude = location.getLongitude(); 
		    	}
		    	
		    	// Each press flips the flag and swaps the icon between the blue and plain
		    	// versions.
		    	if(!prikaziDnGledenaTrenutnoLokacijo){
		    		prikaziDnGledenaTrenutnoLokacijo = true;
		    		menu.findItem(R.id.pokazi_v_radiusu).setIcon(getResources().getDrawable(R.drawable.ic_action_location_searching_blue));
		    	} else {
		    		prikaziDnGledenaTrenutnoLokacijo = false;
		    		menu.findItem(R.id.pokazi_v_radiusu).setIcon(getResources().getDrawable(R.drawable.ic_action_location_searching));
		    	}
		    	
		    	// Reloads the list so the area term is added or removed.
		    	onRefreshMenu();
		    	return true;	
		    }
		    default:{
		    }
		}
		// Reached only by ids that fall through the switch.
		return true;
	}
	
	/**
	 * Loads the list in the background. podatki is written in doInBackground and read in
	 * onPostExecute, which the task runs in that order.
	 */
	private class NapolniListView extends AsyncTask<Void, Void, Void> {

		private ArrayList<PackageData> podatki;
		/**
		 * Built from the context field when the task is created, so the fragment must already have
		 * gone through onCreateView.
		 */
		private final ProgressDialog dialog = new ProgressDialog(context);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
		     dialog.setMessage("Nalagam, ...");
		     dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(Void... args) {
			// Runs on the worker thread: the provider queries happen here, not on the UI thread.
			podatki = podatkiListView();
			return null;
		}

		// can use UI thread here
		@Override 
		protected void onPostExecute(final Void unused) {
			// Sets the adapter and the count label before the progress dialog is closed.
			napolniListView(podatki);
		    if(dialog.isShowing()){
		          dialog.dismiss();
		    }
		}
	}
	
/**
 * Turns each loaded check list into the ids of its ticked items, keeping list order. A filter
 * whose check list was never loaded keeps its old value. A loaded list with nothing ticked gives
 * an empty filter, which counts as no filter. For example, ticks on items with ids 4 and 9 give
 * filterNosilci = [4, 9].
 */
private void preveriFiltre() {
		
		
		if(listNosilec != null){
			// A new list is made each time, so unticked items drop out.
			filterNosilci = new ArrayList<Integer>();
			for(int i = 0; i < listNosilec.size(); i++){
				if(listNosilec.get(i).isChecked()){
					filterNosilci.add(listNosilec.get(i).getId());
				}
			}
		}
		
		if(listPrioriteta != null){
			filterPrioriteta = new ArrayList<Integer>();
			for(int i = 0; i < listPrioriteta.size(); i++){
				if(listPrioriteta.get(i).isChecked()){
					filterPrioriteta.add(listPrioriteta.get(i).getId());
				}
			}
		}
		
		if(listDe != null){
			filterDe = new ArrayList<Integer>();
			for(int i = 0; i < listDe.size(); i++){
				if(listDe.get(i).isChecked()){
					filterDe.add(listDe.get(i).getId());
				}
			}
		}
		
		if(listStanje != null){
			filterStanje = new ArrayList<Integer>();
			for(int i = 0; i < listStanje.size(); i++){
				if(listStanje.get(i).isChecked()){
					filterStanje.add(listStanje.get(i).getId());
				}
			}
		}
		
		if(listStrm != null){
			filterStrm = new ArrayList<Integer>();
			for(int i = 0; i < listStrm.size(); i++){
				if(listStrm.get(i).isChecked()){
					filterStrm.add(listStrm.get(i).getId());
				}
			}
		}
		
		// Updates the menu and reloads the list with the new filters.
		onRefreshMenu();
	}
	
	 /**
	  * Shows the given check list in a dialog that cannot be cancelled. Filters are rebuilt only
	  * from the Ok button. The title names the list being shown.
	  */
	 private void generirajAlert(final ArrayList<CheckBoxListData> checkList){
		  
		  // The adapter wraps the same list object that is cached in the field, which is the list
		  // preveriFiltre later reads.
		  final CheckListAdapter checkListAdapter = new CheckListAdapter(context, checkList);

		  promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.sort_list_view, null);
		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(promptsView.getContext());
		  
		  alertDialogBuilder.setView(promptsView);
		  // The title is chosen by comparing references with the cached lists. Any list that
		  // matches none of the others, including listNosilec, gets the carrier title.
		  String naslov = "Sortiraj po Nosilcu!";
		  if(checkList == listPrioriteta){
			  naslov = "Sortiraj po Prioriteti!";
		  } else if(checkList == listDe){
			  naslov = "Sortiraj po Delovni Enoti!";
		  } else if(checkList == listStanje){
			  naslov = "Sortiraj po Stanju!";
		  } else if(checkList == listStrm){
			  naslov = "Sortiraj po Stro\u0161kovnem Mestu!";
		  }
		  alertDialogBuilder.setTitle(naslov);
		  
		  ListView listView = (ListView)promptsView.findViewById(R.id.listView1);
		  listView.setAdapter(checkListAdapter);
		  // The dialog cannot be cancelled, so Ok is the only way to close it. Ok always
		  // recomputes every loaded filter, not only the one shown.
		  alertDialogBuilder
		    .setCancelable(false)
		    .setPositiveButton("Ok",
		      new DialogInterface.OnClickListener() {
		        public void onClick(final DialogInterface dialog,int id) {
		        	preveriFiltre(); 
		        	dialog.dismiss();
		        }
		      });
		 
		    // create alert dialog
		    final AlertDialog alertDialog = alertDialogBuilder.create();
		 
		    // show it
		    alertDialog.show();

	 }
	 
	 /**
	  * Each generirajAlert method returns its cached list, building it once from the provider with
	  * all items unticked. A null or empty cursor leaves an empty list that stays cached until a
	  * reset.
	  */
	 private ArrayList<CheckBoxListData> generirajAlertPrioriteta(){
		 if(listPrioriteta == null){
			 final String[] projection = {"id", "text"};
				 
			 final Cursor adapterCursor  = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, projection, null, null, null);
			 listPrioriteta = new ArrayList<CheckBoxListData>();
			 // Rows are read only when the cursor exists, has rows and can move to the first one.
			 // The cursor is closed whether or not rows were read.
			 if(adapterCursor != null && adapterCursor.getCount() > 0 && adapterCursor.moveToFirst()){
				 do{
					 listPrioriteta.add(new CheckBoxListData(adapterCursor.getInt(adapterCursor.getColumnIndex("id")), adapterCursor.getString(adapterCursor.getColumnIndex("text")), false));
					}while(adapterCursor.moveToNext());
				}
				if(adapterCursor != null){
					adapterCursor.close();
				}
		 }
		 return listPrioriteta;
	 }
	 
	 /**
	  * Work units are labelled by their naziv column.
	  */
	 private ArrayList<CheckBoxListData> generirajAlertDelovnaEnota(){
		 if(listDe == null){
			 final String[] projection = {"id", "naziv"};
				 
			 final Cursor adapterCursor  = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_DELOVNA_ENOTA_DN, projection, null, null, null);
			 listDe = new ArrayList<CheckBoxListData>();
			 if(adapterCursor != null && adapterCursor.getCount() > 0 && adapterCursor.moveToFirst()){
				 do{
					 listDe.add(new CheckBoxListData(adapterCursor.getInt(adapterCursor.getColumnIndex("id")), adapterCursor.getString(adapterCursor.getColumnIndex("naziv")), false));
					}while(adapterCursor.moveToNext());
				}
				if(adapterCursor != null){
					adapterCursor.close();
				}
		 }
		 return listDe;
	 }
	 
	 /**
	  * States use the same task status codes that podatkiListView looks up for each row's code and
	  * colour.
	  */
	 private ArrayList<CheckBoxListData> generirajAlertStanje(){
		 if(listStanje == null){
			 final String[] projection = {"id", "naziv"};
				 
			 final Cursor adapterCursor  = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projection, null, null, null);
			 listStanje = new ArrayList<CheckBoxListData>();
			 if(adapterCursor != null && adapterCursor.getCount() > 0 && adapterCursor.moveToFirst()){
				 do{
					 listStanje.add(new CheckBoxListData(adapterCursor.getInt(adapterCursor.getColumnIndex("id")), adapterCursor.getString(adapterCursor.getColumnIndex("naziv")), false));
					}while(adapterCursor.moveToNext());
				}
				if(adapterCursor != null){
					adapterCursor.close();
				}
		 }
		 return listStanje;
	 }
	 
	 /**
	  * Cost centres are labelled "sifra - naziv", for example "12 - Name" when sifra is 12.
	  */
	 private ArrayList<CheckBoxListData> generirajAlertSTRM(){
		 if(listStrm == null){
			 final String[] projection = {"id", "naziv", "sifra"};
				 
			 final Cursor adapterCursor  = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_STROSKOVNO_MESTO, projection, null, null, null);
			 listStrm = new ArrayList<CheckBoxListData>();
			 if(adapterCursor != null && adapterCursor.getCount() > 0 && adapterCursor.moveToFirst()){
				 do{
					 listStrm.add(new CheckBoxListData(adapterCursor.getInt(adapterCursor.getColumnIndex("id")), adapterCursor.getString(adapterCursor.getColumnIndex("sifra"))+" - "+adapterCursor.getString(adapterCursor.getColumnIndex("naziv")), false));
					}while(adapterCursor.moveToNext());
				}
				if(adapterCursor != null){
					adapterCursor.close();
				}
		 }
		 return listStrm;
	 }
	 
	 /**
	  * Only employees whose is_deleted is 0 are listed. Each label is first_name, a space, then
	  * last_name.
	  */
	 private ArrayList<CheckBoxListData> generirajAlertNosilec(){
		 if(listNosilec == null){
			 final String[] projection = {"id", "first_name", "last_name"};
			 String selection = "is_deleted=?";
			 String[] selektArgs = {"0"};
			 
			 final Cursor adapterCursor  = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projection, selection, selektArgs, null);
			 listNosilec = new ArrayList<CheckBoxListData>();
			 if(adapterCursor != null && adapterCursor.getCount() > 0 && adapterCursor.moveToFirst()){
				 do{
					 listNosilec.add(new CheckBoxListData(adapterCursor.getInt(adapterCursor.getColumnIndex("id")), adapterCursor.getString(adapterCursor.getColumnIndex("first_name"))+" "+adapterCursor.getString(adapterCursor.getColumnIndex("last_name")), false));
					}while(adapterCursor.moveToNext());
				}
				if(adapterCursor != null){
					adapterCursor.close();
				}
		 }
		 return listNosilec;
	 }
	 
	/**
	 * Builds a selection from the active filters and the area toggle, queries packages newest
	 * first, and looks up each row's state code and colour. Terms within one filter are ORed, and
	 * the filters are ANDed together in this order: carrier, state, cost centre, work unit,
	 * priority, then area. With no active term, there is no selection, and the query is capped at
	 * 150 rows.
	 */
	private ArrayList<PackageData> podatkiListView(){
		final ArrayList<String> filterArgs = new ArrayList<String>();
		final StringBuilder selection = new StringBuilder();
		String[] selektArgs = null;
		String selectionText = null;
		String[] projection;
		// Appended to the sort order only when no selection is built.
		String limit = " LIMIT 150";
		
		// Each non-empty filter appends one "column=?" term per id, joined with " OR ", and adds
		// the id to filterArgs in the same order. Placeholders and arguments must stay in step. For
		// example, filterNosilci [3, 7] and filterStanje [2] give "(nosilec_id=? OR nosilec_id=?)
		// AND (status_id=?)" with arguments ["3", "7", "2"].
		if(filterNosilci != null && filterNosilci.size() > 0){
			for(int i = 0; i < filterNosilci.size(); i++){
				filterArgs.add(Integer.toString(filterNosilci.get(i)));
				if(i == (filterNosilci.size()-1)){
					selection.append("nosilec_id=?");
				} else {
					selection.append("nosilec_id=? OR ");
				}
			}
		}
		
		if(filterStanje != null && filterStanje.size() > 0){
			// Any appended term is longer than one character, so this acts as a "selection is not
			// empty" test before joining with ") AND (".
			if(selection.length() > 1){
				selection.append(") AND (");
			}
			for(int i = 0; i < filterStanje.size(); i++){
				filterArgs.add(Integer.toString(filterStanje.get(i)));
				if(i == (filterStanje.size()-1)){
					selection.append("status_id=?");
				} else {
					selection.append("status_id=? OR ");
				}
			}
		}
		
		if(filterStrm != null && filterStrm.size() > 0){
			if(selection.length() > 1){
				selection.append(") AND (");
			}
			for(int i = 0; i < filterStrm.size(); i++){
				filterArgs.add(Integer.toString(filterStrm.get(i)));
				if(i == (filterStrm.size()-1)){
					selection.append("stroskovno_mesto=?");
				} else {
					selection.append("stroskovno_mesto=? OR ");
				}
			}
		}
		
		if(filterDe != null && filterDe.size() > 0){
			if(selection.length() > 1){
				selection.append(") AND (");
			}
			for(int i = 0; i < filterDe.size(); i++){
				filterArgs.add(Integer.toString(filterDe.get(i)));
				if(i == (filterDe.size()-1)){
					selection.append("delovna_enota_id=?");
				} else {
					selection.append("delovna_enota_id=? OR ");
				}
			}
		}
		
		if(filterPrioriteta != null && filterPrioriteta.size() > 0){
			if(selection.length() > 1){
				selection.append(") AND (");
			}
			for(int i = 0; i < filterPrioriteta.size(); i++){
				filterArgs.add(Integer.toString(filterPrioriteta.get(i)));
				if(i == (filterPrioriteta.size()-1)){
					selection.append("prioriteta_id=?");
				} else {
					selection.append("prioriteta_id=? OR ");
				}
			}
		}
		
		// The bounds stay 0 unless the area toggle is on, and they are only used in that case.
		double lonFrom = 0, lonTo = 0, latFrom = 0, latTo = 0;
		
		if(prikaziDnGledenaTrenutnoLokacijo){
			double r = 500;   
			double y0 = latitude;
		    double x0 = longitude;
		    // 500 m as degrees of longitude at the current latitude (earth radius 6378137 m)
		    double u1 = r/(Math.cos(y0*Math.PI/180)*6378137)*180/Math.PI;
		    // 500 m as degrees of latitude
		    double v = 0.004491576420597607;

		    // At latitude 0, u1 = 500 / 6378137 * 180 / pi, about 0.0044916 degrees, equal to v.
		    // At latitude 60 the cosine is 0.5, so u1 doubles to about 0.0089832 degrees. The box
		    // is therefore about 1 km on each side.
		    latFrom = y0 - v;
		    latTo = y0 + v;
		    lonFrom = x0 - u1;
		    lonTo = x0 + u1;
		    
		    // The box term takes the four bounds that are added after the filter arguments below.
		    if(selection.length() > 1){
		    	selection.append(") AND (");
		    }
		    selection.append("location_id IN (SELECT id FROM location WHERE CAST(latitude AS REAL) BETWEEN ? AND ? AND CAST(longitude AS REAL) BETWEEN ? AND ?)");
		}
		
		final List<String> queryArgs = new ArrayList<String>();
		// With the radius toggle on, the box term always exists. Its four bounds follow the filter
		// arguments, in the order latFrom, latTo, lonFrom, lonTo.
		if(selection.length() > 1){
	    	// Any selection removes the 150-row cap, so filtered results are not limited.
	    	limit = "";
	    	// The joins only add ") AND (", so the outer brackets close the first group and open
	    	// the last. For example, "a=? OR a=?) AND (b=?" becomes "(a=? OR a=?) AND (b=?)".
	    	selectionText = "(" + selection.toString() + ")";
	    	queryArgs.addAll(filterArgs);
	    	if(prikaziDnGledenaTrenutnoLokacijo){
	    		queryArgs.add(Double.toString(latFrom));
	    		queryArgs.add(Double.toString(latTo));
	    		queryArgs.add(Double.toString(lonFrom));
	    		queryArgs.add(Double.toString(lonTo));
	    	}
	    }
		
		// selektArgs stays null when there are no arguments, which matches a null selection.
		if(queryArgs.size() > 0){
			selektArgs = new String[queryArgs.size()];
		    selektArgs = queryArgs.toArray(selektArgs);
		}
		final ArrayList<PackageData> podatki = new ArrayList<PackageData>();
		// The result cursor is kept in the field that onActionItemClicked also reads.
		cursor = null;
		try {
			projection = new String[]{
					"id", "web_id", "name", "package_number", "status_id", "datum_izstavitve"
			};
			
			cursor = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_PACKAGE, projection, selectionText, selektArgs, "datum_izstavitve DESC"+limit);
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
				do{
					String rokIzvrsitve = "/";
					// Dates are read as "yyyy-MM-dd HH:mm:ss" and shown as "dd.MM.yyyy". A null
					// date shows "/".
					final SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					final String datum = cursor.getString(cursor.getColumnIndex("datum_izstavitve"));
					if(datum != null){
						final String dat = DateFormat.format("dd.MM.yyyy", inputDateFormat.parse(datum)).toString();
						// A date that formats to exactly this value is shown as "/", the same as a
						// missing date.
						if(!dat.equals("30.11.1999")){
							rokIzvrsitve = dat;
						}
					}
					
					// Defaults used when the row's status_id has no matching status code row.
					String stanjeSifra = "X";
					String background = "#FFFF99";
					final int stanjeId = cursor.getInt(cursor.getColumnIndex("status_id"));
					final String[] proj = {"id", "value_code", "background"};
					// One extra query per package row, taking only the first match.
					final Cursor c = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, proj, "id=?", new String[]{Integer.toString(stanjeId)}, null);
					if(c != null && c.getCount() > 0){
						c.moveToFirst(); 
						stanjeSifra = c.getString(c.getColumnIndex("value_code"));
						background = c.getString(c.getColumnIndex("background"));
					}
					if(c != null){
						c.close();
					}
					
					// Only the id, number, name, formatted date, state code and colour come from
					// the query; the other arguments are fixed values.
					podatki.add(new PackageData(
							cursor.getInt(cursor.getColumnIndex("id")), 0, 0,  null,
							cursor.getString(cursor.getColumnIndex("package_number")), cursor.getString(cursor.getColumnIndex("name")), rokIzvrsitve, null, stanjeSifra, background));
				}while(cursor.moveToNext());
				cursor.close();
			}
	    } catch (Exception e) {
	        // Any exception, such as a date that does not parse, ends the loop. The rows already
	        // added are still returned.
	        Log.d("NAPAKA pri sql povpra\u0161.", e.toString());
	    } finally {
	    	if(cursor != null){
	    		cursor.close();
	    	}
	    }
		

		// Never null; empty when the query fails or matches nothing.
		return podatki;
	}
	 
	 /**
	  * Must run on the UI thread. A new adapter replaces the old one on every load, so earlier
	  * search text is not applied to the new list.
	  */
	 private void napolniListView(final ArrayList<PackageData> podatki){
		 
		 adapter = new PackageListAdapter(context, podatki, new IItemListListener() {
				
				@Override
				public void onItemListChanged(final int position) {
				}
			});
			seznamListView.setAdapter((PackageListAdapter)adapter);
			
			// The label shows the number of loaded rows, for example "VSI (150)" when the cap is
			// reached without filters.
			final TextView tabsTxt = (TextView)view.findViewById(R.id.textView1); 
			final StringBuilder builder = new StringBuilder();
		    builder.append("VSI (");
		    builder.append(podatki.size());
		    builder.append(")");
		    tabsTxt.setText(builder.toString()); 
		    builder.setLength(0);
	 }

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	 //za sliko

private void dispatchTakePictureIntent() {
    // Starts the camera only when an app can handle the capture intent; otherwise nothing happens.
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
        File photoFile = null;
        try
        {
            // If creating the file throws, a toast is shown, photoFile stays null, and the camera
            // is not started.
            photoFile = createImageFile();
        }
        catch (Exception ex)
        {
        	Toast.makeText(getActivity(), "SD kartica!?", Toast.LENGTH_SHORT).show();
        }
        if (photoFile != null)
        {
        	// The camera writes the full image to this file. That is why onActivityResult uses the
        	// stored path and not the returned intent.
        	Uri outputFileUri = Uri.fromFile(photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }
}

/**
 * Names the photo from the current time to the second, so two captures in the same second get the
 * same name. The name and absolute path are stored in fields that onActivityResult later reads.
 * The file itself is not created here.
 */
private File createImageFile() {
    String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
    filenamePicture = "ePRO_"+stamp+"_DN_imei11111111111111";
    File storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES);
    File image = new File(storageDir + "/" + filenamePicture + ".jpg");
    mCurrentPhotoPath = image.getAbsolutePath();
    return image;
}


@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Matches captures started with REQUEST_TAKE_PHOTO, since both codes are 1.
	if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE){
		// A cancelled capture stores no row.
		if (resultCode == Activity.RESULT_OK)
		{
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final String currentDateandTime = format.format(new Date(System.currentTimeMillis()));
			final ContentValues v = new ContentValues();
			// The container ids and state come from fields, and the file name and path from the
			// last createImageFile call.
			v.put("id", this.idContainerPicture);
			v.put("web_id", this.idWebContainerPicture);
			v.put("type", "1");
			v.put("file_name", filenamePicture+".jpg");
			v.put("path_name", mCurrentPhotoPath);
			v.put("date_time", currentDateandTime);
			v.put("stanje", this.stanjePicture);
			// New rows are stored as type "1" and marked as not yet synced.
			v.put("is_synced", "0");
		    context.getContentResolver().insert(StandardContentProvider.CONTENT_URI_POSNETE_SLIKE, v);
		}
	}
}

	

	
}
