/*
 * Lists the working-time intervals of a record. Each row shows the worker's full name, the
 * clock-in and clock-out times, and either the worked hours and minutes or a note that the
 * interval is still running. For a finished interval on an unsigned record, the delete icon asks
 * for confirmation and marks the activity row as deleted through ActivityHelper. Only if that
 * succeeds is the item removed and the new count sent to the IItemListListener. The duration comes
 * from DateTools, which first computes a difference and then returns it through separate getHours
 * and getMinutes calls.
 */
package com.by.mato.rolan.listadapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;
import java.util.List;

public class OddelanoListAdapter extends ArrayAdapter<WorkingTimeData> {

    private final IItemListListener listener;
    private final boolean signed;

    private boolean isSigned() {

        return signed;

    }

    public OddelanoListAdapter(Context context, List<WorkingTimeData> intervals, boolean signed,
                               IItemListListener listener) {

        // The adapter works on the given list directly, so remove() below also changes the
        // caller's list.
        super(context, R.layout.oddelano_row_template, intervals);
        this.signed = signed;
        this.listener = listener;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView;

        if (convertView == null) {

            holder = new ViewHolder();
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.oddelano_row_template, parent, false);
            holder.textViewFullName = rowView.findViewById(R.id.full_name_text_view);
            holder.textViewWorkTime = rowView.findViewById(R.id.textViewWorkTime);
            holder.textViewTotalTime = rowView.findViewById(R.id.textViewTotalTime);
            holder.imageViewDeleted = rowView.findViewById(R.id.imageViewDelete);

            rowView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;

        }

        final WorkingTimeData item = getItem(position);

        if (item != null) {

            StringBuilder builder = new StringBuilder();

            builder.append(item.getName());
            builder.append(" ");
            builder.append(item.getSurname());
            holder.textViewFullName.setText(builder);
            builder.setLength(0);

            // Builds text like "Čas: <in> -> <out>", with "?" in place of the clock-out time while
            // it is still missing.
            builder.append("Čas:");
            builder.append(" ");
            builder.append(item.getClockInTime());
            builder.append(" ");
            builder.append("->");

            if (item.getClockOutTime() == null) {

                builder.append(" ");
                builder.append("?");

            } else {

                builder.append(" ");
                builder.append(item.getClockOutTime());

            }

            holder.textViewWorkTime.setText(builder);
            builder.setLength(0);

            // The difference must be computed before getHours and getMinutes are read below. A
            // running interval is measured up to the current time, formatted the same way as the
            // stored times, and a finished one up to its clock-out.
            if (item.getClockingActive()) {

                DateTools.calculateTimeDifference(item.getClockInTime(), DateTools.formatDateForView(new Date(System.currentTimeMillis())));

            } else {

                DateTools.calculateTimeDifference(item.getClockInTime(), item.getClockOutTime());

            }

            // With no clock-out the row reads "V izvajanju.", otherwise for example "Oddelano: 7 h
            // 30 min" from the hours and minutes computed above.
            if (item.getClockOutTime() == null) {

                builder.append("V izvajanju.");

            } else {

                builder.append("Oddelano:");
                builder.append(" ");
                builder.append(DateTools.getHours());
                builder.append(" ");
                builder.append("h");
                builder.append(" ");
                builder.append(DateTools.getMinutes());
                builder.append(" ");
                builder.append("min");

            }

            holder.textViewTotalTime.setText(builder.toString());
            builder.setLength(0);

            // Deletion is offered only on an unsigned record for an interval that is no longer
            // being clocked. The icon is set visible explicitly because a recycled row may have
            // had it hidden.
            if (isSigned() || item.getClockingActive()) {

                holder.imageViewDeleted.setVisibility(View.GONE);

            } else {

                holder.imageViewDeleted.setVisibility(View.VISIBLE);
                holder.imageViewDeleted.setOnClickListener(v -> {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                    alertDialogBuilder.setTitle(R.string.title_brisi);
                    alertDialogBuilder.setMessage(R.string.message_izbrisi)
                            .setCancelable(false)
                            .setPositiveButton(R.string.izbrisi, (dialog, id) -> {

                                // The item is removed and the count reported only when the helper
                                // reports that the row was marked; on failure the list is left as
                                // it was.
                                if (ActivityHelper.markRowAsDeletedById(getContext().getContentResolver(), item.getActivityId())) {

                                    this.remove(item);
                                    this.notifyDataSetChanged();
                                    listener.onItemListChanged(getCount());

                                }

                            })
                            .setNegativeButton(R.string.action_cancel, (dialog, id) -> dialog.cancel());

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                });

            }

        }

        return rowView;

    }

    private static class ViewHolder {

        TextView textViewFullName;
        TextView textViewWorkTime;
        TextView textViewTotalTime;
        ImageView imageViewDeleted;

    }

}
