/*
 * Row adapter for the break intervals of a mechanical report, where each break record also serves
 * as its own time interval. The label is the break code's text, and the icon is the light image of
 * the break type looked up from that code.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.content.Context;

import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

public final class BreakIntervalsArrayAdapter extends AbstractMechanicalReportArrayAdapter<
        MechanicalReportBreakIntervalData,
        MechanicalReportBreakIntervalData,
        NoFilter> {

    public BreakIntervalsArrayAdapter(final Context ctx,
                                      final ArrayList<MechanicalReportBreakIntervalData> data,
                                      final OnClickListener listener) {
        super(ctx, data, listener);
    }

    @Override
    protected String getName(final MechanicalReportBreakIntervalData item) {
        return item.getReportBreakCode().getText();
    }

    @Override
    protected MechanicalReportBreakIntervalData getWorkInterval(final MechanicalReportBreakIntervalData item) {
        // The break record holds its own start, stop and status, so it is returned unchanged as
        // the interval.
        return item;
    }

    @Override
    protected int getImage(final MechanicalReportBreakIntervalData item) {
        return MechanicalReportBreakType.getByValue(item.getReportBreakCode().getBreakType()).getLightImage();
    }
}
