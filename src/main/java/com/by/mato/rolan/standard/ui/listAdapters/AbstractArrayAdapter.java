/*
 * Base ListView adapter that recycles row views through a view holder. Subclasses supply the
 * layout, the view lookup, the row binding and a filter. getView creates or reuses a row and
 * stores its holder in the viewHolder field before calling setItemData. So a subclass that reads
 * getViewHolder during binding sees the holder of the row being drawn.
 */
package com.by.mato.rolan.standard.ui.listAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

public abstract class AbstractArrayAdapter<TViewHolder, TItemData, TFilter extends Filter> extends ArrayAdapter<TItemData> {

    private TViewHolder viewHolder;
    private ArrayList<TItemData> filteredList;
    private TFilter filter;

    protected TViewHolder getViewHolder() {
        return viewHolder;
    }

    private ArrayList<TItemData> getFilteredList() {
        return filteredList;
    }

    /**
     * The given list backs the adapter and is also kept as the source list that is handed to the
     * filter.
     */
    public AbstractArrayAdapter(Context context, ArrayList<TItemData> objects) {
        super(context, 0, objects);
        this.filteredList = objects;
    }

    public AbstractArrayAdapter(Context context, TViewHolder viewHolder) {
        super(context, 0, new ArrayList<>());
        this.viewHolder = viewHolder;
    }

    @Override
    public View getView(int position, View convertView,  ViewGroup parent){

        if (convertView == null) {
            viewHolder = setViewHolder();
            // Inflate a new item view
            convertView = LayoutInflater.from(getContext()).inflate(
                    getItemLayout(),
                    parent,
                    false
            );

            getItemViews(convertView);
            convertView.setTag(getViewHolder());
        }
        else viewHolder = (TViewHolder) convertView.getTag();

        TItemData item = getItem(position);
        // Rows are numbered from 1, so the first item receives position 1.
        if(item != null) setItemData(convertView, item, position + 1);
        return convertView;
    }

    protected abstract int getItemLayout();
    protected abstract TViewHolder setViewHolder();
    protected abstract void getItemViews(View convertView);
    protected abstract void setItemData(View listItemView, TItemData item, int position);
    protected abstract TFilter getFilter(final ArrayList<TItemData> filteredList);

    @Override
    public TFilter getFilter() {
        // The filter is built on the first request, and later calls return the same instance.
        if(filter == null) this.filter = getFilter(getFilteredList());
        return filter;
    }

    /**
     * Replaces the adapter contents with feedItems in their order and refreshes the view after the
     * swap.
     */
    protected void notifyDataSetChanged (final ArrayList<TItemData> feedItems) {
        notifyDataSetChanged();
        clear();
        for (int i = 0; i < feedItems.size(); i++) add(feedItems.get(i));
        notifyDataSetChanged();
    }
}
