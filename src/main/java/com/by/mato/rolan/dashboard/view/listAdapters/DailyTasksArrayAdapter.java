/*
 * Fills dashboard rows for ActivityDashboardDataObject items. getItemViews caches the row's views
 * and the title's layout colours in the shared holder. setItemData first resets every
 * status-dependent property to the scheduled look and stops any running timer, then a switch on
 * the status overrides parts of that and builds the time-interval text. For an in-progress item
 * with a start time, a Timer counts up from that start into the counter view. The document, image
 * and comment icons are shown or removed last.
 */
package com.by.mato.rolan.dashboard.view.listAdapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.attendanceModule.model.dataObjects.SubIntervalData;
import com.by.mato.rolan.dashboard.model.dataObjects.ActivityDashboardDataObject;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.dateTime.Timer;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

/**
 * Daily tasks in dashboard
 */

public final class DailyTasksArrayAdapter
        extends AbstractArrayAdapter<DailyTasksArrayAdapter.ViewHolder, ActivityDashboardDataObject, NoFilter>
{
    public DailyTasksArrayAdapter(Context context) {
        // The adapter begins with an empty item list rather than taking one from the caller.
        super(context, new ArrayList<ActivityDashboardDataObject>());
    }


    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_daily_task;
    }

    @Override
    protected void getItemViews(View v) {
        // Each lookup fills a holder field that setItemData writes to, so every id here must exist
        // in the item_daily_task layout.
        getViewHolder().backgroundColour = (LinearLayout) v.findViewById(R.id.linear_layout_colour);
        getViewHolder().id = (TextView) v.findViewById(R.id.id);
        getViewHolder().clockStatus = v.findViewById(R.id.clock_status);
        getViewHolder().title = (TextView) v.findViewById(R.id.title);
        getViewHolder().subTitleOne = (TextView) v.findViewById(R.id.sub_title_one);
        getViewHolder().subTitleTwo = (TextView) v.findViewById(R.id.sub_title_two);
        getViewHolder().timeIntervalIcon = (ImageView) v.findViewById(R.id.time_interval_icon);
        getViewHolder().workInterval = (TextView) v.findViewById(R.id.work_interval);
        getViewHolder().timerView = (LinearLayout) v.findViewById(R.id.timer_view);
        getViewHolder().counter = (TextView) v.findViewById(R.id.counter);
        getViewHolder().taskType = (TextView) v.findViewById(R.id.task_type);
        getViewHolder().pictures = (ImageView) v.findViewById(R.id.images);
        getViewHolder().documents = (ImageView) v.findViewById(R.id.documents);
        getViewHolder().comment = (ImageView) v.findViewById(R.id.comment);
        // Captures the title's colour state list from the freshly inflated layout, before any row
        // is filled, so that setItemData can restore the title and subtitle colours after an
        // in-progress fill has painted them black.
        getViewHolder().textColour = getViewHolder().title.getTextColors();
    }

    @Override
    protected void setItemData(View v, ActivityDashboardDataObject item, int position) {
        // With no view, nothing is filled.
        if (v != null) {
            // id
            ViewDSL.Element.begin(getViewHolder().id).setTextView().setText(String.valueOf(item.getId()));
            // title
            ViewDSL.Element.begin(getViewHolder().title).setTextView().setText(item.getTitle());

            // text line one
            if (item.getTextLineOne() == null) {
                // A null line is hidden; a non-null one gets its text and is shown again, because
                // the view may have been hidden by an earlier fill.
                ViewDSL.Element.begin(getViewHolder().subTitleOne).hide();
            } else {
                ViewDSL.Element.begin(getViewHolder().subTitleOne).setTextView().setText(item.getTextLineOne()).endTextView().show();
            }

            // text line two
            if (item.getTextLineTwo() == null) {
                ViewDSL.Element.begin(getViewHolder().subTitleTwo).hide();
            } else {
                ViewDSL.Element.begin(getViewHolder().subTitleTwo).setTextView().setText(item.getTextLineTwo()).endTextView().show();
            }

            // hide timer
            ViewDSL.Element.begin(getViewHolder().timerView).hide();
            // Both the timer container and the counter start hidden. Only the in-progress branch
            // with a start time makes them visible again: it shows the container directly, and the
            // counter is shown by the tick callback.
            ViewDSL.Element.begin(getViewHolder().counter).hide();

            // Holds the interval text built by the status switch. Statuses that append nothing
            // leave the interval view empty.
            StringBuilder datetime = new StringBuilder();

            // get status and its time interval
            if (item instanceof ActivityDashboardDataObject) {
                // Defaults for every status: the scheduled label, background, status shape and
                // text colour.
                // They must come before the switch, which overrides parts of them for IN_PROGRESS
                // and FINISHED.
                ViewDSL.Element.begin(getViewHolder().taskType).setTextView().setBackground(null).setText(getContext().getResources().getString(StandardStatus.SCHEDULED.getText()));

                getViewHolder().backgroundColour.setBackground(getContext().getResources().getDrawable(R.drawable.shape_item_dashboard_schedule, null));
                getViewHolder().clockStatus.setBackground(getContext().getResources().getDrawable(R.drawable.shape_item_dashboard_status_scheduled, null));
                getViewHolder().title.setTextColor(getViewHolder().textColour);
                getViewHolder().subTitleOne.setTextColor(getViewHolder().textColour);
                getViewHolder().subTitleTwo.setTextColor(getViewHolder().textColour);

                // Any timer left from an earlier fill of this holder is stopped before the new
                // status is read, so a row that now shows a different item does not keep ticking
                // into its counter.
                if (getViewHolder().timer != null) {
                    getViewHolder().timer.stopTimer();
                }

                // The numeric status id is mapped to StandardStatus; each case below sets the
                // interval icon and text and, where the status needs it, overrides the defaults
                // set above.
                switch (StandardStatus.getByValue(item.getStatusId())) {
                    case SCHEDULED: {
                        // Both schedule strings are parsed with the yyyy-MM-dd HH:mm:ss pattern,
                        // and only their times are shown. The text reads: from-label, start time,
                        // to-label, end time, each separated by a single space.
                        ViewDSL.Element.begin(getViewHolder().timeIntervalIcon).setImageView().setImage(R.drawable.ic_schedule).setIconColour(getContext().getResources().getColor(R.color.green_v2));

                        datetime.append(getContext().getResources().getString(R.string.time_from_all));
                        datetime.append(" ");
                        datetime.append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", item.getScheduleFrom()));
                        datetime.append(" ");
                        datetime.append(getContext().getResources().getString(R.string.time_to_all));
                        datetime.append(" ");
                        datetime.append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", item.getScheduleTo()));
                        break;
                    }
                    // In progress swaps in the active background and the open status shape, turns
                    // the texts black, and labels the task type with the in-progress colour and
                    // text.
                    case IN_PROGRESS: {
                        // active background
                        getViewHolder().backgroundColour.setBackground(getContext().getResources().getDrawable(R.drawable.shape_item_dashboard_active, null));
                        getViewHolder().clockStatus.setBackground(getContext().getResources().getDrawable(R.drawable.shape_item_dashboard_status_open, null));
                        // change text colour to black
                        ViewDSL.Element.begin(getViewHolder().title).setTextView().setTextColour(getContext().getResources().getColor(R.color.black));
                        ViewDSL.Element.begin(getViewHolder().subTitleOne).setTextView().setTextColour(getContext().getResources().getColor(R.color.black));
                        ViewDSL.Element.begin(getViewHolder().subTitleTwo).setTextView().setTextColour(getContext().getResources().getColor(R.color.black));

                        ViewDSL.Element.begin(getViewHolder().taskType).setTextView().setBackground(getContext().getDrawable(StandardStatus.IN_PROGRESS.getColour())).setText(getContext().getResources().getString(StandardStatus.IN_PROGRESS.getText()));
                        ViewDSL.Element.begin(getViewHolder().timeIntervalIcon).setImageView().setImage(R.drawable.ic_hourglass).setIconColour(getContext().getResources().getColor(R.color.green_v2));

                        // timer
                        getViewHolder().timer = new Timer();

                        // If the activity has no interval, no timer starts and the interval text
                        // stays empty.
                        SubIntervalData subIntervalData = item.getActivity().getInterval();
                        if (subIntervalData != null) {
                            if (subIntervalData.getStartTime() != null) {
                                // Counts up from the parsed start time. Each tick writes the
                                // elapsed hours and minutes, formatted by TimeFormat, into the
                                // counter and makes the counter visible.
                                getViewHolder().timer.startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", subIntervalData.getStartTime()),
                                        getViewHolder().counter,
                                        (view, hours, minutes, seconds) -> {
                                            view.setText(TimeFormat.formatTime(hours, minutes));
                                            view.setVisibility(View.VISIBLE);
                                        }
                                     );

                                getViewHolder().timerView.setVisibility(View.VISIBLE);
                            }

                            // Without a start time the interval text shows the in-progress label;
                            // with one, the interval text stays empty because the counter carries
                            // the elapsed time.
                            if (subIntervalData.getStartTime() == null) {
                                datetime.append(getContext().getResources().getString(R.string.in_progress_all));
                            }
                        }

                        break;
                    }
                    // Finished keeps the scheduled background and text colours but uses the open
                    // status shape. Its interval comes from the activity's start and stop times,
                    // so the interval and both of those times must be present.
                    case FINISHED: {
                        getViewHolder().clockStatus.setBackground(getContext().getResources().getDrawable(R.drawable.shape_item_dashboard_status_open, null));
                        ViewDSL.Element.begin(getViewHolder().taskType).setTextView().setBackground(getContext().getDrawable(StandardStatus.FINISHED.getColour())).setText(getContext().getResources().getString(StandardStatus.FINISHED.getText()));
                        ViewDSL.Element.begin(getViewHolder().timeIntervalIcon).setImageView().setImage(R.drawable.ic_duration).setIconColour(getContext().getResources().getColor(R.color.green_v2));

                        datetime.append(getContext().getResources().getString(R.string.time_from_all));
                        datetime.append(" ");
                        datetime.append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", item.getActivity().getInterval().getStartTime()));
                        datetime.append(" ");
                        datetime.append(getContext().getResources().getString(R.string.time_to_all));
                        datetime.append(" ");
                        datetime.append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", item.getActivity().getInterval().getStopTime()));
                        break;
                    }
                    // Daily shows a calendar icon and the all-day text. Any status that matches no
                    // case keeps the scheduled defaults and leaves the interval text empty.
                    case DAILY: {
                        ViewDSL.Element.begin(getViewHolder().timeIntervalIcon).setImageView().setImage(R.drawable.ic_calendar_today).setIconColour(getContext().getResources().getColor(R.color.green_v2));
                        // all day
                        datetime.append(getContext().getResources().getString(R.string.text_all_day));
                    }
                }

                // load time interval to View
                ViewDSL.Element.begin(getViewHolder().workInterval).setTextView().setText(datetime.toString());

                datetime.setLength(0);
            }

            // GONE removes the attachment and comment icons from the layout entirely, so the icons
            // that remain close up.
            if (item.hasDocuments()) {
                getViewHolder().documents.setVisibility(View.VISIBLE);
            } else {
                getViewHolder().documents.setVisibility(View.GONE);
            }

            if (item.hasImages()) {
                getViewHolder().pictures.setVisibility(View.VISIBLE);
            } else {
                getViewHolder().pictures.setVisibility(View.GONE);
            }

            if (item.hasComment()) {
                getViewHolder().comment.setVisibility(View.VISIBLE);
            } else {
                getViewHolder().comment.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected NoFilter getFilter(ArrayList<ActivityDashboardDataObject> items) {
        return null;
    }

    /**
     * Holds the row's views and per-row state; getItemViews sets the views once, and setItemData
     * reads them on every fill.
     */
    public static class ViewHolder {
        private LinearLayout backgroundColour;
        private TextView id;
        private View clockStatus;        // status clock in / clock out
        private TextView title;
        private TextView subTitleOne;
        private TextView subTitleTwo;
        private ColorStateList textColour;        // the layout's title and subtitle colour
        private ImageView timeIntervalIcon;
        private TextView workInterval;
        private LinearLayout timerView;
        private TextView counter;
        private TextView taskType;
        private ImageView pictures;
        private ImageView documents;
        private ImageView comment;

        /**
         * The timer bound to this holder's counter. It is kept here so that the next fill can stop
         * it, and it stays null until the first in-progress item is filled.
         */
        private Timer timer;
    }
}
