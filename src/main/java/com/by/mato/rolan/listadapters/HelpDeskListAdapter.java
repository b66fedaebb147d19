/*
 * Shows help-desk entries in a ListView and narrows them by a search string. The constructor keeps
 * two private copies of the given items: list, the full set that the filter searches, and
 * filteredModelItemsArray, the set that getView reads by position. ModelFilter matches the
 * lowercased constraint against each entry's opis and stanka text. publishResults then puts the
 * matches into filteredModelItemsArray and reloads the ArrayAdapter's own items with the same
 * entries, so the count the ListView gets from the superclass agrees with the list that getView
 * indexes.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;

import java.util.ArrayList;
import java.util.List;

public class HelpDeskListAdapter extends ArrayAdapter<HelpDeskList> implements Filterable {
	private final Context context;
	private List<HelpDeskList> list;
	private ModelFilter filter;
	/**
	 * Rows currently shown. getView reads position i from here, so this list must hold the same
	 * items, in the same order, as the superclass store.
	 */
	private List<HelpDeskList> filteredModelItemsArray ;

	public HelpDeskListAdapter(Context context,  List<HelpDeskList> list) {
		super(context, R.layout.help_desk_row, list);
		this.context = context;
		this.list = new ArrayList<HelpDeskList>();
		this.list.addAll(list);
		this.filteredModelItemsArray = new ArrayList<HelpDeskList>();
		this.filteredModelItemsArray.addAll(this.list);
		// Creates the single ModelFilter up front, so later getFilter calls return that same
		// instance.
		getFilter();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View rowView = convertView;
		if (rowView == null) {
			// Casts context to Activity to get its inflater, so the adapter must be built with an
			// Activity context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.help_desk_row, null);

			viewHolder = new ViewHolder();
			viewHolder.textViewOpis = (TextView) rowView.findViewById(R.id.textView1);
			viewHolder.textViewDatumCas = (TextView) rowView.findViewById(R.id.textView3);
			viewHolder.textViewStranka = (TextView) rowView.findViewById(R.id.textView2);
			viewHolder.prioritetaRelativelayout = (RelativeLayout) rowView.findViewById(R.id.relativeLayout1);
			viewHolder.textViewPrioriteta = (TextView) rowView.findViewById(R.id.textView4);
			viewHolder.textViewOsebaNaziv = (TextView) rowView.findViewById(R.id.textView5);

			// Typefaces are loaded from assets only when a new row is inflated. Recycled rows keep
			// the fonts set here and only get new text below.
			Typeface tfn = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf");

			Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
			Typeface tf2 = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
			Typeface tf3 = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

			viewHolder.textViewPrioriteta.setTypeface(tf);
			viewHolder.textViewOpis.setTypeface(tf2);
			viewHolder.textViewStranka.setTypeface(tf3);
			viewHolder.textViewDatumCas.setTypeface(tfn);
			viewHolder.textViewOsebaNaziv.setTypeface(tfn);

			rowView.setTag(viewHolder);
		} 

		viewHolder = (ViewHolder) rowView.getTag();
		viewHolder.textViewOpis.setText(filteredModelItemsArray.get(position).getOpis());
		viewHolder.textViewDatumCas.setText(filteredModelItemsArray.get(position).getDatumCas());
		viewHolder.textViewStranka.setText(filteredModelItemsArray.get(position).getStanka());
		viewHolder.textViewOsebaNaziv.setText(filteredModelItemsArray.get(position).getOsebaNaziv());


		// Maps the priority id to a badge colour and letter. For example, id 3 gives RGB
		// (169,102,204) with "V", while 0 or any id above 4 falls to the default green "X".
		switch(filteredModelItemsArray.get(position).getPrioritetaId()){
		case 1:
			viewHolder.prioritetaRelativelayout.setBackgroundColor(Color.rgb(50,181,229));
			viewHolder.textViewPrioriteta.setText("N");
			break;
		case 2:
			viewHolder.prioritetaRelativelayout.setBackgroundColor(Color.rgb(255,185,50));
			viewHolder.textViewPrioriteta.setText("S");
			break;
		case 3:
			viewHolder.prioritetaRelativelayout.setBackgroundColor(Color.rgb(169,102,204));
			viewHolder.textViewPrioriteta.setText("V");
			break;
		case 4:
			viewHolder.prioritetaRelativelayout.setBackgroundColor(Color.rgb(255,66,66));
			viewHolder.textViewPrioriteta.setText("U");
			break;
		default:
			viewHolder.prioritetaRelativelayout.setBackgroundColor(Color.rgb(151,204,0));
			viewHolder.textViewPrioriteta.setText("X");
		}

		return rowView;
	}

	static class ViewHolder {
		TextView textViewOpis;
		TextView textViewStranka;
		TextView textViewDatumCas;
		TextView textViewPrioriteta;
		TextView textViewOsebaNaziv;
		RelativeLayout prioritetaRelativelayout;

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
			// Lowercases the constraint so the contains checks below ignore case. The constraint
			// must not be null, because toString is called on it.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if(constraint.toString().length() > 0) {
				ArrayList<HelpDeskList> filteredItems = new ArrayList<HelpDeskList>();
				int j = list.size();
				// Scans the full list in order. An entry is kept if its lowercased opis or stanka
				// contains the constraint; for example, "Prin" becomes "prin" and matches an opis
				// of "Printer down".
				for(int i = 0;i < j;i++){
					HelpDeskList hhl = list.get(i);
					if(hhl.getOpis().toLowerCase().contains(constraint) || hhl.getStanka().toLowerCase().contains(constraint)){
						filteredItems.add(hhl);
					}
				}

				result.count = filteredItems.size();
				result.values = filteredItems;
			} 
			else {

				// An empty constraint returns the full list object itself, so afterwards
				// filteredModelItemsArray and list are the same object.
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

			filteredModelItemsArray = (ArrayList<HelpDeskList>)results.values;
			notifyDataSetChanged();

			// Clears and refills the superclass item store from the new results so that getCount
			// matches filteredModelItemsArray. The view is then told to redraw.
			clear();
			for(int i = 0, l = filteredModelItemsArray.size(); i < l; i++) {
				add(filteredModelItemsArray.get(i));
			}
			notifyDataSetInvalidated();
		}

	}
}
