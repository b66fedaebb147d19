/*
 * Renders one daily-plan row for any item type: subclasses supply the title, subtitles, status
 * code, clock and schedule times and comment flag through the abstract accessors, and this class
 * turns them into views. getItemViews looks up the row's views into the shared holder from
 * getViewHolder() and sets their fonts and interval colour. setItemData then fills those same
 * holder fields, so it relies on getItemViews having run for that holder first. The status code
 * picks both the row background and the shape of the time-interval text.
 */
package com.by.mato.rolan.dashboard.view.listAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

/**
 * Abstract array adapter for daily plan
 * @param <TItemData> item object to display in ListView
 */

public abstract class AbstractDailyPlanArrayAdapter<TItemData>
        extends AbstractArrayAdapter<AbstractDailyPlanArrayAdapter.ViewHolder, TItemData, NoFilter>
{
    public AbstractDailyPlanArrayAdapter(Context context, ArrayList<TItemData> items) {
        super(context, items);
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_daily_task_old;
    }

    @Override
    protected void getItemViews(View v) {
        // Each lookup stores into the holder from getViewHolder(); the fields setItemData writes
        // to (background, title, subtitles, interval and comment) must exist in the layout, or the
        // fill dereferences a null view.
        getViewHolder().backgroungColour = (LinearLayout) v.findViewById(R.id.linear_layout_colour);
        getViewHolder().title = (TextView) v.findViewById(R.id.title);
        getViewHolder().subTitleOne = (TextView) v.findViewById(R.id.sub_title_one);
        getViewHolder().subTitleTwo = (TextView) v.findViewById(R.id.sub_title_two);
        getViewHolder().timeIntervalIcon = (ImageView) v.findViewById(R.id.time_interval_icon);
        getViewHolder().timeInterval = (TextView) v.findViewById(R.id.work_interval);
        getViewHolder().duration = (TextView) v.findViewById(R.id.duration);
        getViewHolder().comment = (ImageView) v.findViewById(R.id.comment);
        getViewHolder().clockStatus = v.findViewById(R.id.clock_status);

        // Fonts come from the app's assets: medium for the title, regular for the first subtitle,
        // italic for the interval text.
        Typeface medium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        getViewHolder().title.setTypeface(medium);

        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        getViewHolder().subTitleOne.setTypeface(regular);

        Typeface italic = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Italic.ttf");
        getViewHolder().timeInterval.setTypeface(italic);

        // The later setTypeface call with Typeface.BOLD replaces the plain italic face set just
        // above, asking for the bold style of the italic font, and the interval text is coloured
        // green.
        getViewHolder().timeInterval.setTextColor(getContext().getResources().getColor(R.color.green_v2));
        getViewHolder().timeInterval.setTypeface(italic, Typeface.BOLD);
    }

    @Override
    protected void setItemData(View v, TItemData item, int position) {
        getViewHolder().title.setText(getTitle(item));

        // A null subtitle is removed with GONE so it takes no space, while any non-null value,
        // even an empty one, is shown. Visibility is set in both branches so a view hidden by an
        // earlier fill is shown again. The accessor is called twice, so it must return the same
        // value each time.
        if (getSubTitleOne(item) == null) {
            getViewHolder().subTitleOne.setVisibility(View.GONE);
        } else {
            getViewHolder().subTitleOne.setVisibility(View.VISIBLE);
            getViewHolder().subTitleOne.setText(getSubTitleOne(item));
        }

        if (getSubTitleTwo(item) == null) {
            getViewHolder().subTitleTwo.setVisibility(View.GONE);
        } else {
            getViewHolder().subTitleTwo.setVisibility(View.VISIBLE);
            getViewHolder().subTitleTwo.setText(getSubTitleTwo(item));
        }

        // Collects the interval text for the status branch below; it starts empty, so a status
        // that appends nothing clears the interval view.
        StringBuilder datetime = new StringBuilder();

        TaskStatus status = TaskStatus.getByValue(getTaskStatus(item));
        switch (status) {
            // Example: schedule strings "08:00" and "16:00" give "08:00 - 16:00". The strings are
            // appended as the subclass returns them, and a null one appears as the text "null".
            case SCHEDULED: {
                // white background
                getViewHolder().backgroungColour.setBackgroundColor(getContext().getResources().getColor(R.color.white));

                datetime.append(getScheduleFrom(item));
                datetime.append(" - ");
                datetime.append(getScheduleTo(item));
                break;
            }
            // In progress shows only the clock-in time with an open dash, e.g. "08:00 -", on a
            // light green background.
            case IN_PROGRESS: {
                // green background
                getViewHolder().backgroungColour.setBackgroundColor(getContext().getResources().getColor(R.color.light_green));

                datetime.append(getClockInTime(item));
                datetime.append(" -");
                break;
            }
            // Finished shows clock-in to clock-out, e.g. "08:00 - 12:30", on a light orange
            // background.
            case FINISHED: {
                // orange background
                getViewHolder().backgroungColour.setBackgroundColor(getContext().getResources().getColor(R.color.light_orange));

                datetime.append(getClockInTime(item));
                datetime.append(" - ");
                datetime.append(getClockOutTime(item));

                break;
            }
            // Daily items show the localized all-day text instead of times, on white.
            case DAILY:
                // white background
                getViewHolder().backgroungColour.setBackgroundColor(getContext().getResources().getColor(R.color.white));

                // all day
                datetime.append(getContext().getResources().getString(R.string.text_all_day));
                break;
            // Any other status sets no background and appends nothing, so the interval text
            // becomes empty and the background keeps whatever it had before.
            default: {

            }
        }

        getViewHolder().timeInterval.setText(datetime.toString());
        datetime.setLength(0);

        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without comments
        // line up.
        if (hasComment(item)) {
            getViewHolder().comment.setVisibility(View.VISIBLE);
        } else {
            getViewHolder().comment.setVisibility(View.INVISIBLE);
        }

        getTaskType().ordinal();
    }

    /**
     * Per-item accessors each subclass implements: a null from either subtitle accessor hides that
     * line, getTaskStatus must return a code TaskStatus.getByValue maps, and the time strings are
     * shown exactly as returned.
     */
    protected abstract String getTitle(TItemData item);
    protected abstract String getSubTitleOne(TItemData item);
    protected abstract String getSubTitleTwo(TItemData item);
    protected abstract int getTaskStatus(TItemData item);
    protected abstract String getClockInTime(TItemData item);
    protected abstract String getClockOutTime(TItemData item);
    protected abstract boolean hasComment(TItemData item);
    protected abstract TaskType getTaskType();
    protected abstract String getScheduleFrom(TItemData item);
    protected abstract String getScheduleTo(TItemData item);

    @Override
    protected NoFilter getFilter(ArrayList<TItemData> items) {
        return null;
    }

    /**
     * Holds the views found in getItemViews; its fields are private, but the enclosing adapter can
     * still read and write them directly because it is the outer class.
     */
    public static class ViewHolder {
        private LinearLayout backgroungColour;
        private TextView title;
        private TextView subTitleOne;
        private TextView subTitleTwo;
        private ImageView timeIntervalIcon;
        private TextView timeInterval;
        private TextView duration;
        private ImageView comment;
        private View clockStatus;        // status clock in / clock out
    }
}
