/*
 * Shows SpinnerList items by name, using spinner_layout for the closed spinner and for each
 * drop-down row. getView inflates the layout only when no view is recycled, keeps its TextView in
 * a ViewHolder tag, and sets the item's name; getDropDownView simply delegates to it.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.by.mato.rolan.R;

import java.util.List;

public class SpinnerListAdapter extends ArrayAdapter<SpinnerList> {
	private List<SpinnerList> list;
	private Context context;
	
	public SpinnerListAdapter(Context context, List<SpinnerList> stMest) {
		super(context, R.layout.spinner_layout, stMest);
		this.context = context;
		// Keeps the caller's list itself rather than a copy, and getView indexes it by position.
		this.list = stMest;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
        if (rowView == null) {
        	// The context must be an Activity, or this cast throws ClassCastException.
        	LayoutInflater inflator = ((Activity) context).getLayoutInflater();
            rowView = inflator.inflate(R.layout.spinner_layout, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nazivTextView = (TextView) rowView.findViewById(R.id.textView1);
            rowView.setTag(viewHolder);
        }
        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.nazivTextView.setText(list.get(position).getNaziv());
        return rowView;
    }
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
	
	static class ViewHolder {
		protected TextView nazivTextView;
	}
}
