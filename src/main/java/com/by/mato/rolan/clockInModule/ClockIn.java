/*
 * Clocks an employee into an activity or a break by writing rows through content-resolver helpers,
 * and offers a dialog that clocks in from scanned QR fields. In the QR path, ActivityByQR shows
 * the scanned names. On confirm, ExecuteActivityClockIn finds or creates the project, work order,
 * task and activity for the scanned web ids, then starts ClockIn.Activity with the resulting
 * ClockData. ClockIn.Activity clocks the employee out of the open activities, clocks in the chosen
 * or copied activity, and opens or reuses a work interval. Break and Breaks open break intervals
 * through the inherited executeClockInBreakInterval. Failures are written to the error log and
 * turned into null, -1, false or CLOCK_IN_FAIL rather than thrown.
 */
package com.by.mato.rolan.clockInModule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.dialogs.QuantityDialog;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.ActivityData;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelperOld;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;

public final class ClockIn {

    /**
     * Also used as the prefix of each nested class's tag, so error reports read like
     * "ClockIn.Break".
     */
    private static final String TAG = "ClockIn";

    /**
     * Never instantiated; the class only holds the static QR parsers and the nested tasks and
     * dialog.
     */
    private ClockIn() {
    }

    /**
     * Reads the leading number of a QR field in the form "number/..." or a plain number.
     */
    static Integer getQRNumber(Context context, String qrData) {
        // Examples: "12/A" gives 12 and "12" gives 12. "A/3" gives null because only the part
        // before the first slash is read. An empty string fails the digit match and gives null. A
        // digit string too long for an int matches the pattern, but Integer.valueOf throws; the
        // exception is logged and null is returned.
        try {
            if (qrData != null) {
                if (!qrData.isEmpty() && qrData.contains("/")) {
                    String[] s = qrData.split("/");
                    // The length check matters because "/".split("/") drops trailing empty parts
                    // and returns an empty array. "/5" yields "" as the first part, which fails
                    // the digit match.
                    if (s.length > 0 && s[0].matches("\\d+")) {
                        return Integer.valueOf(s[0]);
                    }
                } else if (qrData.matches("\\d+")) {
                    return Integer.valueOf(qrData);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(context.getContentResolver(), AbstractClock.CLOCKING_MODULE, TAG, "getQRNumber", e);
        }
        return null;
    }

    /**
     * Reads the numeric web ids of a QR field in the form "id-id-..." or a plain number.
     */
    static Integer[] getWebIds(Context context, String qrData) {
        // Example: "3-7-x-9" gives [3, 7, 9] and "5" gives [5]. A string with no dash and
        // non-digit content gives null, as does an overflowing number through the catch. Callers
        // read the result by position, so the order of the dash-separated parts matters.
        try {
            if (qrData != null) {
                ArrayList<Integer> key = new ArrayList<>();
                if (!qrData.isEmpty() && qrData.contains("-")) {
                    String[] s = qrData.split("-");
                    if (s.length > 0) {
                        for (String str : s) {
                            if (str.matches("\\d+")) {
                                key.add(Integer.parseInt(str));
                            }
                        }
                        // Non-numeric parts are dropped rather than kept as placeholders, so one
                        // bad part shifts every later id one position to the left.
                        return key.toArray(new Integer[0]);
                    }
                } else if (qrData.matches("\\d+")) {
                    return new Integer[]{Integer.valueOf(qrData)};
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(context.getContentResolver(), AbstractClock.CLOCKING_MODULE, TAG, "getWebIds", e);
        }
        return null;
    }

    /**
     * Background task that clocks one employee into one activity. The first parameter is used only
     * if it is a ClockData; any other type leaves the activity list empty and the task reports
     * false.
     */
    public static class Activity<TParams> extends AbstractClock<AbstractClock.OnCompleteListener, TParams, Void, Boolean> {

        private static final String TAG = ClockIn.TAG + ".Activity";

        /**
         * Same as the full constructor but with no completion listener.
         */
        public Activity(final Context context, DeviceId deviceId, int employeeId) {
            this(context, deviceId, employeeId, null);
        }

        public Activity(final Context context, DeviceId deviceId, int employeeId, final OnCompleteListener onCompleteListener) {
            super(context, deviceId, employeeId, null, null, onCompleteListener);
        }

        @SafeVarargs
        @Override
        protected final Boolean doInBackground(TParams... params) {
            return executeClockIn(params);
        }

        /**
         * Loads the activity for the ClockData id and hands it, with the employee's open work
         * interval, to the private overload. An empty params array throws inside the try and is
         * logged. The finally block runs on every path, including the successful return. So the
         * listener is called with null, and both dashboard refresh broadcasts are sent, whether or
         * not the clock-in worked.
         */
        @SafeVarargs
        public final boolean executeClockIn(TParams... params) {
            try {
                ArrayList<ActivityData> activities = new ArrayList<>();

                if (params[0] instanceof ClockData) {
                    activities.add(ActivityHelper.getActivityById(getContentResolver(), ((ClockData) params[0]).getId()));
                }

                // Clock types other than USER, QR and EMPLOYEE fall out of the switch and report
                // false.
                switch (getClockType()) {
                    case USER:
                    case QR:
                    case EMPLOYEE:
                        if (!activities.isEmpty()) {
                            // A null result means no interval is open; the later steps then start
                            // a new interval instead of reusing one.
                            WorkIntervalData activeWorkInterval = getActiveWorkIntervalByEmployeeId(getEmployeeId());
                            return executeClockIn(activeWorkInterval, activities);
                        }
                        break;
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "doInBackground", e);
            } finally {
                if (getListener() != null) {
                    getListener().onComplete(null);
                }

                // Both broadcasts sit in finally so the daily-task list and the attendance view
                // reload even after a failure.
                getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
                getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT"));
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean clockStatus) {
            super.onPostExecute(clockStatus);

            // A sync is requested only when both the activity and the work interval were written.
            if (getContext() != null && clockStatus) {
                executeSync();
            }
        }

        /**
         * The location row is inserted first and its id is shared by the activity update and the
         * work-interval row. The result is true only if clockInActivities returns an id and
         * clockInWork then returns an interval id; either -1 ends the chain with false. The
         * location row stays in place even when a later step fails.
         */
        private boolean executeClockIn(@Nullable WorkIntervalData activeWorkInterval, ArrayList<ActivityData> activities) {
            int activityId;
            int workIntervalId;
            Integer locationId = LocationHelperOld.insertLocation(getContext().getContentResolver(), getDeviceLocation());

            activityId = clockInActivities(activeWorkInterval, activities, locationId);

            if (activityId != -1) {
                workIntervalId = clockInWork(activeWorkInterval, activityId, locationId);
                return workIntervalId != -1;
            }
            return false;
        }

        /**
         * Clocks in the first given activity and returns its id, or -1 on failure.
         */
        private int clockInActivities(@Nullable WorkIntervalData activeWorkInterval, ArrayList<ActivityData> activities, Integer locationId) {
            try {
                switch (getClockType()) {
                    case USER:
                    case QR:
                        if (!activities.isEmpty() && !activities.get(0).isClockedIn()) { //skip if no activity or activity already clocked in
                            if (activeWorkInterval == null || clockOutActivities(activeWorkInterval, locationId)) {
                                ActivityData activityData = copyActivityIfAlreadyClocked(activities.get(0), getEmployeeId());

                                // The update writes the clock-in columns onto the row that
                                // copyActivityIfAlreadyClocked returned, which may be the original
                                // row or a fresh copy; that row's id is what the caller links to
                                // the work interval.
                                if (activityData != null && updateSuccess(ActivityHelper.updateRowById(getContentResolver(), CLOCKING_MODULE, getActivityDataForClockIn(activeWorkInterval, locationId), activityData.getId()))) {
                                    return activityData.getId();
                                }
                            }
                        }
                        break;
                    // Copying on every EMPLOYEE clock-in gives each employee their own activity
                    // row, even when the source activity is unused.
                    case EMPLOYEE: {
                        if (!activities.isEmpty()) {
                            if (activeWorkInterval == null || clockOutActivities(activeWorkInterval, locationId)) {
                                ActivityData activityData = copyActivity(activities.get(0), getEmployeeId());

                                if (activityData != null && updateSuccess(ActivityHelper.updateRowById(getContentResolver(), CLOCKING_MODULE, getActivityDataForClockIn(activeWorkInterval, locationId), activityData.getId()))) {
                                    return activityData.getId();
                                }
                            }
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "clockOutActivities", e);
            }
            return -1;
        }

        /**
         * When an interval is open, its id and its employee id go into the activity row; otherwise
         * no interval id and this task's employee id are used. On an exception an empty
         * ContentValues is returned, so the following update carries no columns.
         */
        private ContentValues getActivityDataForClockIn(@Nullable WorkIntervalData activeWorkInterval, Integer locationId) {
            try {
                return ActivityHelper.setContentValuesForClockIn(getClockType(), UserSingleton.getId(), getEventTimeForSave(),
                        locationId, activeWorkInterval != null ? activeWorkInterval.getId() : null, activeWorkInterval != null ? activeWorkInterval.getEmployeeId() : getEmployeeId());
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContext().getContentResolver(), CLOCKING_MODULE, TAG, "getActivityDataForClockIn", e);
            }
            return new ContentValues();
        }

        /**
         * Only an activity whose status equals the clock-out value is copied, so a finished
         * activity row is not reused. If the copy yields null, the original is returned instead.
         * The method returns null only when an exception is thrown.
         */
        private ActivityData copyActivityIfAlreadyClocked(ActivityData activityData, int employeeId) {
            try {
                if (activityData.getClockStatus() != null && activityData.getClockStatus().equals(ClockStatus.CLOCK_OUT.getValue())) {
                    ActivityData newActivityData = copyActivity(activityData, employeeId);

                    if (newActivityData != null) {
                        return newActivityData;
                    }
                }
                return activityData;
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "copyActivityIfClockedExist", e);
            }
            return null;
        }

        /**
         * When the helper reports no new row id, the original activity is returned, so the caller
         * then updates the source row itself.
         */
        private ActivityData copyActivity(ActivityData activityData, int employeeId) {
            try {
                Integer activityId = ActivityHelper.copyActivity(getContentResolver(), activityData, employeeId);
                return activityId != null ? ActivityHelper.getActivityById(getContentResolver(), activityId) : activityData;
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "copyActivity", e);
            }
            return null;
        }

        /**
         * Delegates unchanged to AbstractClock.
         */
        @Override
        ClockStatus executeClockInBreakInterval(BreakType breakType, int employeeId, Integer locationId) {
            return super.executeClockInBreakInterval(breakType, employeeId, locationId);
        }

        /**
         * Without an open interval, a new row is inserted and the new interval id is written back
         * onto the activity. With an open interval, only its activity id is switched, and its id
         * is returned if the helper reports success. Every other outcome gives -1.
         */
        private int clockInWork(@Nullable WorkIntervalData workInterval, int activityId, Integer locationId) {
            try {
                switch (getClockType()) {
                    case USER:
                    case QR:
                    case EMPLOYEE:
                        if (workInterval == null) {
                            // The new interval row is tagged DeviceId.GSM and with the application
                            // instance id, whatever device id this task was created with.
                            ContentValues contentValues = WorkIntervalHelper.setContentValuesForClockIn(DeviceId.GSM, ApplicationSingleton.getInstanceId(), UserSingleton.getId(), getEventTimeForSave(),
                                    locationId, getEmployeeId(), activityId, null);
                            return setWorkIntervalId(WorkIntervalHelper.insertRow(getContentResolver(), contentValues), activityId);
                        } else if (WorkIntervalHelper.setActivityId(getContentResolver(), workInterval.getId(), activityId, false)) { //work interval already opened
                            return workInterval.getId();
                        }
                        break;
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "clockInWork", e);
            }
            return -1;
        }

        /**
         * Returns workIntervalId whatever the helper reports, so clockInWork can link and return
         * in one expression.
         */
        private int setWorkIntervalId(int workIntervalId, int activityId) {
            ActivityHelper.setWorkIntervalId(getContentResolver(), CLOCKING_MODULE, workIntervalId, activityId);
            return workIntervalId;
        }
    }

    /**
     * Background task that opens a break of one type for one employee, or for all employees
     * clocked into the same activity name.
     */
    public static class Break extends AbstractClock<AbstractClock.OnCompleteListener, BreakType, Void, ClockStatus> {

        private static final String TAG = ClockIn.TAG + ".Break";

        /**
         * When true and the break did not fail, onPostExecute asks the sync module to upload work
         * intervals.
         */
        private final boolean requestSync;

        private boolean requestSync() {
            return requestSync;
        }

        /**
         * The listener is passed to the superclass and also stored in the inherited field
         * directly.
         */
        public Break(Context context, DeviceId deviceId, int employeeId, boolean requestSync, AbstractClock.OnCompleteListener listener) {
            super(context, deviceId, employeeId, null, null, listener);

            this.listener = listener;
            this.requestSync = requestSync;
        }

        @Override
        protected ClockStatus doInBackground(BreakType... breaksType) {
            return executeClockIn(breaksType);
        }

        /**
         * The location row is inserted once and shared by every break opened in this call. USER,
         * or EMPLOYEE with an employee id, opens one break and returns its status. EMPLOYEE
         * without an id opens one break per activity clocked in under the current activity name
         * and returns success whatever the individual results were. Other clock types return
         * CLOCK_IN_FAIL.
         */
        private ClockStatus executeClockIn(BreakType... breaksType) {
            try {
                ArrayList<Integer> activityIds;
                Integer locationId = LocationHelperOld.insertLocation(getContext().getContentResolver(), getDeviceLocation());

                switch (getClockType()) {
                    case USER:
                        return executeClockInBreakInterval(breaksType[0], getEmployeeId(), locationId);
                    case EMPLOYEE: {
                        if (getEmployeeId() == null) { //break for all employees
                            activityIds = ActivityHelper.getClockInActivityIdsForEmployeesByActivityName(getContentResolver(), getClockData().getName());
                            if (activityIds != null) {
                                for (Integer id : activityIds) {
                                    // The employee for each break is looked up from the activity's
                                    // work interval, not taken from this task.
                                    executeClockInBreakInterval(breaksType[0], WorkIntervalHelper.getEmployeeIdByActivityId(getContentResolver(), id), locationId);
                                }
                            }
                        } else {
                            return executeClockInBreakInterval(breaksType[0], getEmployeeId(), locationId);
                        }
                        return ClockStatus.CLOCK_IN_SUCCESS;
                    }
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "executeClockIn", e);
            }
            return ClockStatus.CLOCK_IN_FAIL;
        }

        @Override
        protected void onPostExecute(ClockStatus clockStatus) {
            super.onPostExecute(clockStatus);

            if (getContext() != null) {
                // No sync is requested after a failure, so a failed break creates no upload work.
                if (clockStatus != ClockStatus.CLOCK_IN_FAIL && requestSync()) {
                    AccountHelper.requestSync(getContext(), SyncJob.WORK_INTERVAL_SYNC);
                }

                getListener().onComplete(clockStatus);
            }
        }
    }

    /**
     * Background task that opens the same break type for several employees at once, without a
     * fixed employee.
     */
    public static class Breaks extends AbstractClock<AbstractClock.OnCompleteListener, Integer, Void, ClockStatus> {

        private static final String TAG = ClockIn.TAG + ".Breaks";

        public Breaks(Context context, DeviceId deviceId, AbstractClock.OnCompleteListener listener) {
            super(context, deviceId, null, null, null, listener);
        }

        @Override
        protected ClockStatus doInBackground(Integer... breakTypeThenEmployeeIds) {
            try {
                Integer locationId = LocationHelperOld.insertLocation(getContext().getContentResolver(), getDeviceLocation());

                if (breakTypeThenEmployeeIds.length > 1) {
                    for (int i = 1; i < breakTypeThenEmployeeIds.length; i++) {
                        executeClockInBreakInterval(BreakType.getByValue(breakTypeThenEmployeeIds[0]), breakTypeThenEmployeeIds[i], locationId);
                    }
                }
                return ClockStatus.CLOCK_IN_SUCCESS;
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "doInBackground", e);
            }
            return ClockStatus.CLOCK_IN_FAIL;
        }

        @Override
        protected void onPostExecute(ClockStatus clockStatus) {
            super.onPostExecute(clockStatus);

            if (getContext() != null) {
                getListener().onComplete(clockStatus);
            }
        }
    }

    /**
     * Dialog that confirms clocking into the activity described by a scanned QR code. The list
     * positions it reads are: 1 project name, 2 work order name, 3 task name, 4 dash-separated web
     * ids, and 5 the QR number field.
     */
    public static class ActivityByQR extends DialogFragment {

        public static final String TAG = ClockIn.TAG + ".ActivityByQR";

        /**
         * Both fields are static, so this dialog and the nested ExecuteActivityClockIn read
         * whatever values the latest newInstance call stored.
         */
        private static ArrayList<String> qrData;
        private static int userId;

        private static ArrayList<String> getQrData() {
            return qrData;
        }

        private static int getUserId() {
            return userId;
        }

        /**
         * Must run before the dialog is shown, because it fills the static fields that
         * onCreateDialog and the nested task read.
         */
        public ActivityByQR newInstance(ArrayList<String> qrCodeData, int employeeId) {
            qrData = qrCodeData;
            userId = employeeId;

            return new ActivityByQR();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = requireContext();

            super.onCreateDialog(savedInstanceState);
            // Not cancelable, so only the dialog buttons close it.
            setCancelable(false);

            // If the employee is already in the scanned activity, only an informational dialog
            // with a close button is shown.
            if (isClockedIn()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                dialog.setIcon(R.mipmap.ic_launcher_transparent);
                dialog.setTitle(R.string.title_clock_in_activity);
                dialog.setMessage(R.string.text_clock_in_activity_qu);
                dialog.setNegativeButton(getResources().getText(R.string.action_close), (dialog12, which) -> {
                });

                return dialog.create();
            } else {
                ActivityHelper.getClockInActivityIdByEmployeeId(context.getContentResolver(), getUserId());

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = requireActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_clock_in_by_qr_template, null);

                ClockIn.ActivityByQR.ViewHolder viewHolder = new ClockIn.ActivityByQR.ViewHolder();

                viewHolder.textViewTaskName = dialogView.findViewById(R.id.textViewTaskName);
                viewHolder.textViewWorkOrderName = dialogView.findViewById(R.id.workorder_name_text_view);
                viewHolder.textViewProjectName = dialogView.findViewById(R.id.project_name_text_view);

                Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                viewHolder.textViewTaskName.setTypeface(myCustomFont);
                myCustomFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                viewHolder.textViewWorkOrderName.setTypeface(myCustomFont);
                viewHolder.textViewProjectName.setTypeface(myCustomFont);

                StringBuilder stringBuilder = new StringBuilder();
                // Task title is field 3 plus the parsed QR number: "Weld" and "7/x" give "Weld 7",
                // and an unparsable number leaves just "Weld".
                Integer qrNumber = getQRNumber(context, getQrData().get(5));
                stringBuilder.append(getQrData().get(3));

                if (qrNumber != null) {
                    stringBuilder.append(" ");
                    stringBuilder.append(qrNumber);
                }

                viewHolder.textViewTaskName.setText(stringBuilder.toString());
                viewHolder.textViewWorkOrderName.setText(getQrData().get(2));
                viewHolder.textViewProjectName.setText(getQrData().get(1));
                stringBuilder.setLength(0);

                builder.setIcon(R.mipmap.ic_launcher_transparent);
                builder.setTitle(R.string.title_clock_in_activity);

                builder.setView(dialogView);

                // Html.fromHtml renders the clock-in label in bold.
                builder.setPositiveButton(Html.fromHtml("<b>" + getResources().getText(R.string.action_clock_in) + "</b>"), (dialog1, which) -> {
                    // The quantity check looks at the employee's currently clocked-in activity,
                    // the one about to be left, not the scanned one. When that activity has a
                    // quantity, QuantityDialog is shown first, and its callback starts the same
                    // clock-in task.
                    Integer id1 = ActivityHelper.getClockInActivityIdByEmployeeId(context.getContentResolver(), getUserId());

                    if (id1 != null) {
                        ClockData activityData = ActivityHelper.getActivityListDataById(context.getContentResolver(), id1);
                        if (activityData != null && activityData.hasQuantity()) {
                            QuantityDialog quantityDialog = new QuantityDialog();
                            quantityDialog.create(activityData, () ->
                                    new ExecuteActivityClockIn(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getWebIds(context, getQrData().get(4)))).show(getFragmentManager(), "QuantityDialog");
                        } else {
                            new ExecuteActivityClockIn(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getWebIds(context, getQrData().get(4)));
                        }
                    } else {
                        new ExecuteActivityClockIn(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getWebIds(context, getQrData().get(4)));

                    }
                });

                builder.setNegativeButton(getResources().getText(R.string.action_cancel), (dialog12, which) -> {
                });

                return builder.create();
            }
        }

        /**
         * True only when the employee's current clocked-in activity has the scanned QR number, the
         * work order for web id position 2 and the task for web id position 3, and is still
         * clocked in. For "1-5-8-12" and "7/x", this means QR number 7, the work order for web id
         * 8 and the task for web id 12. Fewer than four parsed web ids throw, are logged and give
         * false.
         */
        private boolean isClockedIn() {
            try {
                Integer id = ActivityHelper.getClockInActivityIdByEmployeeId(requireContext().getContentResolver(), getUserId());
                if (id == null) {
                    return false;
                }

                Integer[] webIdsKey = getWebIds(requireContext(), getQrData().get(4));
                if (webIdsKey != null) {
                    ActivityData data = ActivityHelper.getActivityById(requireContext().getContentResolver(), id);
                    if (data.getQRNumber() != null && data.getQRNumber().equals(getQRNumber(requireContext(), getQrData().get(5)))) {
                        if (data.getWorkOrderId().equals(PackageHelper.getPackageIdByWebId(requireContext().getContentResolver(), webIdsKey[2]))) {
                            if (data.getTaskId().equals(TaskHelper.getTaskIdByWebId(requireContext().getContentResolver(), webIdsKey[3]))) {
                                return data.isClockedIn();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(requireContext().getContentResolver(), AbstractClock.CLOCKING_MODULE, TAG, "isClockedIn", e);
            }
            return false;
        }

        /**
         * Turns the scanned web ids into local rows and passes the resulting ClockData to
         * ClockIn.Activity. It uses the QR device id and the employee stored by newInstance.
         */
        private static class ExecuteActivityClockIn extends AbstractClock<AbstractClock.OnCompleteListener, Integer, Void, ClockData> {

            ExecuteActivityClockIn(Context context) {
                super(context, DeviceId.QR, ActivityByQR.getUserId(), null, null, null);
            }

            @Override
            protected final ClockData doInBackground(Integer... ids) {
                try {
                    Integer projectId = getProjectId(ids[1]);
                    Integer workOrderId = getWorkOrderId(ids[2], projectId);
                    Integer taskId = getTaskId(ids[3], workOrderId);
                    Integer qrNumber = ClockIn.getQRNumber(getContext(), getQrData().get(5));

                    if (taskId != null && qrNumber != null) {
                        ClockData data = ActivityHelper.getActivityByQR(getContentResolver(), taskId, qrNumber);
                        if (data == null) {
                            //Create new activity
                            ContentValues contentValues = ActivityHelper.setContentValuesForClockInByQR(getQrData().get(3) + " " + qrNumber, qrNumber,
                                    getEventTimeForSave(), getEventTimeForSave(), null, null, null, null, workOrderId, taskId, null, UserSingleton.getId());
                            // The new activity row gets the same event time in both of its time
                            // columns.
                            Integer id = ActivityHelper.insertRow(getContentResolver(), contentValues);
                            return ActivityHelper.getActivityListDataById(getContentResolver(), id);
                        } else {
                            return ActivityHelper.getActivityListDataById(getContentResolver(), data.getId());
                        }
                    }
                } catch (Exception e) {
                    ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, ActivityByQR.TAG, "doInBackground", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(ClockData clockData) {
                // A null result, from a bad QR code or a failed write, ends with an error toast
                // instead of a clock-in.
                if (clockData != null) {
                    new ClockIn.Activity<ClockData>(getContext(), DeviceId.QR, ActivityByQR.getUserId()).executeOnExecutor(THREAD_POOL_EXECUTOR, clockData);
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_text_qr_code_scan), Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * Looks the project up by web id, or inserts a local project named from QR field 1 and
             * marked not synced with an unsuccessful sync status. Returns null only on an
             * exception.
             */
            private Integer getProjectId(Integer webId) {
                try {
                    Integer projectId = ProjectHelper.getProjectIdByWebId(getContentResolver(), webId);
                    if (projectId == null) {
                        ContentValues contentValues = ProjectHelper.setContentValues(webId, getQrData().get(1), null, null,
                                null, null, null, null, null, null, true, false, Synced.NOT_SYNCED, SyncStatus.UNSUCCESSFUL, null);
                        projectId = ProjectHelper.insertRow(getContentResolver(), contentValues);
                    }
                    return projectId;
                } catch (Exception e) {
                    ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, ActivityByQR.TAG, "getProjectId", e);
                }
                return null;
            }

            /**
             * Runs only with a project id. It finds the work order by web id or inserts one named
             * from QR field 2 under that project, also marked not synced.
             */
            private Integer getWorkOrderId(Integer webId, Integer projectId) {
                if (projectId != null) {
                    try {
                        Integer workOrderId = PackageHelper.getPackageIdByWebId(getContentResolver(), webId);
                        if (workOrderId == null) {
                            ContentValues contentValues = PackageHelper.setContentValues(webId, null, getQrData().get(2), null, null, null,
                                    null, null, null, projectId, null, null, null, null, null, null, true, false, Synced.NOT_SYNCED, SyncStatus.UNSUCCESSFUL, null);
                            workOrderId = PackageHelper.insertRow(getContentResolver(), contentValues);
                        }
                        return workOrderId;
                    } catch (Exception e) {
                        ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, ActivityByQR.TAG, "getWorkOrderId", e);
                    }
                }
                return null;
            }

            /**
             * Runs only with a work order id. It finds the task by web id or inserts a basic task
             * named from QR field 3 under that work order, stamped with the event time.
             */
            private Integer getTaskId(Integer webId, Integer workOrderId) {
                if (workOrderId != null) {
                    try {
                        Integer taskId = TaskHelper.getTaskIdByWebId(getContentResolver(), webId);
                        if (taskId == null) {
                            ContentValues contentValues = TaskHelper.setContentValues(webId, null, getQrData().get(3), TaskType.BASIC_TASK,
                                    workOrderId, null, 1, null, null, null, null, null, null, null, null, null,
                                    getEventTimeForSave(), null, null, null, null, null, null, Synced.NOT_SYNCED, null, null);
                            taskId = TaskHelper.insertRow(getContentResolver(), contentValues);
                        }
                        return taskId;
                    } catch (Exception e) {
                        ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, ActivityByQR.TAG, "getTaskId", e);
                    }
                }
                return null;
            }
        }

        /**
         * Holds the three text views of the confirmation layout while onCreateDialog fills and
         * styles them.
         */
        private static class ViewHolder {
            TextView textViewTaskName;
            TextView textViewWorkOrderName;
            TextView textViewProjectName;
        }
    }
}
