/*
 * Contract for the daily tasks screen. Its view shows the task list, sync state and dialogs and
 * opens transporter or mechanical reports. Its presenter loads tasks, syncs, clocks users in and
 * checks for auto logout.
 */
package com.by.mato.rolan.dashboard.contracts;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

import java.util.ArrayList;
import java.util.HashMap;

public interface IDailyTasksFragmentContractOld {

    interface View extends IAbstractFragmentContract.View<Presenter> {
        void updateListAdapter(ArrayList<DailyTaskData> dailyTasks);

        void updateSyncLockIcon();

        void showOnSyncFailDialog();

        void showNoConnectionDialog();

        void showBadConnectionDialog();

        void hideRefreshIndicator();

        void updateSyncStatusIcon(boolean isSynced);

        void showActiveTransporterFoundDialog();

        void openTransporter(TransporterData transporterData);

        /**
         * Here the quantity dialog gets only the ClockData, whereas the clock-out dialog's view is
         * also given the user id.
         */
        void showQuantityDialog(ClockData clockData);

        void openMechanicalReport(MechanicalReportData mechanicalReportData);

        void hideSyncInProgressDialog();

        void showSyncInProgressDialog();

        public void updateRightMenu();
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void loadDailyTasks(Context context);

        void registerReceiver(Context context);

        void unregisterReceiver(Context context);

        /**
         * Named as a check: the presenter decides whether to open the transporter or to show the
         * active-transporter dialog instead.
         */
        void canOpenTransporter(TransporterData transporterData);

        /**
         * clockInUser takes the activity id. executeClockIn takes only the user id and a
         * FragmentManager.
         */
        void clockInUser(Context context, int selectedActivityId, int userId);

        /**
         * This overload takes the report to open, while the one without arguments returns a map
         * from String keys to Integer values.
         */
        void openMechanicalReport(MechanicalReportData mechanicalReportData);

        HashMap<String, Integer> openMechanicalReport();

        /**
         * Takes an application Context, so the sync does not need a particular screen's Context.
         */
        void executeSync(Context applicationContext);

        void executeClockIn(Context context, FragmentManager fragmentManager, int userId);

        void checkForAutoLogout(Context context);
    }
}
