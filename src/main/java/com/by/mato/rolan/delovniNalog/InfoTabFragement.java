/*
 * Fills the info tab of a work order from the first row of the cursor given to the constructor:
 * number, issue date, name and customer. It also shows the responsible employee's name, the cost
 * centre and the status code with its background colour, each fetched by a separate content
 * provider query keyed by an id in that row. The cursor is kept only in a field, so an instance
 * made with the no-argument constructor returns the layout unfilled.
 */
package com.by.mato.rolan.delovniNalog;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@SuppressLint("ValidFragment")
public class InfoTabFragement extends Fragment {

	/**
	 * Work order row; the row at its first position is read, using columns such as
	 * datum_izstavitve, nosilec_id, stroskovno_mesto and stanje_id.
	 */
	private Cursor cursor;
	

	public InfoTabFragement() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public InfoTabFragement(Cursor cursor) {
		super();
		this.cursor = cursor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
		View view = inflater.inflate(R.layout.delovni_nalog_tab_info, container, false);						
		
		TextView delovniNalogStevilka = (TextView) view.findViewById(R.id.textView2);
		TextView datumRacuna = (TextView) view.findViewById(R.id.textView4);
		TextView delovniNalog = (TextView) view.findViewById(R.id.textView6);				
		TextView narocnikOpravila = (TextView) view.findViewById(R.id.textView8);
		TextView stanjeDN = (TextView) view.findViewById(R.id.textView10);
		TextView nosilec = (TextView) view.findViewById(R.id.textView12);
		TextView stroskovnoMesto = (TextView) view.findViewById(R.id.textView14);
		TextView stanjeDNkoda = (TextView) view.findViewById(R.id.textView66);
		
		RelativeLayout info_ozadje = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		
		if(cursor != null && cursor.getCount() > 0){
			
			cursor.moveToFirst();
						
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String d = cursor.getString(cursor.getColumnIndex("datum_izstavitve"));
			
			// The text "null" is shown as "/"; a value that fails to parse keeps its raw text
			// instead of being reformatted.
			if(!d.equals("null")){
				
				try {
					d = DateFormat.format("dd.MM.yyyy", formatter.parse(d)).toString();
					
				} catch (ParseException e) {
					e.printStackTrace();
				}					
			}
			else d = "/";
			
			String[] projectionNosilec = {"first_name", "last_name"};
			// The employee is looked up by nosilec_id; the label is "first_name last_name", or
			// empty when no row matches.
			Cursor cursorNosilec = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projectionNosilec, "id=?", new String[]{cursor.getString(cursor.getColumnIndex("nosilec_id"))}, null);
			
			String nosilec_naziv = "";
			
			if(cursorNosilec != null && cursorNosilec.getCount() > 0){
				
				cursorNosilec.moveToFirst();
				
				nosilec_naziv = cursorNosilec.getString(cursorNosilec.getColumnIndex("first_name")) + " " +
						cursorNosilec.getString(cursorNosilec.getColumnIndex("last_name"));
				
			}
			if(cursorNosilec != null)
				cursorNosilec.close();
			
			String[] projectionSTM = {"sifra", "naziv"};
			// The cost centre is shown as "sifra - naziv", e.g. code 10 and name Servis give "10 -
			// Servis"; it is empty when no row matches.
			Cursor cursorSTM = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_STROSKOVNO_MESTO, projectionSTM, "id=?", new String[]{cursor.getString(cursor.getColumnIndex("stroskovno_mesto"))}, null);
			
			String st_mesto_naziv = "";
			
			if(cursorSTM != null && cursorSTM.getCount() > 0){
				
				cursorSTM.moveToFirst();
				
				st_mesto_naziv = cursorSTM.getString(cursorSTM.getColumnIndex("sifra")) + " - " +
						cursorSTM.getString(cursorSTM.getColumnIndex("naziv"));
				
			}
			if(cursorSTM != null)
				cursorSTM.close();
			
			int status = cursor.getInt(cursor.getColumnIndex("stanje_id"));
			
			String[] projectionStatusText = {"id", "code", "bakground_colour"};
			Cursor cursorStatusText = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projectionStatusText, "id=?", new String[]{Integer.toString(status)}, null);
			String statusText;
			String background_colour;
			
			// When the status row is missing, the code "X" and a fixed colour are used, so
			// parseColor below still gets a value.
			if(cursorStatusText == null || cursorStatusText.getCount() <= 0){
				
				statusText = "X";
				background_colour = "#FFFF99";
				if(cursorStatusText != null)
					cursorStatusText.close();
			}
			else{
				
				cursorStatusText.moveToFirst();
				statusText = cursorStatusText.getString(cursorStatusText.getColumnIndex("code"));
				background_colour = cursorStatusText.getString(cursorStatusText.getColumnIndex("bakground_colour"));
				
				cursorStatusText.close();
			}
			
			delovniNalogStevilka.setText(cursor.getString(cursor.getColumnIndex("package_number")));
			datumRacuna.setText(d);
			delovniNalog.setText(cursor.getString(cursor.getColumnIndex("name")));
			narocnikOpravila.setText(cursor.getString(cursor.getColumnIndex("narocnik_opravila")));
			
			stroskovnoMesto.setText(st_mesto_naziv);
			nosilec.setText(nosilec_naziv);
			
			stanjeDNkoda.setText(statusText);
			// Color.parseColor throws IllegalArgumentException for text it can't parse, so the
			// stored colour must be in a form it accepts, such as #RRGGBB.
			info_ozadje.setBackgroundColor(Color.parseColor(background_colour));
		}
		
		return view;
	}
}
