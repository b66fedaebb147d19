/*
 * Clocks the current user into a new work interval linked to a mechanical report. The User task
 * reads the user's active work interval. If there is none, it builds the insert operations at
 * once; if there is one, it first clocks that one out through ClockOut.Work and builds the inserts
 * only if that succeeds. The built list is applied as one batch, after which duplicate intervals
 * for the report are marked deleted. The task then reports CLOCK_IN_SUCCESS and requests a report
 * sync, or CLOCK_IN_FAIL.
 */
package com.by.mato.rolan.reports.mechanicalReport.clockInModule;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.clockInModule.ClockOut;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.enums.WorkIntervalRule;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelperOld;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

import java.util.ArrayList;
import java.util.Date;

public final class StartWorkInterval {
    /**
     * Private so the class serves only as a holder for the nested User class.
     */
    private StartWorkInterval() {
    }

    private static final String TAG = "StartWorkInterval";

    public static class User extends AbstractClock<AbstractClock.OnCompleteListener, Integer, Void, Boolean> {
        /**
         * Always returns START_NEW_WORK_INTERVAL, so when an interval is open the switch below
         * always takes the clock-out path and never reaches default.
         */
        private WorkIntervalRule getWorkIntervalRule() {
            return WorkIntervalRule.START_NEW_WORK_INTERVAL;
        }

        /**
         * reportId goes to the superclass, but doInBackground reads reportId[0] from the task
         * arguments. An empty argument array throws inside the try, and the task returns false.
         */
        public User(Context context, int reportId, DeviceId deviceId, Date eventTime,
                    OnCompleteListener listener) {
            super(context, deviceId, reportId, null, eventTime, listener);
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Integer... reportId) {
            try {
                // Read before any change, so it reflects the interval open before this clock-in.
                WorkIntervalData workInterval = WorkIntervalHelper.getActiveWorkIntervalForUser(getContentResolver());
                // Built before the branch so both paths insert identical values, linked to the
                // report through reportId[0].
                ContentValues contentValuesForWorkInterval = WorkIntervalHelper.setContentValuesForClockIn(
                        DeviceId.GSM, ApplicationSingleton.getInstanceId(), UserSingleton.getId(), getEventTimeForSave(),
                        null, UserSingleton.getId(), null, reportId[0]);

                // Stays empty if the earlier clock-out fails, which makes the task return false
                // without applying anything.
                ArrayList<ContentProviderOperation> content = new ArrayList<>();

                if (workInterval == null) {
                    content = execute(contentValuesForWorkInterval, reportId[0], getDeviceLocation());
                } else {
                    switch (getWorkIntervalRule()) {
                        case CONTINUE_WITH_WORK_INTERVAL:
                        case START_NEW_WORK_INTERVAL:
                            // the active work interval is clocked out before a new one is started
                            boolean isUserClockedOut = new ClockOut.Work(getContext(), DeviceId.USER, UserSingleton.getId(),
                                    true, getEventTime(), null).executeClockOut(workInterval);
                            if (isUserClockedOut) {
                                content = execute(contentValuesForWorkInterval, reportId[0], getDeviceLocation());
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (!content.isEmpty()){
                    // Returns true when the batch gives a non-empty result array.
                    boolean isResult = getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", content).length != 0;

                    if(isResult){
                        // Reloads the report after the batch and passes its employee's work
                        // interval id together with the report id. An exception here is caught
                        // below, so the task returns false even though the batch is already
                        // applied.
                        MechanicalReportData mechanicalReportData = MechanicalReportHelper.getMechanicalReportById(getContentResolver(), reportId[0]);
                        WorkIntervalHelper.markDuplicatesAsDeletedByMechanicalReportId(getContentResolver(), reportId[0], mechanicalReportData.getEmployee().getWorkInterval().getId());
                    }

                    return isResult;
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "doInBackground", e);
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // A sync of mechanical reports is requested only on success, after the listener is
            // told.
            if (result) {
                getListener().onComplete(ClockStatus.CLOCK_IN_SUCCESS);
                AccountHelper.requestSync(getContext(), SyncJob.MECHANICAL_REPORT_SYNC);
            } else {
                getListener().onComplete(ClockStatus.CLOCK_IN_FAIL);
            }
        }

        /**
         * Only builds the operations and does not touch the database; the caller applies them. The
         * report update takes work_interval_id from the id of the inserted row by back reference.
         * For example, an insert that returns a row URI ending in 42 gives the report
         * work_interval_id 42.
         */
        public static ArrayList<ContentProviderOperation> execute(ContentValues workIntervalData,
                                                                  int reportId, Location deviceLocation) throws Exception {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            if (deviceLocation != null) {
                // Assumes the location is added as the single operation at index 0, which puts the
                // interval insert at index 1.
                LocationHelperOld.addOperationForLocation(operations, deviceLocation);
                operations.add(ContentProviderOperation
                        .newInsert(StandardContentProvider.CONTENT_URI_WORK_INTERVAL)
                        .withValues(workIntervalData)
                        .withValueBackReference("clock_in_location_id", 0)
                        .build());
                // Reads index 1, the work interval insert, and also marks the report's sync status
                // as changed.
                operations.add(ContentProviderOperation
                        .newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                        .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
                        .withValueBackReference("work_interval_id", 1)
                        .withSelection("id=?", new String[]{String.valueOf(reportId)})
                        .build());
            } else {
                // Without a location the insert is operation 0, so the back reference below reads
                // index 0.
                operations.add(ContentProviderOperation
                        .newInsert(StandardContentProvider.CONTENT_URI_WORK_INTERVAL)
                        .withValues(workIntervalData)
                        .build());
                operations.add(ContentProviderOperation
                        .newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                        .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue())
                        .withValueBackReference("work_interval_id", 0)
                        .withSelection("id=?", new String[]{String.valueOf(reportId)})
                        .build());
            }

            return operations;
        }
    }
}
