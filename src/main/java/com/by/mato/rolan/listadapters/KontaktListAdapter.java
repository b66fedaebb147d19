/*
 * Shows business-partner contacts in a ListView and searches them through a content provider
 * instead of in memory. The constructor copies the given contacts into list, which is returned
 * unchanged for an empty search, and into filteredModelItemsArray, which getView reads by
 * position. A non-empty search runs a LIKE query on naziv and builds one KontaktList per row.
 * publishResults then makes both filteredModelItemsArray and the superclass item store hold those
 * results.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.List;

public class KontaktListAdapter extends ArrayAdapter<KontaktList> implements Filterable {
	private final Context context;
	/**
	 * Full set from the constructor. It is only used as the result of an empty search, since a
	 * non-empty search queries the provider.
	 */
	private final List<KontaktList> list;
	private ModelFilter filter;
	private List<KontaktList> filteredModelItemsArray ;

	public KontaktListAdapter(Context context,  List<KontaktList> list) {
		super(context, R.layout.kontakti_row, list);
		this.context = context;
		this.list = new ArrayList<KontaktList>(); 
		this.list.addAll(list);
		this.filteredModelItemsArray = new ArrayList<KontaktList>();
		this.filteredModelItemsArray.addAll(this.list);
		getFilter();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View rowView = convertView;
		if (rowView == null) {
			// The context must be an Activity, because it is cast to get the inflater.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.kontakti_row, null);

			viewHolder = new ViewHolder();
			viewHolder.nazivTextView = (TextView) rowView.findViewById(R.id.textView1);
			viewHolder.telefonTextView = (TextView) rowView.findViewById(R.id.textView2);
			viewHolder.prenosniTelefonTextView = (TextView) rowView.findViewById(R.id.textView3);
			viewHolder.emailTextView = (TextView) rowView.findViewById(R.id.textView4);
			viewHolder.davcnaTextView = (TextView) rowView.findViewById(R.id.textView5);

			rowView.setTag(viewHolder);
		} 

		viewHolder = (ViewHolder) rowView.getTag();
		// Each call rebinds all five fields, so a recycled row never shows the previous contact's
		// text.
		viewHolder.nazivTextView.setText(filteredModelItemsArray.get(position).getNaziv());
		viewHolder.telefonTextView.setText(filteredModelItemsArray.get(position).getTelefon());
		viewHolder.prenosniTelefonTextView.setText(filteredModelItemsArray.get(position).getPrenosniTelefon());
		viewHolder.emailTextView.setText(filteredModelItemsArray.get(position).getEmail());
		viewHolder.davcnaTextView.setText(filteredModelItemsArray.get(position).getDavcna());

		return rowView;
	}

	static class ViewHolder {
		TextView nazivTextView;
		TextView telefonTextView;
		TextView prenosniTelefonTextView;
		TextView emailTextView;
		TextView davcnaTextView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null){
			filter = new ModelFilter();
		}
		return filter;
	}

	private class ModelFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if(constraint.toString().length() > 0) {
				ArrayList<KontaktList> filteredItems = new ArrayList<KontaktList>();

				
				String[] ok_projection = {
						"id", "naziv", "podjetje_centrala", "prenosni_telefon", "eposta", "davcna_stevilka"};

				// Matches naziv values that contain the lowercased constraint; for example, "Abc"
				// becomes the argument "%abc%". Rows come newest id first, and at most 150 are
				// returned.
				Cursor cursor = context.getContentResolver().query(
						StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, ok_projection, "naziv" + " LIKE? ",
						new String[]{"%"+ constraint +"%"},"id DESC LIMIT 150");

				if(cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst();
					do{
						// The podjetje_centrala column fills the telefon field, so that column is
						// what the row's telefon view shows.
						filteredItems.add(new KontaktList(cursor.getString(cursor.getColumnIndex("id")),
								cursor.getString(cursor.getColumnIndex("naziv")),  
								cursor.getString(cursor.getColumnIndex("podjetje_centrala")),
								cursor.getString(cursor.getColumnIndex("prenosni_telefon")),
								cursor.getString(cursor.getColumnIndex("eposta")),
								cursor.getString(cursor.getColumnIndex("davcna_stevilka"))));
					}while(cursor.moveToNext());
				}
				// The cursor is closed even when it holds no rows. A null cursor gives an empty
				// result list.
				if(cursor != null){
					cursor.close();
				}

				result.count = filteredItems.size();
				result.values = filteredItems;
			} 
			else {

				synchronized(this){
					result.values = list;
					result.count = list.size();
				}
			}

			return result;

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			filteredModelItemsArray = (ArrayList<KontaktList>)results.values;
			notifyDataSetChanged();

			// Reloading the superclass store keeps getCount equal to the number of results that
			// getView can index.
			clear();
			for(int i = 0, l = filteredModelItemsArray.size(); i < l; i++) {
				add(filteredModelItemsArray.get(i));
			}
			notifyDataSetInvalidated();

		}

	}
}
