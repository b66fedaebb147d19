/*
 * Plugs TransporterData into the dashboard's daily-plan row adapter by answering each of its
 * per-item questions with a fixed value. None of the overrides reads the data object, so every row
 * gets the same answers whatever it holds.
 */
package com.by.mato.rolan.reports.transporterReport.view.listAdapters;

import android.content.Context;

import com.by.mato.rolan.dashboard.view.listAdapters.AbstractDailyPlanArrayAdapter;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;

import java.util.ArrayList;

public class PrevoznicaDailyPlanArrayAdapter extends AbstractDailyPlanArrayAdapter<TransporterData> {


    public PrevoznicaDailyPlanArrayAdapter(Context context, ArrayList<TransporterData> dataObjects) {
        super(context, dataObjects);
    }

    /**
     * The method takes no item, so BASIC_TASK applies to the whole list.
     */
    @Override
    protected TaskType getTaskType() {
        return TaskType.BASIC_TASK;
    }

    @Override
    protected boolean hasComment(TransporterData dataObject) {
        return false;
    }

    /**
     * This and every text getter below return null, so the base adapter gets no schedule,
     * clock-in, clock-out, title or subtitle string for any row.
     */
    @Override
    protected String getScheduleFrom(TransporterData dataObject) {
        return null;
    }

    @Override
    protected String getScheduleTo(TransporterData dataObject) {
        return null;
    }

    @Override
    protected String getClockInTime(TransporterData dataObject) {
        return null;
    }

    @Override
    protected String getClockOutTime(TransporterData dataObject) {
        return null;
    }

    @Override
    protected String getTitle(TransporterData dataObject) {
        return null;
    }

    @Override
    protected String getSubTitleOne(TransporterData dataObject) {
        return null;
    }

    @Override
    protected String getSubTitleTwo(TransporterData dataObject) {
        return null;
    }

    /**
     * Status 0 is returned for every item.
     */
    @Override
    protected int getTaskStatus(TransporterData dataObject) {
        return 0;
    }
}
