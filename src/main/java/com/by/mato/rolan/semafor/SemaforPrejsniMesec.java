/*
 * Shows the same money and status summary as the monthly tab, but for the calendar month before
 * the current one. A background task runs podatki, which works out the previous month and year,
 * sums cost and invoiced amounts of packages issued in that month and counts those packages per
 * status code. It stores the results in fields that napolniPodatke then writes to the text views
 * and grid on the UI thread. onActivityCreated starts the task after onCreateView has bound the
 * views, and onDestroy cancels it.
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

public class SemaforPrejsniMesec extends Fragment
{
	private TextView stroskiSkupajTextView;
	private TextView izdaniRacuniTextView;
	private TextView razlikaTextView;
	/**
	 * Total of stroski_skupaj for the previous month's packages; starts at 0 on each podatki run.
	 */
	private double stroskiSkupaj;
	private double izdaniRacuni;
	private ProgressBar progress;
	/**
	 * Held so that onDestroy can cancel the running load.
	 */
	private NapolniListView async;
	private ViewGroup container;
	private List<HashMap<String, String>> aList;
	private GridView grid;
	private ContentResolver resolver;
	
	/**
	 * Binds the views that napolniPodatke fills; only the title is set at this point.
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
		viewTitle.setText("PREJŠNI MESEC");
		
		grid=(GridView)rootView.findViewById(R.id.gridView1);
		
		return rootView;
	}
	/**
	 * The resolver is taken here, before the task starts, because the worker thread uses it.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		resolver=getActivity().getContentResolver();
		async=new NapolniListView();
		async.execute();
	}
	/**
	 * Cancelling stops onPostExecute from running, so views are not touched after destruction.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("ON DESTROY", "DESTROY");
		async.cancel(true);
	}
	/**
	 * Shows the progress bar on the UI thread, runs podatki on a worker, then fills the views and
	 * hides the bar.
	 */
	private class NapolniListView extends AsyncTask<Void,Void,Void>
	{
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
	 * Fills stroskiSkupaj, izdaniRacuni and aList for the month before the current one;
	 * napolniPodatke reads them afterwards.
	 */
	public void podatki()
	{
		String endMonthDate;
		Calendar c=Calendar.getInstance();
		String mesec;
		String startMonthDate;
		int prejsniMesec;
		int prejsnjiLetnik;
		// Calendar.MONTH counts from 0, so from February on its raw value is already the previous
		// month's number; January (MONTH 0) becomes month 12 of the year before. In March MONTH is
		// 2, giving "02"; in January the range is month 12 of the previous year.
		if(c.get(Calendar.MONTH)+1==1)
		 {
			prejsniMesec=12;
			prejsnjiLetnik=c.get(Calendar.YEAR)-1;
		 }
		 else
		 {
			prejsniMesec=c.get(Calendar.MONTH);
			prejsnjiLetnik=c.get(Calendar.YEAR);
		 }
		// A single-digit month is padded to two digits so the bounds match the year-MM-dd form
		// used by the monthly tab.
		mesec=Integer.toString(prejsniMesec);
		if(mesec.length()<2)
		{
			mesec="0"+mesec;
		}
		String letnik=Integer.toString(prejsnjiLetnik);
		
		startMonthDate=letnik+"-"+mesec+"-01";
		// Day 31 is used as the end for every month; no day of a shorter month sorts after it as
		// text.
		endMonthDate=letnik+"-"+mesec+"-31";
		Log.d(startMonthDate, endMonthDate);
		String[] projection={"id"};
		Uri package_content_uri=StandardContentProvider.CONTENT_URI_PACKAGE;
		String where="datum_izstavitve BETWEEN ? AND ?";
		String[] where_args={startMonthDate+" 00:00:00",endMonthDate+"23:59:59"};
		// First query: ids of packages whose issue date lies between the two bounds.
		Cursor cr=resolver.query(package_content_uri, projection, where, where_args, null);
		
		// Reset so a repeated load starts from zero; they stay 0 when no package matches.
		stroskiSkupaj=0;
		izdaniRacuni=0;
		// A null cursor is skipped and an empty one is only closed, so the totals stay 0.
		if(cr!=null&&cr.getCount()>0)
		{
				String[] projection1={"stroski_skupaj","stroski_izstavljeni_racuni"};
				Uri strosek_obracun_uri=StandardContentProvider.CONTENT_URI_DELOVNI_NALOG_OBRACUN;
				cr.moveToFirst();
				
				do
				{
					String where1="id_dn= ?";
					// The package's id selects its billing row by id_dn; only the first matching
					// row is added. Costs 80 and 20 with invoiced 100 and 40 give totals 100 and
					// 140.
					String[] where_args1={cr.getString(cr.getColumnIndex("id"))};
					Cursor stroskiObracuna=resolver.query(strosek_obracun_uri, projection1, where1, where_args1, null);
					
					// The billing cursor is closed on both branches, whether or not it had rows.
					if(stroskiObracuna!=null&&stroskiObracuna.getCount()>0)
					{
						stroskiObracuna.moveToFirst();
						stroskiSkupaj=stroskiSkupaj+stroskiObracuna.getDouble(stroskiObracuna.getColumnIndex("stroski_skupaj"));
						izdaniRacuni=izdaniRacuni+stroskiObracuna.getDouble(stroskiObracuna.getColumnIndex("stroski_izstavljeni_racuni"));
						stroskiObracuna.close();
					}
					else if(stroskiObracuna!=null)
						stroskiObracuna.close();
				}
				while(cr.moveToNext());
				// cr is closed once after the loop, and in the else branch when it was empty.
				cr.close();		
				
		}
		else if(cr!=null)
			cr.close();
		projection=new String[] {"id","value_code"};
		package_content_uri=StandardContentProvider.CONTENT_URI_PACKAGE;
		// Second phase: one entry per status code, with the count of previous-month packages in
		// that status.
		Cursor stanje=resolver.query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projection, null, null, null);
		List<String>stSeznam=new ArrayList<String>();
		List<Integer>sSeznam=new ArrayList<Integer>();
		// A null or empty status cursor leaves both lists empty, so the grid shows no cells.
		if(stanje!=null&&stanje.getCount()>0 && stanje.moveToFirst())
		{
			do
			{
				stSeznam.add(stanje.getString(stanje.getColumnIndex("value_code")));
				String[] projection2={"id"};
				// The same date bounds as the first query, narrowed by the status row's id.
				String[] where_args2={startMonthDate+" 00:00:00",endMonthDate+"23:59:59",stanje.getString(stanje.getColumnIndex("id"))};
				Cursor dneviStanje=resolver.query(package_content_uri, projection2, "datum_izstavitve BETWEEN ? AND ? AND status_id=?", where_args2, null);
				if(dneviStanje!=null&&dneviStanje.getCount()>0)
				{
					dneviStanje.moveToFirst();
					// Only the number of rows is used as the count; no column is read.
					sSeznam.add(dneviStanje.getCount());
					dneviStanje.close();
				}
				else
				{
					if(dneviStanje!=null)
						dneviStanje.close();
					sSeznam.add(0);
				}
					
				
			}
			while(stanje.moveToNext());
			// stanje is closed after the loop here and in the else branch otherwise.
			stanje.close();
		
		}
		
		else if(stanje!=null)
			stanje.close();
		
		// Lists filled in step share indexes, so entry i pairs code i with count i; codes [A, B]
		// with counts [2, 5] give {status=A, stevilo=2} and {status=B, stevilo=5}.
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
	 * Runs on the UI thread after podatki and reads the fields it left.
	 */
	public void napolniPodatke()
	{
		DecimalFormat df=(DecimalFormat)DecimalFormat.getInstance();
		// Two decimals with thousands grouping in the default locale's symbols; 1500 shows as
		// 1,500.00 in an English locale.
		df.applyPattern("#,###,##0.00");
		stroskiSkupajTextView.setText(df.format(stroskiSkupaj)+" \u20AC");
		izdaniRacuniTextView.setText(df.format(izdaniRacuni)+" \u20AC");
		
		// A gain of zero or more is shown with "+" in green, a loss in red; 100 - 140 shows -40.00
		// €.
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
		
		// Each grid cell's textView1 gets the status code and textView2 the count.
		String[] from = {"status","stevilo"};
	    int[] to = {R.id.textView1,R.id.textView2};
	    SimpleAdapter sad=new SimpleAdapter(getActivity(), aList, R.layout.semafor_grid_view_stanje, from, to);
	    grid.setAdapter(sad);
	}
}
