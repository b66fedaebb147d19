/*
 * Loads the tasks of one work order from the content provider and shows them in a list.
 * onCreateView keeps the context and the list view, then starts NapolniListView. That task shows a
 * progress dialog, calls podatkiListView on a worker thread and passes the rows to napolniListView
 * back on the UI thread. podatkiListView builds a selection from the optional status filter and
 * the work order id stored in the arguments. It then runs one task query per priority and looks up
 * status texts and work order names in two other tables.
 */
package com.by.mato.rolan.delovniNalog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.OpraviloListAdapter;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Activity tab of a work order: lists its tasks grouped by priority and loads them off the UI
 * thread. The cursor passed in must already sit on the work order row, because its "id" column,
 * kept in the arguments, selects the tasks.
 */
@SuppressLint("ValidFragment")
public class AktivnostTabFragement extends Fragment {	
	/**
	 * Context of the parent container, stored here so the adapter built later in onPostExecute can
	 * use it.
	 */
	private Context context;
	private ListView mainListView;
	/**
	 * Status ids to keep: when non-empty, a task matches if its status_id equals any of them; null
	 * or empty lists tasks of every status.
	 */
	private ArrayList<Integer> filterStanje = null;	
	
	public AktivnostTabFragement() {
		super();
	}

	@SuppressLint("ValidFragment")
	public AktivnostTabFragement(Cursor cursor) {
		super();
		// The work order id goes into the arguments, which survive when the system recreates
		// this fragment through the no-argument constructor.
		Bundle args = new Bundle();
		args.putString("id", cursor.getString(cursor.getColumnIndex("id")));
		setArguments(args);
	}	
	
	/**
	 * Both fields must be set before the task starts, because onPostExecute reads them when it
	 * builds the adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		context = container.getContext();
	    
		View view = inflater.inflate(R.layout.delovni_nalog_aktivnost_tab, container, false);
				
		mainListView = (ListView)view.findViewById(R.id.listView1);
		
		new NapolniListView().execute();
		
		return view;
	}	
		
	/** Poišče podatke iz baze za prikaz v ListView
	 */
	private ArrayList<TaskData> podatkiListView(){
		// Builds one flat list for the adapter: for each priority, a header row followed by the
		// work order's tasks of that priority. Priorities with no matching tasks add nothing. Runs
		// on the AsyncTask's worker thread.
		ArrayList<TaskData> podatki = new ArrayList<TaskData>();
		StringBuilder where = new StringBuilder();
		ArrayList<String> whereArgs = new ArrayList<String>();
		
		int i, status;						
		
		// Filter po stanju
		if(filterStanje != null && filterStanje.size() > 0){					
			
			if(where.length() > 1) where.append(" AND ");
									
			// Each status id adds one placeholder and one argument, joined by OR; a filter of 1
			// and 4 gives "status_id=? OR status_id=?" with arguments "1" and "4".
			for(i = 0; i < filterStanje.size(); i++){
				whereArgs.add(Integer.toString(filterStanje.get(i)));
				if(i == filterStanje.size() - 1) where.append("status_id=?");
				else where.append("status_id=? OR ");
			}
						
		}
		
		// The OR-joined status terms go in parentheses, so the package condition applies to all of
		// them; without them AND binds tighter than OR.
		if(where.length() > 0) where.insert(0, "(").append(") AND package_id=?");
		else where.append("package_id=?");
		
		// The work order id is appended after the status ids so the argument order matches the
		// placeholders, whose package_id term comes last.
		whereArgs.add(getArguments().getString("id"));				
		
		String[] projectionStatusText = {"id", "text"};
		// Status id to text map, loaded once so each task row gets its status name without another
		// query; an id missing from the map gives null in setStanjeNaziv.
		Cursor cursorStatusText = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projectionStatusText, null, null, null);
		SparseArray<String> statusArray = new SparseArray<String>();
		
		if(cursorStatusText != null && cursorStatusText.getCount() > 0 && cursorStatusText.moveToFirst()){
			
			do{
				status = cursorStatusText.getInt(cursorStatusText.getColumnIndex("id"));
				statusArray.put(status, cursorStatusText.getString(cursorStatusText.getColumnIndex("text")));
			}while(cursorStatusText.moveToNext());
			
			cursorStatusText.close();
		}
		
		ArrayList<String> strPriority = new ArrayList<String>();
		
		String[] projectionPriority = {"id", "text"};
		// Sorted by id descending, which is the order in which the priority groups appear in the
		// list.
		Cursor cursorPriority = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, projectionPriority, null, null, "id DESC");
		String[] whereArgs1;
		String where1;
		
		if(cursorPriority != null && cursorPriority.getCount() > 0 && cursorPriority.moveToFirst()){					
			
			do{
				String priority = cursorPriority.getString(cursorPriority.getColumnIndex("id"));
				String priority_text = cursorPriority.getString(cursorPriority.getColumnIndex("text"));
					
					// The package_id term is always present here, so this branch is taken. With no
					// status filter and priority "3" it yields "(package_id=?) AND priority_id=?"
					// with the work order id and "3" as arguments.
					if(where.length() > 1){
						where1 = "(" + where + ") AND priority_id=?";
						whereArgs1 = new String[whereArgs.size() + 1];
						
						for(i = 0; i < whereArgs.size(); i++){
							whereArgs1[i] = whereArgs.get(i);
						}
						
						// The priority goes last, matching the trailing priority_id placeholder.
						whereArgs1[whereArgs.size()] = priority;
					}
					else{
						whereArgs1 = new String[1];
						where1 = "priority_id=?";
						whereArgs1[0] = priority; 
					}					
					
					String[] projectionOpravila = {"id", "dead_line_date", "name", "priority_id", 
							"status_id", "type", "package_id", "duration", "working_hours"};
					Cursor cursorOpravila = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK, projectionOpravila, where1, whereArgs1, null);
					
					// The group header is added only when this priority has rows, so the list
					// never shows an empty group.
					if(cursorOpravila != null && cursorOpravila.getCount() > 0){
											
						TaskData taskData;
						
						// Glava skupine prioritete
						podatki.add(new TaskData(true));
						
						cursorOpravila.moveToFirst();
						
						do{
							String delovni_nalog_naziv;
							String package_id = cursorOpravila.getString(cursorOpravila.getColumnIndex("package_id"));
							
							// Every row here has the package_id given as the argument, so each
							// lookup reads the same package row; "/" is shown when the id is empty
							// or no row matches.
							if(package_id != null && package_id.length() > 0){
								String[] projectionDN = {"name"};
								Cursor cursorDN = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_PACKAGE, projectionDN, "id=?", new String[]{package_id}, null);
								
								if(cursorDN != null && cursorDN.getCount() > 0){
									
									cursorDN.moveToFirst();
									delovni_nalog_naziv = cursorDN.getString(cursorDN.getColumnIndex("name"));
									cursorDN.close();
								}
								else{
									if(cursorDN != null) cursorDN.close();
									delovni_nalog_naziv = "/";
								}
							}
							else delovni_nalog_naziv = "/";
							
							// Formatiranje datuma DeadLine
							String deadLine;
							
							if(cursorOpravila.getString(cursorOpravila.getColumnIndex("dead_line_date")) != null){
								// A stored value in year-month-day hour:minute:second form is
								// shown as day.month.year; text that fails to parse shows as "/".
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								
								try {
									deadLine = DateFormat.format("dd.MM.yyyy", formatter.parse(cursorOpravila.getString(cursorOpravila.getColumnIndex("dead_line_date")))).toString();									
								} catch (ParseException e) {
									e.printStackTrace();
									deadLine = "/";
								}							
								
								// A deadline that formats to this exact date is shown as "/", the
								// same as a missing one.
								if(deadLine.equals("30.11.1999")) deadLine = "/";
							}
							else deadLine = "/";
							
							// Nastavitev OPRAVILA.							
							status = cursorOpravila.getInt(cursorOpravila.getColumnIndex("status_id"));
							
							taskData = new TaskData(
									cursorOpravila.getInt(cursorOpravila.getColumnIndex("id")),
									null,										
									null,										
									null,										
									null,										
									cursorOpravila.getInt(cursorOpravila.getColumnIndex("package_id")),
									null,										
									deadLine,										
									null,										
									status,										
									cursorOpravila.getInt(cursorOpravila.getColumnIndex("status_id")),										
									null,										
									null,										
									cursorOpravila.getInt(cursorOpravila.getColumnIndex("priority_id")),										
									cursorOpravila.getInt(cursorOpravila.getColumnIndex("type")),
									null,										
									null,										
									null,										
									cursorOpravila.getString(cursorOpravila.getColumnIndex("working_hours")),										
									cursorOpravila.getString(cursorOpravila.getColumnIndex("duration")),
									null,										
									null
									);
																			
							// Text fields are set after construction, and setAliHeader(false)
							// marks a task row, unlike the TaskData(true) group headers.
							taskData.setOpis(cursorOpravila.getString(cursorOpravila.getColumnIndex("name")));
							taskData.setDelovniNalogNaziv(delovni_nalog_naziv);
							taskData.setStanjeNaziv(statusArray.get(status));							
							taskData.setSelected(false);
							taskData.setAliHeader(false);
							
							podatki.add(taskData);
							
						}while(cursorOpravila.moveToNext());
						
						cursorOpravila.close();
					}
					else if(cursorOpravila != null) cursorOpravila.close();
				
			}while(cursorPriority.moveToNext());
			
			cursorPriority.close();
		}				
				
		return podatki;
	}

	/** Napolni ListView
	 */
	private void napolniListView(ArrayList<TaskData> array) {
		
		// The listener does nothing, so item changes reported by the adapter have no effect in
		// this tab.
		OpraviloListAdapter adapter = new OpraviloListAdapter(
				context, 									// Trenutna aktivnost!			
				array, 										// Array za sam prikaz list view elementa					
				new IItemListListener() {                                
                @Override
                public void onItemListChanged(int position) {
                }                    
                
            });
						
		mainListView.setAdapter(adapter);						                                                                 
	}
	
	/**
	 * Moves the provider queries off the UI thread: onPreExecute and onPostExecute run on the UI
	 * thread, doInBackground on a worker thread.
	 */
	private class NapolniListView extends AsyncTask<Void, Void, Void>{
		
		private ArrayList<TaskData> podatki;
		/**
		 * Created when the task object is constructed in onCreateView, so getActivity() must
		 * already return the attached activity at that point.
		 */
		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		
		/** (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {

			dialog.setMessage("Nalagam, ...");
	        dialog.show();
		}

		/** (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... arg0) {

			// Kept in a field because the task declares no result type; onPostExecute reads it
			// after this returns.
			podatki = podatkiListView();
			
			return null;
		}

		/** (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			
			napolniListView(podatki);
			
			// The dialog is dismissed only after the adapter is set, so it stays visible until the
			// rows are on screen.
			if(dialog.isShowing()) dialog.dismiss();
		}		
	}
}
