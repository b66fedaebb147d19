/*
 * Minimal adapter showing the hooks that a concrete AbstractArrayAdapter subclass supplies. It has
 * an empty holder class, and each hook returns 0 or null or does nothing.
 */
package com.by.mato.rolan.standard.ui.listAdapters;

import android.content.Context;
import android.view.View;

import com.by.mato.rolan.dataObjects.SampleDataObject;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

public final class SampleArrayAdapter extends AbstractArrayAdapter<SampleArrayAdapter.ViewHolder, SampleDataObject, NoFilter> {

    public SampleArrayAdapter(Context context, ArrayList<SampleDataObject> objects) {
        super(context, objects);
    }


    @Override
    protected SampleArrayAdapter.ViewHolder setViewHolder() {
        return new SampleArrayAdapter.ViewHolder();
    }

    @Override
    protected int getItemLayout() {
        return 0;
    }

    @Override
    protected void getItemViews(View convertView) {

    }

    @Override
    protected void setItemData(View listItemView, SampleDataObject item, int position) {

    }

    @Override
    protected NoFilter getFilter(ArrayList<SampleDataObject> filteredList) {
        // The base class caches only a non-null filter, so getFilter calls this again on every
        // request and returns null each time.
        return null;
    }

    protected static class ViewHolder {
    }
}
