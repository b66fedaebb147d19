/*
 * Binds TravelOrderData items to item_route rows, one row per travel order, without filtering.
 * getItemViews fills a ViewHolder with eight text views, and setItemData copies the order's fields
 * into them. It then picks the status label and background from ReportStatus. The status is looked
 * up from the departure distance value, and that same value decides both the label text and the
 * background.
 */
package com.by.mato.rolan.reports.transporterReport.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

public final class TravelOrderArrayAdapter extends AbstractArrayAdapter<TravelOrderArrayAdapter.ViewHolder, TravelOrderData, NoFilter> {

    public TravelOrderArrayAdapter(Context context, ArrayList<TravelOrderData> travelOrderData) {
        super(context, travelOrderData);
    }

    @Override
    protected TravelOrderArrayAdapter.ViewHolder setViewHolder() {
        return new TravelOrderArrayAdapter.ViewHolder();
    }

    @Override
    protected void getItemViews(View convertView) {
        getViewHolder().route_id = convertView.findViewById(R.id.route_id);
        getViewHolder().startDestination = convertView.findViewById(R.id.start_destination_text);
        getViewHolder().startTime = convertView.findViewById(R.id.start_time_text);
        getViewHolder().endDestination = convertView.findViewById(R.id.end_destination_text);
        getViewHolder().endTime = convertView.findViewById(R.id.end_time_text);
        getViewHolder().numberOfDrives = convertView.findViewById(R.id.number_of_drives);
        getViewHolder().durationText = convertView.findViewById(R.id.duration_text);
        getViewHolder().statusText = convertView.findViewById(R.id.status_text);
    }

    @Override
    protected NoFilter getFilter(ArrayList<TravelOrderData> travelOrderData) {
        return null;
    }

    @Override
    protected void setItemData(View convertView, TravelOrderData dataObject, int position) {
        // String.valueOf turns the value into text first. If an int were passed directly,
        // setText(int) would treat it as a string resource id.
        getViewHolder().route_id.setText(String.valueOf(dataObject.getId()));
        getViewHolder().startDestination.setText(dataObject.getDeparturePlace());
        getViewHolder().startTime.setText(dataObject.getDepartureStartTime());
        getViewHolder().endDestination.setText(dataObject.getArrivalPlace());
        getViewHolder().endTime.setText(dataObject.getArrivalStopTime());
        // The number-of-drives view receives the task id, and the duration view receives the
        // departure stop time.
        getViewHolder().numberOfDrives.setText(String.valueOf(dataObject.getTaskId()));
        getViewHolder().durationText.setText(dataObject.getDepartureStopTime());
        // getText() is passed to setText as it is. In AbstractReportInfoFragment the same getter
        // goes to getString, which marks it as a string resource id that setText(int) resolves
        // itself.
        getViewHolder().statusText.setText(ReportStatus.getStatusByValue(dataObject.getDepartureDistance()).getText());

        // Only NEW and IN_PROGRESS set a background. Any other status clears it, so a reused row
        // does not keep the background of an earlier item.
        switch (ReportStatus.getStatusByValue(dataObject.getDepartureDistance())) {
            case NEW: {
                getViewHolder().statusText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_rectangle_light_green_solid));
                break;
            }
            case IN_PROGRESS: {
                getViewHolder().statusText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_rectangle_solid_light_red));
                break;
            }
            default: {
                getViewHolder().statusText.setBackground(null);
                break;
            }

        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_route;
    }


    /**
     * setItemData calls a method on every one of these fields, so every id looked up in
     * getItemViews must exist in item_route.
     */
    protected static class ViewHolder {
        TextView route_id;
        TextView startDestination;
        TextView startTime;
        TextView endDestination;
        TextView endTime;
        TextView numberOfDrives;
        TextView durationText;
        TextView statusText;
    }
}
