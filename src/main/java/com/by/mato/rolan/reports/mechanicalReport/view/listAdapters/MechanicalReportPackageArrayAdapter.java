/*
 * Binds mechanical report packages to list rows, each showing a package's numeric id and title in
 * the item_mechanical_report_location layout. Filtering runs through a package filter built over
 * the current items. When the filter has a result, the adapter refreshes with that list and then
 * tells the listener it was given at construction, which is how the owning fragment knows to
 * update its item count.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportPackageData;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.filters.MechanicalReportPackageListAdapterFilter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class MechanicalReportPackageArrayAdapter
extends AbstractArrayAdapter<MechanicalReportPackageArrayAdapter.ViewHolder, MechanicalReportPackageData, MechanicalReportPackageListAdapterFilter>
{
    /**
     * Must be non-null, because the filter callback calls onComplete on it without a check.
     */
    private final OnCompleteListener listener;

    @Override
    protected MechanicalReportPackageListAdapterFilter getFilter(ArrayList<MechanicalReportPackageData> items) {
        // The filtered list is pushed into the adapter before onComplete runs, so the listener
        // sees the new data.
        return new MechanicalReportPackageListAdapterFilter(items, list -> {notifyDataSetChanged(list); getListener().onComplete();});
    }

    public OnCompleteListener getListener() {
        return listener;
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    static public class ViewHolder {
        public TextView id;
        public TextView title;
    }

    public MechanicalReportPackageArrayAdapter(Context context, OnCompleteListener listener) {
        super(context, new ArrayList<>());
        this.listener = listener;
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    @Override
    protected void getItemViews(View convertView) {
        getViewHolder().id = convertView.findViewById(R.id.item_id);
        getViewHolder().title = convertView.findViewById(R.id.title);
    }

    @Override
    protected void setItemData(View convertView, MechanicalReportPackageData item, int position) {
        // Reads the holder fields that getItemViews fills; the id is written as its decimal text.
        ViewDSL.Element.begin(getViewHolder().id).setTextView().setText(String.valueOf(item.getId()));
        ViewDSL.Element.begin(getViewHolder().title).setTextView().setText(item.getTitle());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_mechanical_report_location;
    }

}
