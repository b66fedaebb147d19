/*
 * Pairs a view and a presenter for a screen that lists a report's break codes. The view shows
 * transport or maintenance break lists, refreshes them, binds a ReportBreakCodeData to a ViewDSL
 * element, shows a save-failure dialog and opens the dashboard. The presenter takes button clicks,
 * identified by line id and report id, and the event time.
 */
package com.by.mato.rolan.reports.interfaces;

import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;
import java.util.Date;

public interface IAbstractReportBreakFragmentContract {

    interface View extends IAbstractReport<Presenter> {
        String getFragmentTitle();
        String getHint();
        void openDashboardFragment();
        void showTransportBreaks(ArrayList<ReportBreakCodeData> reportBreakCodeDataArrayList);
        void showMaintenanceBreaks(ArrayList<ReportBreakCodeData> reportBreakCodeDataArrayList);
        void showSaveFailDialog();
        void updateBreaks(ArrayList<ReportBreakCodeData> reportBreakCodeDataArrayList);
        void setElement(ReportBreakCodeData reportBreakCodeData, ViewDSL.Element element);
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        /**
         * The button and the id of its parent line identify which break row was clicked.
         */
        void onBtnClick(android.view.View button, int lineId, int reportId);
        void setEventTime(Date time);
    }

}
