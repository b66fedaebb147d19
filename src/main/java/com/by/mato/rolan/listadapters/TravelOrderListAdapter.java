/*
 * Binds travel order rows into a list: each row shows the departure and arrival intervals, the
 * distance of each, a summed time, a summed distance, and a delete icon unless the podpisan flag
 * is set. All text is built in one StringBuilder shared by getView and the private formatters, so
 * each user of the builder empties it before the next one appends. Time totals go through
 * DateTools' static calculate-then-read calls. Deleting marks the database row through the content
 * provider, then drops the item from the adapter and reports the new count to the
 * IItemListListener.
 */
package com.by.mato.rolan.listadapters;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.List;

public class TravelOrderListAdapter extends ArrayAdapter<TravelOrderData> {

    /**
     * When true, rows hide the delete icon and get no delete click handler.
     */
    private final boolean podpisan;
    /**
     * Told the remaining item count after each delete that goes through.
     */
    private final IItemListListener listener;
    /**
     * Reused for every string this adapter builds; any code that appends must call setLength(0)
     * after reading the result, or the next text starts with stale characters.
     */
    private final StringBuilder stringBuilder = new StringBuilder();

    public TravelOrderListAdapter(Context context, List<TravelOrderData> objects, boolean podpisan, IItemListListener listener) {
        super(context, R.layout.travel_order_row_template, objects);
        this.podpisan = podpisan;
        this.listener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are inflated and looked up once per row view; later binds of a recycled view get
        // the same holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.travel_order_row_template, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.work_interval);
            viewHolder.textViewDistance = (TextView) convertView.findViewById(R.id.textViewDistance);
            viewHolder.textViewTotalTime = (TextView) convertView.findViewById(R.id.textViewTotalTime);
            viewHolder.textViewTotalDistance = (TextView) convertView.findViewById(R.id.textViewTotalDistance);
            viewHolder.imageViewDeleted = (ImageView) convertView.findViewById(R.id.imageViewDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TravelOrderData travelOrderData = getItem(position);
        if (travelOrderData != null) {
            viewHolder.textViewTime.setText(formatTextPrihodOdhod(travelOrderData));
            viewHolder.textViewDistance.setText(formatTextDistance(travelOrderData));

            // Hours and minutes of the two intervals are summed separately, e.g. 1 h 50 min
            // departure plus 0 h 40 min arrival gives hours 1 and minutes 90, which are then
            // passed to DateTools together. An interval missing either end adds nothing.
            int hours = 0, minutes = 0;

            if (travelOrderData.getDepartureStartTime() != null && travelOrderData.getDepartureStopTime() != null) {
                // DateTools returns its result through static getters, so getHours and getMinutes
                // must be read right after this call, before the next calculation replaces them;
                // Integer.parseInt throws if they are not plain digits.
                DateTools.calculateTimeDifference(travelOrderData.getDepartureStartTime(), travelOrderData.getDepartureStopTime());
                hours = hours + Integer.parseInt(DateTools.getHours());
                minutes = minutes + Integer.parseInt(DateTools.getMinutes());
            }

            if (travelOrderData.getArrivalStartTime() != null && travelOrderData.getArrivalStopTime() != null) {
                DateTools.calculateTimeDifference(travelOrderData.getArrivalStartTime(), travelOrderData.getArrivalStopTime());
                hours = hours + Integer.parseInt(DateTools.getHours());
                minutes = minutes + Integer.parseInt(DateTools.getMinutes());
            }
            // The displayed total is whatever DateTools' getters hold after this call on the
            // summed values.
            DateTools.calculateTimeDifference(hours, minutes);

            stringBuilder.append("Čas:")
                    .append(" ")
                    .append(DateTools.getHours())
                    .append(" ")
                    .append("h")
                    .append(" ")
                    .append(DateTools.getMinutes())
                    .append(" ")
                    .append("min");
            viewHolder.textViewTotalTime.setText(stringBuilder.toString());
            stringBuilder.setLength(0);

            // The total is the plain int sum of both legs, e.g. 12 and 8 give "Razdalja: 20 km".
            final int totalDistance = travelOrderData.getDepartureDistance() + travelOrderData.getArrivalDistance();
            stringBuilder.append("Razdalja:")
                    .append(" ")
                    .append(totalDistance)
                    .append(" ")
                    .append("km");
            viewHolder.textViewTotalDistance.setText(stringBuilder.toString());
            stringBuilder.setLength(0);

            if (podpisan) {
                viewHolder.imageViewDeleted.setVisibility(View.GONE);

            } else {
                // The click listener is set again on every bind, so a recycled row's icon acts on
                // the item it shows now, not the one it showed before.
                viewHolder.imageViewDeleted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.title_brisi);
                        builder.setMessage(R.string.message_izbrisi)
                                .setCancelable(false)
                                .setPositiveButton(R.string.izbrisi, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // soft delete: mark the record deleted and unsynced
                                        final ContentValues values = new ContentValues();
                                        values.put("is_active", 0);
                                        values.put("is_deleted", 1);
                                        values.put("is_synced", 0);


                                        // The local list changes only when update does not return
                                        // -1; any other count, zero included, removes the item
                                        // from the adapter.
                                        final int recordUpdated = getContext().getContentResolver().update(StandardContentProvider.CONTENT_URI_TRAVEL_ORDER, values, "id=?", new String[]{String.valueOf(travelOrderData.getId())});
                                        if (recordUpdated == -1) {
                                            return;
                                        }
                                        remove(travelOrderData);
                                        notifyDataSetChanged();
                                        // getCount is read after remove, so the listener receives
                                        // the size without the deleted item.
                                        listener.onItemListChanged(getCount());
                                    }
                                })
                                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Produces two lines, departure first, each as start date and time, an arrow, then stop time;
     * a missing end shows "?", so an interval with no stop reads as its start followed by "-> ?".
     * The finally clears the shared builder even if DateTools throws.
     */
    private String formatTextPrihodOdhod(TravelOrderData travelOrderData) {
        try {
            constructString(travelOrderData.getDepartureStartTime(), travelOrderData.getDepartureStopTime());
            stringBuilder.append("\n");
            constructString(travelOrderData.getArrivalStartTime(), travelOrderData.getArrivalStopTime());
            return stringBuilder.toString();
        } finally {
            stringBuilder.setLength(0);
        }
    }

    /**
     * Produces two lines, departure distance above arrival distance, e.g. "12 km" then "8 km"; the
     * shared builder is cleared in finally as in the time text.
     */
    private String formatTextDistance(TravelOrderData travelOrderData) {
        try {
            stringBuilder.append(travelOrderData.getDepartureDistance())
                    .append(" ")
                    .append("km")
                    .append("\n")
                    .append(travelOrderData.getArrivalDistance())
                    .append(" ")
                    .append("km");
            return stringBuilder.toString();
        } finally {
            stringBuilder.setLength(0);
        }
    }

    /**
     * Appends to the shared builder without clearing it, so it must only be called by a method
     * that resets the builder afterwards. Only the start side carries a date; the stop side shows
     * its time alone.
     */
    private void constructString(String startTime, String stopTime) {
        if (startTime != null) {

            stringBuilder.append(DateTools.getDateFromString(startTime)).append(" ").append(DateTools.getTimeFromString(startTime));
        } else {
            stringBuilder.append("?");
        }
        stringBuilder.append(" -> ");
        if (stopTime != null) {
            stringBuilder.append(DateTools.getTimeFromString(stopTime));
        } else {
            stringBuilder.append("?");
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView textViewTime;
        TextView textViewDistance;
        TextView textViewTotalTime;
        TextView textViewTotalDistance;
        ImageView imageViewDeleted;
    }
}
