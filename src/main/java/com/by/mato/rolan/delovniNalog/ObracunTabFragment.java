/*
 * Shows the cost summary of a work order: labour, material, outside services, total and invoiced
 * amounts. The id in the first row of the constructor's cursor selects a row of the billing table.
 * Its five text values are parsed as numbers, formatted and written to the text views. When the
 * total does not exceed the invoiced amount, the total's label and a divider line turn green.
 */
package com.by.mato.rolan.delovniNalog;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class ObracunTabFragment extends Fragment {
	
	private Cursor cursor;	
	private static final String TAG = "ObracunTabFragment";

	public ObracunTabFragment() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public ObracunTabFragment(Cursor cursor) {
		super();
		this.cursor = cursor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		
		View view = inflater.inflate(R.layout.delovni_nalog_obracun_tab, container, false);				
				
		TextView stroski_delo = (TextView) view.findViewById(R.id.textView2);
		TextView stroski_material = (TextView) view.findViewById(R.id.textView4);
		TextView tuje_storitve = (TextView) view.findViewById(R.id.textView6);
		TextView stroski_skupaj = (TextView) view.findViewById(R.id.textView8);
		TextView stroski_fakturirano = (TextView) view.findViewById(R.id.textView10);
		
		if(cursor != null && cursor.getCount() > 0){
			
			cursor.moveToFirst();
						
			String[] projectionObracun = {"stroski_delo", "stroski_material",
					"tuje_storitve", "stroski_skupaj", "stroski_izstavljeni_racuni"};
			// The billing row is keyed by the same id as the work order row.
			Cursor cursorObracun = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_DELOVNI_NALOG_OBRACUN, projectionObracun, "id=?", new String[]{cursor.getString(cursor.getColumnIndex("id"))}, null);
			
			// An empty result is closed and the layout is returned with its default values.
			if(cursorObracun != null && cursorObracun.getCount() <= 0){
				cursorObracun.close();
			} else if(cursorObracun != null && cursorObracun.getCount() > 0){
				
				cursorObracun.moveToFirst();
				
				// Brazilian Portuguese symbols use '.' for grouping and ',' for decimals, so
				// "#,##0.00" turns 1234.5 into "1.234,50" and 0 into "0,00".
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("pt", "BR"));
				DecimalFormat formatter = new DecimalFormat("#,##0.00", symbols);
				
				String stSkupaj = cursorObracun.getString(cursorObracun.getColumnIndex("stroski_skupaj"));
				String stFakturirano = cursorObracun.getString(cursorObracun.getColumnIndex("stroski_izstavljeni_racuni"));
				String stDelo = cursorObracun.getString(cursorObracun.getColumnIndex("stroski_delo"));
				String stMaterial = cursorObracun.getString(cursorObracun.getColumnIndex("stroski_material"));
				String tujeStoritve = cursorObracun.getString(cursorObracun.getColumnIndex("tuje_storitve"));
				
				// All values are copied into strings first, so the cursor can be closed before any
				// parsing fails.
				cursorObracun.close();
				
				try {
					
					// All five values are parsed before any is shown, so a null or non-numeric
					// value throws before the first setText and leaves every field as the layout
					// set it; the exception is only logged.
					Double stSkupajD = Double.parseDouble(stSkupaj);
					Double stFakturiranoD = Double.parseDouble(stFakturirano);
					Double stDeloD = Double.parseDouble(stDelo);
					Double stMaterialD = Double.parseDouble(stMaterial);
					Double tujeStoritveD = Double.parseDouble(tujeStoritve);
					
					stroski_delo.setText(formatter.format(stDeloD));
					stroski_material.setText(formatter.format(stMaterialD));
					tuje_storitve.setText(formatter.format(tujeStoritveD));
					stroski_skupaj.setText(formatter.format(stSkupajD));
					stroski_fakturirano.setText(formatter.format(stFakturiranoD));				
					
					// Barva textboxov - ujemanje med stroskovi in fakturiranimi stroski
					if(stSkupajD <= stFakturiranoD){
						
						TextView stroskiSkupaj = (TextView) view.findViewById(R.id.textView9);
						View line = view.findViewById(R.id.view6);
						
						stroskiSkupaj.setTextColor(Color.GREEN);
						line.setBackgroundColor(Color.GREEN);
						
					}				
									
				} catch (Exception e) {
					
					Log.e(TAG, "onCreateView: ", e);
				}
			}			
			
		}
		
		return view;
	}	
}
