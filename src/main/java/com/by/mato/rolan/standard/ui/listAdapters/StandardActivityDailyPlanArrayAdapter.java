/*
 * Maps ClockData fields onto the hooks of AbstractDailyPlanArrayAdapter so that ClockData rows
 * appear in the daily plan list as basic tasks. Title, subtitles, clock times and schedule times
 * pass through from the item unchanged.
 */
package com.by.mato.rolan.standard.ui.listAdapters;

import android.content.Context;

import com.by.mato.rolan.dashboard.view.listAdapters.AbstractDailyPlanArrayAdapter;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.planningModule.enums.TaskType;

import java.util.ArrayList;

public class StandardActivityDailyPlanArrayAdapter extends AbstractDailyPlanArrayAdapter<ClockData> {
    public StandardActivityDailyPlanArrayAdapter(Context context, ArrayList<ClockData> objects) {
        super(context, objects);
    }

    @Override
    protected int getTaskStatus(ClockData item) {
        // Reports status 0 for every item, whatever its clock status.
        return 0;
    }

    @Override
    protected TaskType getTaskType() {
        // Every item is typed as a basic task.
        return TaskType.BASIC_TASK;
    }

    @Override
    protected String getTitle(ClockData item) {
        return item.getName();
    }

    @Override
    protected String getSubTitleOne(ClockData item) {
        return item.getPackageName();
    }

    @Override
    protected String getSubTitleTwo(ClockData item) {
        return item.getProjectName();
    }

    @Override
    protected String getClockInTime(ClockData item) {
        return item.getClockInTime();
    }

    @Override
    protected String getClockOutTime(ClockData item) {
        return item.getClockOutTime();
    }

    @Override
    protected String getScheduleFrom(ClockData item) {
        return item.getScheduleFrom();
    }

    @Override
    protected String getScheduleTo(ClockData item) {
        return item.getScheduleTo();
    }

    @Override
    protected boolean hasComment(ClockData item) {
        // Requires a non-null comment; an empty string counts as no comment.
        return item.getComment().length() > 0;
    }
}
