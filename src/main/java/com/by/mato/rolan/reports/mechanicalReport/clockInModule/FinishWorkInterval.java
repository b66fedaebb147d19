/*
 * Finishes a mechanical report in one content provider batch. The batch stops the report vehicle's
 * work interval, clocks out the user's active work interval and any open break in it, and sets the
 * report to FINISHED with its sync status marked as changed. Every update uses the same stop time
 * string. When a location is given, it is added first so that each update can take the new
 * location id by back reference to operation 0. User calls the static execute from doInBackground
 * and notifies its listener only when execute returns true.
 */
package com.by.mato.rolan.reports.mechanicalReport.clockInModule;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelperOld;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.VehicleWorkIntervalHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

import java.util.ArrayList;
import java.util.Date;

/*
    Purpose: to stop the report's vehicle work interval, clock out the user's active work interval
    and break, and mark the report as finished
 */
public final class FinishWorkInterval {
    /**
     * Private so the class serves only as a holder for the nested User class.
     */
    private FinishWorkInterval() {
    }

    /**
     * Tag written with every error this file logs.
     */
    private static final String TAG = "FinishWorkInterval";

    /**
     * Background clock task with Integer arguments, no progress type and a Boolean result.
     */
    public static class User extends AbstractClock<AbstractClock.OnCompleteListener, Integer, Void, Boolean> {
        /**
         * Supplies both the id of the vehicle work interval to stop and the id of the report to
         * mark finished.
         */
        private final MechanicalReportData reportData;

        public MechanicalReportData getReportData() {
            return reportData;
        }

        public User(Context context, DeviceId deviceId, MechanicalReportData reportData, Date eventTime,
                    OnCompleteListener listener) {
            // Both nulls fill the superclass slots that StartWorkInterval uses for the report id;
            // here the report travels in reportData instead.
            super(context, deviceId, null, null, eventTime, listener);
            this.listener = listener;
            this.reportData = reportData;
        }

        @Override
        protected Boolean doInBackground(Integer... reportId) {
            try {
                // Passes -1 as finalHour, the stop time formatted for saving, and the superclass's
                // device location, which may be null.
                return execute(getContentResolver(), getReportData(), -1, getEventTimeForSave(), getDeviceLocation());
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "doInBackground", e);
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if(result){
                getListener().onComplete(ClockStatus.CLOCK_IN);
            }
        }

        /**
         * Static so it can also run outside the task. It reads the active work interval and break
         * before building the batch, then applies every change together. It requires reportData to
         * hold a vehicle with a work interval, because a null there throws and is logged. It
         * returns true when the batch gives a non-empty result array, and false on any exception.
         */
        public static boolean execute(ContentResolver contentResolver, MechanicalReportData reportData,
                                      double finalHour, String stopDateTime, Location location) {
            try {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                // Built once and used in both branches below; only the stop time and finalHour are
                // set from the arguments.
                ContentValues update = VehicleWorkIntervalHelper
                        .setContentValuesForStopWorkInterval(stopDateTime, null, finalHour, null, null);

                if (location != null) {
                    // Must run while the list is still empty so the location operation sits at
                    // index 0, which every back reference in this method reads.
                    LocationHelperOld.addOperationForLocation(operations, location);
                    // stop_device_location_id takes the id produced by operation 0, the location
                    // just added.
                    operations.add(ContentProviderOperation
                            .newUpdate(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL)
                            .withValues(update)
                            .withValueBackReference("stop_device_location_id", 0)
                            .withSelection("id=?",
                                    new String[]{String.valueOf(reportData.getVehicle().getWorkInterval().getId())})
                            .build());
                } else {
                    // Without a location, the same update is added with no location column set.
                    operations.add(ContentProviderOperation
                            .newUpdate(StandardContentProvider.CONTENT_URI_VEHICLE_WORK_INTERVAL)
                            .withValues(update)
                            .withSelection("id=?",
                                    new String[]{String.valueOf(reportData.getVehicle().getWorkInterval().getId())})
                            .build());
                }

                // Queried outside the batch, so the clock-out below targets whichever interval is
                // open at this moment.
                WorkIntervalData activeWorkIntervalForUser = WorkIntervalHelper.getActiveWorkIntervalForUser(contentResolver);

                if (activeWorkIntervalForUser != null) {
                    // Clock-out values use DeviceId.GSM, the app instance id and the current user
                    // id with the shared stop time.
                    ContentValues clockOutDataUser = WorkIntervalHelper.setContentValuesForClockOut(DeviceId.GSM, ApplicationSingleton.getInstanceId(),
                            UserSingleton.getId(), stopDateTime, null, false);

                    // Looks only inside the active work interval; null means no break is open and
                    // no break update is added.
                    BreakIntervalData activeBreakIntervalForUser = BreakIntervalHelper
                            .getActiveBreakIntervalByWorkIntervalId(contentResolver, activeWorkIntervalForUser.getId());


                    // The location branch repeats the earlier choice, adding clock_out_location_id
                    // back references to operation 0.
                    if (location != null) {
                        operations.add(ContentProviderOperation
                                .newUpdate(StandardContentProvider.CONTENT_URI_WORK_INTERVAL)
                                .withValues(clockOutDataUser)
                                .withValueBackReference("clock_out_location_id", 0)
                                .withSelection("id=?",
                                        new String[]{String.valueOf(activeWorkIntervalForUser.getId())})
                                .build());

                        if (activeBreakIntervalForUser != null) {
                            ContentValues clockOutBreakData = BreakIntervalHelper.setContentValuesForClockOut(
                                    DeviceId.GSM, UserSingleton.getId(), stopDateTime, null);
                            operations.add(ContentProviderOperation
                                    .newUpdate(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL)
                                    .withValues(clockOutBreakData)
                                    .withValueBackReference("clock_out_location_id", 0)
                                    .withSelection("id=?",
                                            new String[]{String.valueOf(activeBreakIntervalForUser.getId())})
                                    .build());
                        }
                    } else {
                        // Same work and break clock-outs as above, without a location reference.
                        operations.add(ContentProviderOperation
                                .newUpdate(StandardContentProvider.CONTENT_URI_WORK_INTERVAL)
                                .withValues(clockOutDataUser)
                                .withSelection("id=?",
                                        new String[]{String.valueOf(activeWorkIntervalForUser.getId())})
                                .build());

                        if (activeBreakIntervalForUser != null) {
                            ContentValues clockOutBreakData = BreakIntervalHelper.setContentValuesForClockOut(
                                    DeviceId.GSM, UserSingleton.getId(), stopDateTime, null);
                            operations.add(ContentProviderOperation
                                    .newUpdate(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL)
                                    .withValues(clockOutBreakData)
                                    .withSelection("id=?",
                                            new String[]{String.valueOf(activeBreakIntervalForUser.getId())})
                                    .build());
                        }
                    }
                }

                // Added whether or not the user had an active work interval, so the report is
                // always marked FINISHED and flagged for sync when the batch succeeds.
                ContentValues reportUpdate = new ContentValues();
                reportUpdate.put("status_id", ReportStatus.FINISHED.getValue());
                reportUpdate.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());
                operations.add(ContentProviderOperation
                        .newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT)
                        .withValues(reportUpdate)
                        .withSelection("id=?", new String[]{String.valueOf(reportData.getId())})
                        .build());

                // With a location, open interval and break, the order is location operation,
                // vehicle interval stop, work interval clock-out, break clock-out, report update.
                // A failing operation throws, and the exception is caught below.
                return contentResolver.applyBatch("com.by.rolan.epro.contentprovider", operations).length != 0;
            } catch (Exception e) {
                // Logged under the name executeClockOut, not execute.
                ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "executeClockOut", e);
            }
            return false;
        }
    }
}
