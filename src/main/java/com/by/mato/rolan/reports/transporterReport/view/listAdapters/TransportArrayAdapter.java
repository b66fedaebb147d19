/*
 * Lists TransporterData items in the item_prevoznica row layout and supports word search through
 * PrevoznicaFilter. getItemViews collects the row's text views and three LinearLayout groups into
 * a ViewHolder. getFilter builds a filter whose completion callback hands the filtered list back
 * to the adapter's notifyDataSetChanged overload, so the shown rows follow the filter result.
 * setItemData writes nothing to the holder's views, so rows show only what the inflated layout
 * already contains.
 */
package com.by.mato.rolan.reports.transporterReport.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.reports.transporterReport.view.listAdapters.filters.PrevoznicaFilter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;

import java.util.ArrayList;

public final class TransportArrayAdapter extends AbstractArrayAdapter<TransportArrayAdapter.ViewHolder, TransporterData, PrevoznicaFilter> {

    public TransportArrayAdapter(Context context, ArrayList<TransporterData> dataObjects) {
        super(context, dataObjects);
    }

    @Override
    protected TransportArrayAdapter.ViewHolder setViewHolder() {
        return new TransportArrayAdapter.ViewHolder();
    }

    /**
     * Each holder field maps to one id in item_prevoznica. The three LinearLayout fields hold
     * whole groups (location, vehicle and prevoznica info) rather than single texts.
     */
    @Override
    protected void getItemViews(View convertView) {
        getViewHolder().id = convertView.findViewById(R.id.prevoznica_id);
        getViewHolder().locationInfo = convertView.findViewById(R.id.location_info);
        getViewHolder().locationNameText = convertView.findViewById(R.id.location_name_text);
        getViewHolder().locationNumberText = convertView.findViewById(R.id.location_number_text);
        getViewHolder().vehicleInfo = convertView.findViewById(R.id.vehicle_info);
        getViewHolder().vehicleName = convertView.findViewById(R.id.vehicle_name);
        getViewHolder().vehicleRegistrationNumber = convertView.findViewById(R.id.vehicle_registration_number);
        getViewHolder().prevoznicaInfo = convertView.findViewById(R.id.prevoznica_info);
        getViewHolder().numberOfDrives = convertView.findViewById(R.id.number_of_drives);
        getViewHolder().durationText = convertView.findViewById(R.id.duration_text);
        getViewHolder().dateText = convertView.findViewById(R.id.date_text);
        getViewHolder().statusText = convertView.findViewById(R.id.status_text);
    }

    /**
     * A new filter is built on each call over the list passed in. Its anonymous listener keeps a
     * reference to this adapter, so the filtered result is delivered back here.
     */
    @Override
    protected PrevoznicaFilter getFilter(ArrayList<TransporterData> dataObjects) {
        return new PrevoznicaFilter(dataObjects, new AbstractFilter.OnCompleteListener<TransporterData>() {
            @Override
            public void onComplete(ArrayList<TransporterData> dataObjects) {
                // The filtered list goes to the base class's list-taking notifyDataSetChanged
                // overload, not to the no-argument Android one.
                notifyDataSetChanged(dataObjects);
            }
        });
    }

    @Override
    protected void setItemData(View convertView, TransporterData dataObject, int position) {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_prevoznica;
    }


    /**
     * The fields are private but still reachable from the enclosing adapter, since Java lets an
     * outer class use a nested class's private members.
     */
    protected static class ViewHolder {
        private TextView id;
        private LinearLayout locationInfo;
        private TextView locationNameText;
        private TextView locationNumberText;
        private LinearLayout vehicleInfo;
        private TextView vehicleName;
        private TextView vehicleRegistrationNumber;
        private LinearLayout prevoznicaInfo;
        private TextView numberOfDrives;
        private TextView durationText;
        private TextView dateText;
        private TextView statusText;
    }
}
