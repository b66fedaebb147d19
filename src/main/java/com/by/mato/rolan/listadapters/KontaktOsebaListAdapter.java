/*
 * Shows contact persons in a ListView, hides phone and email views that have nothing to show, and
 * searches persons through a content provider. The constructor copies the given persons into list,
 * which is returned as is for an empty search, and into filteredModelItemsArray, which getView
 * reads by position. A non-empty search queries persons whose ime is LIKE the constraint.
 * publishResults puts the results both in filteredModelItemsArray and in the superclass item
 * store, so the row count and the indexed list agree.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.List;

public class KontaktOsebaListAdapter extends ArrayAdapter<KontaktOsebaList> implements Filterable {
	private final Context context;
	private List<KontaktOsebaList> list;
	private ModelFilter filter;
	private List<KontaktOsebaList> filteredModelItemsArray ;

	public KontaktOsebaListAdapter(Context context,  List<KontaktOsebaList> list) {
		super(context, R.layout.kontakti_osebe_row, list);
		this.context = context;
		this.list = new ArrayList<KontaktOsebaList>(); 
		this.list.addAll(list);
		this.filteredModelItemsArray = new ArrayList<KontaktOsebaList>();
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
			rowView = inflater.inflate(R.layout.kontakti_osebe_row, null);

			viewHolder = new ViewHolder();
			viewHolder.nazivTextView = (TextView) rowView.findViewById(R.id.textView1);
			viewHolder.telefonTextView = (TextView) rowView.findViewById(R.id.textView3);
			viewHolder.prenosniTelefonTextView = (TextView) rowView.findViewById(R.id.textView4);
			viewHolder.emailTextView = (TextView) rowView.findViewById(R.id.textView5);
			viewHolder.funkcijaTextView = (TextView) rowView.findViewById(R.id.textView2);

			viewHolder.telefon = (ImageView) rowView.findViewById(R.id.imageView1);
			viewHolder.prenosni = (ImageView) rowView.findViewById(R.id.imageView2);
			viewHolder.email = (ImageView) rowView.findViewById(R.id.imageView3);

			rowView.setTag(viewHolder);
		} 

		viewHolder = (ViewHolder) rowView.getTag();
		// Every view is made visible first, because a recycled row may have had some views hidden
		// by the checks below for an earlier person.
		viewHolder.email.setVisibility(View.VISIBLE);
		viewHolder.emailTextView.setVisibility(View.VISIBLE);
		viewHolder.prenosniTelefonTextView.setVisibility(View.VISIBLE);
		viewHolder.telefonTextView.setVisibility(View.VISIBLE);
		viewHolder.telefon.setVisibility(View.VISIBLE);
		viewHolder.prenosni.setVisibility(View.VISIBLE);
		viewHolder.funkcijaTextView.setVisibility(View.VISIBLE);

		// Joins first and last name with a space. By Java string concatenation, a null part shows
		// as the text "null".
		viewHolder.nazivTextView.setText(filteredModelItemsArray.get(position).getIme() + " " +filteredModelItemsArray.get(position).getPriimek());
		viewHolder.telefonTextView.setText(filteredModelItemsArray.get(position).getSluzbenTel());
		viewHolder.prenosniTelefonTextView.setText(filteredModelItemsArray.get(position).getPrenosniTel());
		viewHolder.emailTextView.setText(filteredModelItemsArray.get(position).getEmail());
		viewHolder.funkcijaTextView.setText(filteredModelItemsArray.get(position).getFunkcija());
		// The funkcija text is set, but the view is always hidden.
		viewHolder.funkcijaTextView.setVisibility(View.GONE);

		// Phone views are hidden only when both numbers are empty or the literal string "null".
		// For example, prenosni "" and sluzben "null" hides all four views, while a real number in
		// either keeps them all shown.
		if((filteredModelItemsArray.get(position).getPrenosniTel().length() <= 0 || filteredModelItemsArray.get(position).getPrenosniTel().equals("null"))
				&& (filteredModelItemsArray.get(position).getSluzbenTel().length() <= 0 || filteredModelItemsArray.get(position).getSluzbenTel().equals("null"))){
			viewHolder.prenosniTelefonTextView.setVisibility(View.GONE);
			viewHolder.telefonTextView.setVisibility(View.GONE);
			viewHolder.telefon.setVisibility(View.GONE);
			viewHolder.prenosni.setVisibility(View.GONE);
		}

		Log.d("email: ", filteredModelItemsArray.get(position).getEmail());
		// The email icon and text are hidden when the email is empty or the literal string "null".
		if(filteredModelItemsArray.get(position).getEmail().length() <= 0 || filteredModelItemsArray.get(position).getEmail().equals("null")){
			viewHolder.email.setVisibility(View.GONE);
			viewHolder.emailTextView.setVisibility(View.GONE);
		}
		return rowView;
	}

	static class ViewHolder {
		TextView nazivTextView;
		TextView telefonTextView;
		TextView prenosniTelefonTextView;
		TextView emailTextView;
		TextView funkcijaTextView;
		ImageView telefon;
		ImageView prenosni;
		ImageView email;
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
				ArrayList<KontaktOsebaList> filteredItems = new ArrayList<KontaktOsebaList>();

				String[] ok_projection = {
						"id", "ime", "priimek", "funkcija", "prenosni_telefon","sluzben_telefon","eposta","naziv"};

				// Searches the ime column for the lowercased constraint, newest id first, at most
				// 150 rows. The column list includes naziv so it can be read below.
				Cursor cursor = context.getContentResolver().query(
						StandardContentProvider.CONTENT_URI_KONTAKTNA_OSEBA, ok_projection, "ime" + " LIKE? ",
						new String[]{"%"+ constraint +"%"},"id DESC LIMIT 150");

				if(cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst();
					do{
						// Arguments follow the KontaktOsebaList constructor order. The naziv
						// column lands in funkcija and the funkcija column in predpona, so
						// getFunkcija on search results returns naziv.
						filteredItems.add(new KontaktOsebaList(cursor.getString(cursor.getColumnIndex("id")),
								cursor.getString(cursor.getColumnIndex("ime")),  
								cursor.getString(cursor.getColumnIndex("priimek")),
								cursor.getString(cursor.getColumnIndex("naziv")),
								cursor.getString(cursor.getColumnIndex("sluzben_telefon")),
								cursor.getString(cursor.getColumnIndex("prenosni_telefon")),
								cursor.getString(cursor.getColumnIndex("eposta")),
								cursor.getString(cursor.getColumnIndex("funkcija"))));

					}while(cursor.moveToNext());
				}
				// Closes the cursor whether or not it had rows. A null cursor leaves an empty
				// result.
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

			filteredModelItemsArray = (ArrayList<KontaktOsebaList>)results.values;
			notifyDataSetChanged();

			// Refilling the superclass store keeps getCount equal to the size of the list that
			// getView indexes.
			clear();
			for(int i = 0, l = filteredModelItemsArray.size(); i < l; i++) {
				add(filteredModelItemsArray.get(i));
			}
			notifyDataSetInvalidated();

		}

	}
}
