package com.by.mato.rolan.reports.mechanicalReport.contracts;

import android.location.Location;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

import java.util.Date;

/**
 * Contract for the list of break intervals within one report.
 */
public interface IReportBreakArrayAdapterFragmentContract {

    interface Presenter extends IAbstractArrayAdapterPresenter {

        MechanicalReportBreakIntervalData getActiveBreakInterval();

        /**
         * The break interval id distinguishes this from the dashboard's stopBreakInterval, which has none.
         */
        void stopBreakInterval(Location deviceLocation, Location trackerLocation, int breakIntervalId);

        /**
         * Identifies the interval by its id, not by the data object.
         */
        void markBreakIntervalAsDeleted(int breakIntervalId);

        MechanicalReportData getMechanicalReport();

        /**
         * Event time is supplied by the caller as a Date.
         */
        void setEventTime(Date date);
    }

    interface View extends IAbstractIntervalArrayAdapterView<Presenter, MechanicalReportBreakIntervalData> {

        void updateActiveBreakIntervals(MechanicalReportBreakIntervalData breakIntervalData);

        void showDeleteFailDialog();
    }


}
