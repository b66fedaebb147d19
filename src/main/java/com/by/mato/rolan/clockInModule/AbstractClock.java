/*
 * Base background task for clocking actions that writes break, activity and work-interval rows
 * through content-provider helpers, then broadcasts UI refreshes. The constructor fixes the
 * context (held weakly), the device type, the employee and the clock data. It also fixes one event
 * time shared by the rows the task writes and, except for AUTO, a device location. Subclasses call
 * the package-level methods from their background work. executeClockInBreakInterval starts, ends
 * or switches a break. executeClockOut closes the activity, then the breaks, then the work
 * interval. executeSync notifies the dashboard and requests a work-interval sync. onPostExecute
 * asks for a sync-icon refresh after each run.
 */
package com.by.mato.rolan.clockInModule;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;

import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.lang.ref.WeakReference;
import java.util.Date;

public abstract class AbstractClock<TListener, TParams, TProgress, TResult>
        extends AsyncTask<TParams, TProgress, TResult> {

    private static final String TAG = "AbstractClock";
    public static final ErrorGroup CLOCKING_MODULE = ErrorGroup.CLOCKING_MODULE;

    /**
     * Held weakly so a running task does not keep the context alive; getContext returns null once
     * it has been collected.
     */
    private final WeakReference<Context> contextReference;
    private final DeviceId deviceId;
    private final Date eventTime;
    private final Integer employeeId;
    private final ClockData clockData;
    /**
     * Stays null for AUTO tasks; otherwise it is read once from the fused location provider in the
     * constructor.
     */
    private Location location;
    protected TListener listener;

    protected Context getContext() {
        return contextReference.get();
    }

    protected ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    protected DeviceId getClockType() {
        return deviceId;
    }

    protected Date getEventTime() {
        return eventTime;
    }

    /**
     * Every row written here stores this formatted string, except AUTO clock-outs, which reuse the
     * work interval's stored clock-out time.
     */
    protected String getEventTimeForSave() {
        return DateTools.formatDateForSaveOldFormat(eventTime);
    }

    protected long getTimeInMillis() {
        return eventTime.getTime();
    }

    protected Integer getEmployeeId() { return employeeId; }

    protected ClockData getClockData() {
        return clockData;
    }

    protected Location getDeviceLocation() {
        return location;
    }

    protected TListener getListener() {
        return listener;
    }

    public interface OnCompleteListener {
        void onComplete(ClockStatus status);
    }

    /**
     * Constructor
     * *************/
    protected AbstractClock(Context context, DeviceId deviceId, Integer employeeId, ClockData clockData,
                            Date eventTime,
                            TListener listener) {
        this.contextReference = new WeakReference<>(context);
        this.deviceId = deviceId;
        // A null event time means now; the value is taken at construction rather than when the
        // background work runs, so a task executed later still records its creation time.
        this.eventTime = eventTime == null ? new Date(System.currentTimeMillis()) : eventTime;
        this.employeeId = employeeId;
        this.clockData = clockData;

        // The location is read when the task is built; AUTO tasks skip this, leaving location
        // null.
        if (deviceId != DeviceId.AUTO) {
            this.location = FusedLocationProvider.getFusedLocationProvider().getLocation();
        }
        this.listener = listener;
    }

    /**
     * Synchronizing data
     * *************/
    @Override
    protected void onPostExecute(TResult result) {
        // The result is ignored; whatever the outcome, the dashboard is asked to refresh its sync
        // icon.
        refreshDashboardSyncIcon();
    }

    private void refreshDashboardSyncIcon() {
        Intent mIntent = new Intent();
        mIntent.setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_SYNC_ICON");
        Context context = getContext();
        // If the context has been collected, the broadcast is skipped.
        if (context == null) return;
        context.sendBroadcast(mIntent);
    }

    /**
     * Breaks
     * *************/
    protected WorkIntervalData getActiveWorkIntervalByEmployeeId(int employeeId) {
        return WorkIntervalHelper
                .getActiveWorkIntervalByEmployeeId(getContentResolver(), employeeId);
    }

    /**
     * Starts, ends or switches a break on the employee's open work interval. With no open interval
     * or a null break type it returns null, so callers must handle a null status. With no open
     * break it starts one of breakType. With an open break it closes it first. If that succeeds
     * and the open break's type value differs from breakType's, a new break starts and
     * CLOCK_IN_SUCCESS or CLOCK_IN_FAIL is returned; otherwise the clock-out status is. Example:
     * open type 1, request 2 gives close then new break; request 1 gives CLOCK_OUT_SUCCESS only.
     */
    ClockStatus executeClockInBreakInterval(BreakType breakType, int employeeId, Integer locationId) {
        WorkIntervalData activeInterval = WorkIntervalHelper
                .getActiveWorkIntervalByEmployeeId(getContentResolver(), employeeId);
        if (activeInterval == null || breakType == null) return null;

        BreakIntervalData activeBreak = BreakIntervalHelper
                .getActiveBreakIntervalByWorkIntervalId(getContentResolver(), activeInterval.getId());

        if (activeBreak == null) {
            return clockInBreakInterval(breakType, activeInterval, locationId);
        } else {
            ClockStatus status = executeClockOutBreakInterval(activeBreak.getId(), locationId);
            if (status.getValue() == ClockStatus.CLOCK_OUT_SUCCESS.getValue()
                    && activeBreak.getBreakIntervalType().intValue() != breakType.getValue())
                return clockInBreakInterval(breakType, activeInterval, locationId);
            else return status;
        }
    }

    /**
     * Ends a break by id directly, without looking up the work interval or comparing break types.
     */
    ClockStatus executeClockOutBreakInterval(int activeBreakId, Integer locationId) {
        return clockOutBreakInterval(activeBreakId, locationId);
    }

    /**
     * Inserts a new break row, then links its id to the work interval and flags that interval
     * SyncStatus.UNSUCCESSFUL. The device is recorded as GSM whatever this task's type. The
     * employee comes from the interval, not from this task. Exceptions are logged and give
     * CLOCK_IN_FAIL.
     */
    private ClockStatus clockInBreakInterval(BreakType breakType, WorkIntervalData activeInterval, Integer locationId) {

        try {
            ContentValues data = BreakIntervalHelper.setContentValuesForClockIn(breakType, DeviceId.GSM,
                    UserSingleton.getId(), getEventTimeForSave(),
                    locationId,
                    activeInterval.getId(),
                    activeInterval.getEmployeeId());

            int breakId = BreakIntervalHelper
                    .insertRow(getContentResolver(), data);

            // Linking happens only after the insert is known to have succeeded, so a failed insert
            // leaves the work interval untouched and returns CLOCK_IN_FAIL.
            if (updateSuccess(breakId)) {
                WorkIntervalHelper.setBreakIntervalId(getContentResolver(), activeInterval.getId(), breakId,
                        SyncStatus.UNSUCCESSFUL);

                return ClockStatus.CLOCK_IN_SUCCESS;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "clockInBreakInterval", e);
        }
        return ClockStatus.CLOCK_IN_FAIL;
    }

    /**
     * Closes the break row with this task's event time and the given location; a failed update or
     * an exception gives CLOCK_OUT_FAIL, so this never returns null.
     */
    private ClockStatus clockOutBreakInterval(int activeBreakId, Integer locationId) {
        try {
            ContentValues data = BreakIntervalHelper.setContentValuesForClockOut(DeviceId.GSM,
                    UserSingleton.getId(), getEventTimeForSave(), locationId);

            int count = BreakIntervalHelper
                    .updateRowById(getContentResolver(), data, activeBreakId);
            if (updateSuccess(count)) {
                return ClockStatus.CLOCK_OUT_SUCCESS;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "clockOutBreakInterval", e);
        }
        return ClockStatus.CLOCK_OUT_FAIL;
    }

    /**
     * Clock Out
     * *************/
    boolean executeClockOut(WorkIntervalData activeWorkInterval, Integer locationId) {
        clockOutActivities(activeWorkInterval, locationId);
        return clockOutBreaks(activeWorkInterval, locationId)
                && clockOutWork(activeWorkInterval, locationId);
    }

    /**
     * Clock Out - breaks
     * *************/
    private boolean clockOutBreaks(WorkIntervalData activeWorkInterval, Integer locationId) {

        try {
            // Only USER, AUTO and EMPLOYEE are handled; any other type leaves the switch and the
            // method returns false.
            switch (getClockType()) {
                case USER:
                case AUTO:
                case EMPLOYEE:

                    BreakIntervalData activeBreakInterval = BreakIntervalHelper
                            .getActiveBreakIntervalByWorkIntervalId(getContentResolver(), activeWorkInterval.getId());

                    if (activeBreakInterval != null) {
                        ContentValues data = getWorkplaceBreakDataForUpdate(activeWorkInterval, locationId);
                        int count = BreakIntervalHelper.updateRowById(getContentResolver(), data, activeBreakInterval.getId());

                        return updateSuccess(count);
                    }

                    // Having no open break is not a failure, since there is nothing to close;
                    // returning true lets the work clock-out proceed.
                    return true;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "clockOutBreaks", e);
        }

        return false;
    }

    /**
     * AUTO clock-outs reuse the clock-out time already stored on the work interval and record no
     * location. USER and EMPLOYEE use this task's event time and the location.
     */
    private ContentValues getWorkplaceBreakDataForUpdate(WorkIntervalData activeWorkInterval, Integer locationId) {
        return BreakIntervalHelper.setContentValuesForClockOut(
                DeviceId.GSM,
                UserSingleton.getId(),
                getClockType() == DeviceId.AUTO ? activeWorkInterval.getClockOutTime() : getEventTimeForSave(),
                getClockType() == DeviceId.USER || getClockType() == DeviceId.EMPLOYEE ? locationId : null);
    }

    /**
     * Clock Out - work
     * *************/
    private boolean clockOutWork(WorkIntervalData activeWorkInterval, Integer locationId) {

        try {
            // As in clockOutBreaks, types other than USER, AUTO and EMPLOYEE return false, so the
            // work interval stays open.
            switch (getClockType()) {
                case USER:
                case AUTO:
                case EMPLOYEE:

                    // Same time and location rule as for breaks. The last argument flags the
                    // clock-out as automatic.
                    ContentValues data = WorkIntervalHelper.setContentValuesForClockOut(DeviceId.GSM,
                            ApplicationSingleton.getInstanceId(), UserSingleton.getId(),
                            getClockType() == DeviceId.USER || getClockType() == DeviceId.EMPLOYEE ?
                                    getEventTimeForSave() : activeWorkInterval.getClockOutTime(),
                            getClockType() == DeviceId.USER || getClockType() == DeviceId.EMPLOYEE ?
                                    locationId : null, getClockType() == DeviceId.AUTO);

                    int count = WorkIntervalHelper.updateRowById(getContentResolver(), data,
                            activeWorkInterval.getId().intValue());

                    return count != AbstractHelper.NOT_SUCCESS;
            }

        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "clockOutWork", e);
        }

        return false;
    }

    /**
     * Clock Out -activities
     * *************/
    boolean clockOutActivities(WorkIntervalData activeWorkInterval, Integer locationId) {

        try {
            if (activeWorkInterval.getActivityId() != null) {

                switch (getClockType()) {
                    case USER:
                    case AUTO:
                    case EMPLOYEE:
                    case QR:

                        ContentValues data = ActivityHelper
                                .setContentValuesForClockOut(getClockType(), UserSingleton.getId(),
                                        getClockType() == DeviceId.AUTO ? activeWorkInterval.getClockOutTime() : getEventTimeForSave(),
                                        getClockType() == DeviceId.USER || getClockType() == DeviceId.QR || getClockType() == DeviceId.EMPLOYEE ? locationId : null,
                                        Synced.NOT_SYNCED, SyncStatus.UNSUCCESSFUL, null);

                        int count = ActivityHelper.updateRowById(getContentResolver(), data, activeWorkInterval.getActivityId().intValue());

                        return updateSuccess(count);
                }
            }

            return true;

        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), CLOCKING_MODULE, TAG, "clockOutActivities", e);
        }

        return false;
    }

    /**
     * Sync
     * *************/
    void executeSync() {

        Intent mIntent = new Intent();
        mIntent.setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST");
        getContext().sendBroadcast(mIntent);

        mIntent = new Intent();
        mIntent.setAction("com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT");
        getContext().sendBroadcast(mIntent);

        AccountHelper.requestSync(getContext(), SyncJob.WORK_INTERVAL_SYNC);
    }

    /**
     * Used for both insert ids and update counts: ERROR and NOT_SUCCESS mean failure, and any other
     * value means success.
     */
    boolean updateSuccess(int updateResponse) {
        return updateResponse != AbstractHelper.ERROR && updateResponse != AbstractHelper.NOT_SUCCESS;
    }

}
