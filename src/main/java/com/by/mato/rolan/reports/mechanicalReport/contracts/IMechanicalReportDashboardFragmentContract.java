/*
 * Declares the contract between the mechanical report dashboard's presenter and view. The
 * presenter exposes the report, the attachment in use and the active break interval, stops those
 * intervals, loads break codes, and registers and unregisters a receiver on a Context. The view
 * receives count, hour and minute summaries and hour, minute and second timer values for each
 * running interval. It also receives the items in use, the report status and save or delete
 * failure dialogs.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import android.content.Context;
import android.location.Location;

import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.interfaces.IStandardReportDashboardPresenter;
import com.by.mato.rolan.reports.interfaces.IStandardReportDashboardView;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.RunHoursDialogFragment;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.util.ArrayList;

public interface IMechanicalReportDashboardFragmentContract {

    interface Presenter extends IStandardReportDashboardPresenter {

        MechanicalReportData getMechanicalReport();

        AttachmentData getAttachmentInUse();

        /**
         * Takes only an hour and a minute, so this call sets no seconds on the start time.
         */
        void updateStartBreakIntervalTime(int hour, int min);

        void loadBreakCodes();

        void updateBreaksInfo();

        void updateAttachmentsInfo();

        void stopAttachmentInterval();

        MechanicalReportBreakIntervalData getActiveBreakInterval();

        /**
         * Unlike the break list presenter's version, this method takes no interval id, so the
         * presenter picks the interval to stop. markBreakIntervalAsDeleted below likewise takes no
         * argument.
         */
        void stopBreakInterval(Location startLocation, Location endLocation);

        void markBreakIntervalAsDeleted();

        /**
         * Pair this with unregisterReceiver, using the same Context.
         */
        void registerReceiver(Context context);

        void unregisterReceiver(Context context);
    }

    interface View extends IStandardReportDashboardView<Presenter> {

        void updateVehicleInfo(MechanicalReportData.Vehicle vehicle);

        /**
         * The DialogType argument tells the run hours dialog which variant to show for this
         * report.
         */
        void showRunHoursDialog(MechanicalReportData mechanicalReport, RunHoursDialogFragment.DialogType type);

        void openBreakFragment(ArrayList<ReportBreakCodeData> arrayList);

        /**
         * The two info updates take a count, hours and minutes. Every timer update here uses the
         * same hours, minutes, seconds split.
         */
        void updateAttachmentsInfo(int count, int hours, int minutes);

        void updateBreaksInfo(int count, int hours, int minutes);

        void updateAttachmentInUseTimer(int hours, int minutes, int seconds);

        void updateBreakMealInUseTimer(int hours, int minutes, int seconds);

        void updateWorkIntervalTimer(int hours, int minutes, int seconds);

        void updateActiveBreakIntervalTimer(int hours, int minutes, int seconds);

        void updateAttachmentInUse(AttachmentData attachmentData);

        /**
         * Takes the clock-in module's BreakIntervalData, not the report's own break interval type
         * used by updateActiveBreakInterval.
         */
        void updateBreakMealInUse(BreakIntervalData breakIntervalData);

        void updateActiveBreakInterval(MechanicalReportBreakIntervalData breakInterval);

        void selectMealIcon();

        void deselectMealIcon();

        void updateStatus(ReportStatus status);

        void updateFinishReportButton(boolean status);

        void showSaveFailDialog();

        void showDeleteFailDialog();
    }

}
