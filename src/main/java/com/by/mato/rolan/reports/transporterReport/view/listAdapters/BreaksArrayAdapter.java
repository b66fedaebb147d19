/*
 * Shows a list of AbstractTimeIntervalDataObject items as rows of the item_transport_break layout
 * by filling in the hooks of AbstractArrayAdapter. The row's three text views are looked up into a
 * ViewHolder, and each bind writes through that holder. No filter object is supplied.
 */
package com.by.mato.rolan.reports.transporterReport.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

public final class BreaksArrayAdapter extends AbstractArrayAdapter<BreaksArrayAdapter.ViewHolder, AbstractTimeIntervalDataObject, NoFilter> {

    public BreaksArrayAdapter(Context context, ArrayList<AbstractTimeIntervalDataObject> dataObjects) {
        super(context, dataObjects);
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    /**
     * This writes into whatever getViewHolder() returns, so a holder must already be in place when
     * it runs.
     */
    @Override
    protected void getItemViews(View convertView) {
        getViewHolder().breakCode = convertView.findViewById(R.id.break_code);
        getViewHolder().breakName = convertView.findViewById(R.id.break_name);
        getViewHolder().breakIntervalDuration = convertView.findViewById(R.id.break_interval_duration);
    }

    /**
     * Neither the data object nor the position is read. Name and duration are set to empty text
     * for every row, and the break code view keeps whatever text it already holds.
     */
    @Override
    protected void setItemData(View convertView, AbstractTimeIntervalDataObject dataObject, int position) {
        getViewHolder().breakName.setText("");
        getViewHolder().breakIntervalDuration.setText("");
    }

    /**
     * No filter object is created for this list; the NoFilter type argument matches that.
     */
    @Override
    protected NoFilter getFilter(ArrayList<AbstractTimeIntervalDataObject> dataObjects) {
        return null;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_transport_break;
    }

    protected static class ViewHolder {
        TextView breakCode;
        TextView breakName;
        TextView breakIntervalDuration;
    }
}
