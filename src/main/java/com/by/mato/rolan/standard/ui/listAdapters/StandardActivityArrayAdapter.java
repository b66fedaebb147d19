/*
 * Shows ClockData entries as rows with a title, two subtitles, a time interval and a coloured
 * status marker. getItemViews runs once for each newly inflated row, looking up its views and
 * setting fonts. setItemData then runs for each displayed item to fill in the text and pick the
 * status colour. It always goes through the holder that the base getView has just made current.
 * Filtering uses a StandardActivityFilter built over the list the adapter was created with.
 */
package com.by.mato.rolan.standard.ui.listAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.ui.listAdapters.filters.StandardActivityFilter;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;

public class StandardActivityArrayAdapter extends AbstractArrayAdapter<StandardActivityArrayAdapter.ViewHolder, ClockData, StandardActivityFilter> {

    public StandardActivityArrayAdapter(Context context, ArrayList<ClockData> objects) {
        super(context, objects);
    }

    @Override
    protected StandardActivityArrayAdapter.ViewHolder setViewHolder() {
        return new StandardActivityArrayAdapter.ViewHolder();
    }

    @Override
    protected void getItemViews(View convertView) {
        // Each id must map to a widget of the cast type, or the cast throws ClassCastException.
        getViewHolder().title = (TextView) convertView.findViewById(R.id.title);
        getViewHolder().subTitleOne = (TextView) convertView.findViewById(R.id.sub_title_one);
        getViewHolder().subTitleTwo = (TextView) convertView.findViewById(R.id.sub_title_two);
        getViewHolder().timeIntervalView = (RelativeLayout) convertView.findViewById(R.id.time_interval_view);
        getViewHolder().timeInterval = (TextView) convertView.findViewById(R.id.work_interval);
        getViewHolder().images = (ImageView) convertView.findViewById(R.id.images);
        getViewHolder().documents = (ImageView) convertView.findViewById(R.id.documents);
        getViewHolder().comment = (ImageView) convertView.findViewById(R.id.comment);
        getViewHolder().clockStatus = convertView.findViewById(R.id.clock_status);
        getViewHolder().colourLayout = (LinearLayout) convertView.findViewById(R.id.linear_layout_colour);

        // Fonts are loaded from the app assets each time a new row view is inflated; recycled rows
        // keep the fonts already set on them.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        getViewHolder().title.setTypeface(type);

        Typeface typeTwo = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        getViewHolder().subTitleOne.setTypeface(typeTwo);

        Typeface typeThree = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Italic.ttf");
        getViewHolder().timeInterval.setTypeface(typeThree);
        getViewHolder().timeInterval.setTextColor(Color.parseColor("#3CB371"));
        // Applies the italic typeface again, this time asking for Typeface.BOLD as the style.
        getViewHolder().timeInterval.setTypeface(typeThree, Typeface.BOLD);
    }

    @Override
    protected void setItemData(View listItemView, ClockData item, int position) {

        getViewHolder().title.setText(item.getName());
        getViewHolder().subTitleOne.setText(item.getPackageName());
        getViewHolder().subTitleTwo.setText(item.getProjectName());

        String clockInTime = item.getClockInTime();
        String clockOutTime = item.getClockOutTime();

        // A clock-in time takes precedence over the schedule. Clock-in at 08:15:00 and clock-out
        // at 16:30:00 show 08:15-16:30. With no clock-out yet the text is 08:15-, marking an open
        // interval. Stored times follow the yyyy-MM-dd HH:mm:ss pattern.
        if (clockInTime != null) {
            StringBuilder workIntervalDate = new StringBuilder();
            String clockinValue = DateTools.formatDate("HH:mm", DateTools.parseDate("yyyy-MM-dd HH:mm:ss", clockInTime));

            workIntervalDate.append(clockinValue);
            workIntervalDate.append("-");

            if (clockOutTime != null) {
                String clockOutValue = DateTools.formatDate("HH:mm", DateTools.parseDate("yyyy-MM-dd HH:mm:ss", clockOutTime));

                workIntervalDate.append(clockOutValue);
            }

            getViewHolder().timeInterval.setText(workIntervalDate.toString());

            workIntervalDate.setLength(0);
        } else {
            String scheduleFrom = item.getScheduleFrom();
            String scheduleTo = item.getScheduleTo();

            if (scheduleFrom != null && scheduleTo != null) {
                // Seconds are kept here only to recognise the whole-day schedule; the displayed
                // range uses hours and minutes.
                String fromTimeValue = DateTools.formatDate("HH:mm:ss", DateTools.parseDate("yyyy-MM-dd HH:mm:ss", scheduleFrom));
                String toTimeValue = DateTools.formatDate("HH:mm:ss", DateTools.parseDate("yyyy-MM-dd HH:mm:ss", scheduleTo));

                //display "all day" if it's 00:00:00 - 23:59:59
                if (fromTimeValue.equals("00:00:00") && toTimeValue.equals("23:59:59")) {
                    getViewHolder().timeInterval.setText(R.string.text_all_day);

                } else {
                    // A schedule from 09:00:00 to 17:30:00 shows 09:00-17:30.
                    StringBuilder workIntervalDate = new StringBuilder();
                    String fromValue = DateTools.formatDate("HH:mm", DateTools.parseDate("yyyy-MM-dd HH:mm:ss", scheduleFrom));

                    workIntervalDate.append(fromValue);
                    workIntervalDate.append("-");
                    String toValue = DateTools.formatDate("HH:mm", DateTools.parseDate("yyyy-MM-dd HH:mm:ss", scheduleTo));

                    workIntervalDate.append(toValue);

                    getViewHolder().timeInterval.setText(workIntervalDate.toString());

                    workIntervalDate.setLength(0);
                }
            } else {
                // All day task
                getViewHolder().timeInterval.setText(R.string.text_all_day);
            }

        }

        // Only the IN_PROGRESS status gives a green marker; every other status value shows red.
        if (TaskStatus.getByValue(item.getClockStatus()).equals(TaskStatus.IN_PROGRESS)) {
            getViewHolder().clockStatus.setBackgroundColor(getContext().getResources().getColor(R.color.green_v2));
        } else {
            getViewHolder().clockStatus.setBackgroundColor(getContext().getResources().getColor(R.color.red));
        }
    }

    @Override
    protected StandardActivityFilter getFilter(ArrayList<ClockData> filteredList) {
        // Gives the filter the adapter's source list and a reference to this adapter's
        // notifyDataSetChanged, through which the rows are refreshed.
        return new StandardActivityFilter(filteredList, this::notifyDataSetChanged);
    }

    @Override
    protected int getItemLayout() {
        // Every row uses this single layout, so the ids read in getItemViews must exist in it.
        return R.layout.item_daily_task_old;
    }

    /**
     * Holds the views of one inflated row so that recycled rows skip the findViewById lookups. The
     * base getView stores it as the row's tag.
     */
    protected static class ViewHolder {
        public ImageView comment;
        public ImageView documents;
        public ImageView images;
        TextView title;
        TextView subTitleOne;
        TextView subTitleTwo;
        public TextView timeInterval;
        public RelativeLayout timeIntervalView;
        View clockStatus;
        LinearLayout colourLayout;
    }
}
