/*
 * Shows a money and status summary for the current calendar month. A background task sums the cost
 * and issued-invoice amounts of packages issued in the month, counts those packages per status
 * code, and then fills three text views and a grid. onCreateView binds the views,
 * onActivityCreated takes the content resolver and starts the task, and onDestroy cancels it.
 * podatki runs on the worker thread and leaves its results in the fields stroskiSkupaj,
 * izdaniRacuni and aList; napolniPodatke reads them on the UI thread from onPostExecute, so it
 * depends on podatki having finished first.
 */
package com.by.mato.rolan.semafor;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SemaforMesecniTab extends Fragment
{
	private TextView stroskiSkupajTextView;
	private TextView izdaniRacuniTextView;
	private TextView razlikaTextView;
	/**
	 * Sum of stroski_skupaj over the month's packages; reset to 0 at the start of podatki and
	 * written on the worker thread.
	 */
	private double stroskiSkupaj;
	private double izdaniRacuni;
	private ProgressBar progress;
	/**
	 * Kept so that onDestroy can cancel the load that onActivityCreated started.
	 */
	private NapolniListView async;
	/**
	 * Saved in onCreateView because the inner task builds its dialog from this container's context
	 * when the task is constructed.
	 */
	private ViewGroup container;
	/**
	 * One map per status code, with the keys status and stevilo; built by podatki and bound to the
	 * grid by napolniPodatke.
	 */
	private List<HashMap<String, String>> aList;
	private GridView grid;
	private ContentResolver resolver;
	public final static String TAG="SemaforMesecniTab";
	
	/**
	 * Inflates the shared semafor_dnevni layout and keeps the views that napolniPodatke writes
	 * later; the title is the only text set here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.container=container;
		View rootView=inflater.inflate(R.layout.semafor_dnevni, container, false);
		
		TextView viewTitle=(TextView)rootView.findViewById(R.id.textView1);
		stroskiSkupajTextView=(TextView)rootView.findViewById(R.id.textView3);
		izdaniRacuniTextView=(TextView)rootView.findViewById(R.id.textView2);
		razlikaTextView=(TextView)rootView.findViewById(R.id.textView6);
		progress=(ProgressBar)rootView.findViewById(R.id.progressBar1);
		viewTitle.setText("TA MESEC");
		
		grid=(GridView)rootView.findViewById(R.id.gridView1);
		
		return rootView;
	}
	/**
	 * resolver must be assigned before the task starts, because podatki uses it on the worker
	 * thread; a new task is started every time this callback runs.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		resolver=getActivity().getContentResolver();
		async=new NapolniListView();
		async.execute();
	}
	/**
	 * With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the views are
	 * not filled after destruction; a task that has already finished is unaffected.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("ON DESTROY", "DESTROY");
		async.cancel(true);
	}
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so the
	 * progress bar stays visible while podatki queries.
	 */
	private class NapolniListView extends AsyncTask<Void,Void,Void>
	{
		/**
		 * Constructing the task reads container, so onCreateView must have run before
		 * onActivityCreated creates it.
		 */
		private final ProgressDialog dialog=new ProgressDialog(container.getContext());
		protected void onPreExecute()
		{
			progress.setVisibility(View.VISIBLE);
		}
		protected Void doInBackground(Void... params)
		{
			podatki();
			return null;	
		}
		protected void onPostExecute(Void result)
		{
			napolniPodatke();
			progress.setVisibility(View.GONE);
		}
	}
	/**
	 * Results go into fields instead of a return value, because the task passes nothing to
	 * onPostExecute.
	 */
	public void podatki()
	{
		Calendar c=Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added; a single digit is padded, e.g. MONTH 2
		// gives "3" and then "03", so the bounds look like year-03-01.
		String mesec=Integer.toString(c.get(Calendar.MONTH)+1);
		if(mesec.length()<2)
		{
			mesec="0"+mesec;
		}
		String startMonthDate=Integer.toString(c.get(Calendar.YEAR))+"-"+mesec+"-01";
		// Day 31 is the upper bound for every month; as a text comparison, no day of a shorter
		// month sorts after it.
		String endMonthDate=Integer.toString(c.get(Calendar.YEAR))+"-"+mesec+"-31";
		Log.d(startMonthDate, endMonthDate);
		String[] projection={"id"};
		Uri package_content_uri=StandardContentProvider.CONTENT_URI_PACKAGE;
		String where="datum_izstavitve BETWEEN ? AND ?";
		// The time parts stretch the range from midnight of day 01 to the last second of day 31.
		String[] where_args={startMonthDate+" 00:00:00",endMonthDate+" 23:59:59"};
		Cursor cr=resolver.query(package_content_uri, projection, where, where_args, null);
		
		// Totals are reset before reading so a rerun does not add onto earlier sums; a null or
		// empty package cursor leaves both at 0.
		stroskiSkupaj=0;
		izdaniRacuni=0;
		if(cr!=null)
		{
			try
			{
				if(cr.getCount()>0)
				{
					String[] projection1={"stroski_skupaj","stroski_izstavljeni_racuni"};
					Uri strosek_obracun_uri=StandardContentProvider.CONTENT_URI_DELOVNI_NALOG_OBRACUN;
					cr.moveToFirst();
					
					do
					{
						String where1="id_dn= ?";
						// For each package id, the billing row whose id_dn matches is looked up;
						// only its first row is read. Example: two packages with costs 100 and 50
						// and invoiced 120 and 0 give totals 150 and 120.
						String[] where_args1={cr.getString(cr.getColumnIndex("id"))};
						Cursor stroskiObracuna=resolver.query(strosek_obracun_uri, projection1, where1, where_args1, null);
						
						try
						{
						if(stroskiObracuna!=null&&stroskiObracuna.getCount()>0)
						{
							stroskiObracuna.moveToFirst();
							// getDouble reads the column as a number directly, so a null value adds 0.
							stroskiSkupaj=stroskiSkupaj+stroskiObracuna.getDouble(stroskiObracuna.getColumnIndex("stroski_skupaj"));
							izdaniRacuni=izdaniRacuni+stroskiObracuna.getDouble(stroskiObracuna.getColumnIndex("stroski_izstavljeni_racuni"));
						}
						}
						finally
						{
							// Closes each per-package cursor even when reading it throws.
							if(stroskiObracuna!=null)
								stroskiObracuna.close();
						}
					}
					while(cr.moveToNext());
				}
			}
			catch(Exception e)
			{
				// A failure while reading is only logged; the totals keep what was summed before
				// it, and the finally below still closes cr.
				Log.e(TAG, "getView: ",e );
			}
			finally
			{
				cr.close();
			}
		}
		// Second phase: one entry per task status code, paired with how many of the month's
		// packages have that status.
		projection=new String[] {"id","value_code"};
		package_content_uri=StandardContentProvider.CONTENT_URI_PACKAGE;
		Cursor stanje=resolver.query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projection, null, null, null);
		List<String>stSeznam=new ArrayList<String>();
		List<Integer>sSeznam=new ArrayList<Integer>();
		// Checking moveToFirst as well means a null or empty status cursor leaves both lists
		// empty, so the grid gets no cells.
		if(stanje!=null&&stanje.getCount()>0 && stanje.moveToFirst())
		{
			do
			{
				stSeznam.add(stanje.getString(stanje.getColumnIndex("value_code")));
				String[] projection2={"id"};
				// The third argument restricts the count to the current status row's id.
				String[] where_args2={startMonthDate+" 00:00:00",endMonthDate+" 23:59:59",stanje.getString(stanje.getColumnIndex("id"))};
				Cursor dneviStanje=resolver.query(package_content_uri, projection2, "datum_izstavitve BETWEEN ? AND ? AND status_id=?", where_args2, null);
				if(dneviStanje!=null&&dneviStanje.getCount()>0)
				{
					dneviStanje.moveToFirst();
					// Only the row count is used; no column is read from this cursor.
					sSeznam.add(dneviStanje.getCount());
				}
				else
					sSeznam.add(0);
				if(dneviStanje!=null)
					dneviStanje.close();
					
				
			}
			while(stanje.moveToNext());
		}
		if(stanje!=null)
			stanje.close();
		
		// stSeznam and sSeznam grow together, one element per status row, so index i pairs a code
		// with its count; codes [A, B] with counts [3, 0] become {status=A, stevilo=3} and
		// {status=B, stevilo=0}.
		aList=new ArrayList<HashMap<String,String>>();
		
		for(int i=0;i<stSeznam.size();i++)
		{
			HashMap<String,String> hm = new HashMap<String, String>();
			hm.put("status", stSeznam.get(i));
			hm.put("stevilo", Integer.toString(sSeznam.get(i)));
			aList.add(hm);
		}
	}
	/**
	 * Runs on the UI thread after podatki; formats the two totals and their difference, then binds
	 * aList to the grid.
	 */
	public void napolniPodatke()
	{
		// The pattern groups thousands and keeps two decimals, with symbols from the default
		// locale; 1234.5 shows as 1,234.50 in an English locale.
		DecimalFormat df=(DecimalFormat)DecimalFormat.getInstance();
		df.applyPattern("#,###,##0.00");
		stroskiSkupajTextView.setText(df.format(stroskiSkupaj)+" \u20AC");
		izdaniRacuniTextView.setText(df.format(izdaniRacuni)+" \u20AC");
		
		// Invoiced minus costs: zero or more gets a "+" and green, less gets red, and the
		// formatter supplies the minus sign; 120 - 150 shows -30.00 €.
		double razlika=izdaniRacuni-stroskiSkupaj;
		if(razlika>=0)
		{
			razlikaTextView.setText("+"+df.format(razlika)+" \u20AC");
			razlikaTextView.setTextColor(Color.GREEN);
		}
		else
		{
			razlikaTextView.setText(df.format(razlika)+" \u20AC");
			razlikaTextView.setTextColor(Color.RED);
		}
		
		// SimpleAdapter copies status into textView1 and stevilo into textView2 of each
		// semafor_grid_view_stanje cell.
		String[] from = {"status","stevilo"};
	    int[] to = {R.id.textView1,R.id.textView2};
	    SimpleAdapter sad=new SimpleAdapter(getActivity(), aList, R.layout.semafor_grid_view_stanje, from, to);
	    grid.setAdapter(sad);
	}
}
