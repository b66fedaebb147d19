/*
 * Spinner adapter that lets ArrayAdapter inflate and recycle TextViews from the given resource. It
 * then replaces each label with the item's getValue text, in both the closed view and the
 * drop-down list.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<SpinnerAdapterData> {
	private final List<SpinnerAdapterData> list;
	
	public SpinnerAdapter(Context context, int textViewResourceId, List<SpinnerAdapterData> objects) {
        super(context, textViewResourceId, objects);
        this.list = objects;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The resource must have a TextView as its root, since the returned view is cast to one.
        final TextView view = (TextView) super.getView(position, convertView, parent);
        // String.valueOf shows a null value as "null".
        view.setText(String.valueOf(list.get(position).getValue()));
        return view;
    }
 
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(String.valueOf(list.get(position).getValue()));
        return view;
    }
}
