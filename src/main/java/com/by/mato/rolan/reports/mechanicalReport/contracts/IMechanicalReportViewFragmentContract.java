/*
 * Declares the contract for viewing one mechanical report. The presenter exposes the report and,
 * each time with a Context, changes its status or duplicates it. The view fills in the date,
 * employee hours, vehicle, location, comment, status and summaries, and refreshes the decision
 * buttons. It can also open the dashboard for a report or show a status change failure.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import android.content.Context;

import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.interfaces.IStandardReportDashboardView;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IMechanicalReportViewFragmentContract {

    interface Presenter extends IAbstractFragmentContract.Presenter {

        MechanicalReportData getMechanicalReport();

        void changeStatus(Context context, ReportStatus chooseStatus);

        void duplicateMechanicalReport(Context context);
    }

    interface View extends IStandardReportDashboardView<Presenter> {

        void updateDate(String date);

        /**
         * Hours and minutes arrive here as strings, while the break and attachment summaries take
         * ints.
         */
        void updateEmployeeInfo(String hours, String minutes);

        /**
         * Vehicle info arrives as a Double elapsed time, unlike the dashboard view, which takes a
         * vehicle object.
         */
        void updateVehicleInfo(Double calculateElapsedTime);

        void updateLocationInfo(String location);

        void showComment(String comment);

        void updateStatus(ReportStatus status);

        void updateDecisionButtons();

        void goToDashboard(MechanicalReportData mechanicalReport);

        void showStatusChangedFailAlert();

        /**
         * Takes a count, hours and minutes, like the dashboard's info updates.
         */
        void updateBreaksInfo(int count, int hours, int minutes);

        void updateAttachmentsInfo(int count, int hours, int minutes);
    }

}
