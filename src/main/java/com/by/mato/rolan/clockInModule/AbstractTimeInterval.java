/*
 * Base background task for time-interval actions. It first finds the open work interval of the
 * given employee, or of the current user when no employee is given, stores its id and then runs
 * the subclass step. The constructor fixes the event time to now and, except for AUTO, reads a
 * device location. An exception from the lookup or the subclass step is logged and reported as
 * false. onPostExecute turns the result into onSuccess or onFail on the listener.
 */
package com.by.mato.rolan.clockInModule;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.by.mato.rolan.attendanceModule.model.helpers.IntervalHelper;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public abstract class AbstractTimeInterval<TProgress, TParams> extends AsyncTask<TParams, TProgress, Boolean> {
    private static final String TAG = "AbstractTimeInterval";

    private final WeakReference<Context> contextReference;
    private final DeviceId deviceId;
    private final Date eventTime;
    private final Integer employeeId;
    private Location location;

    /**
     * Null until doInBackground runs; it is set before backgroundTask is called, so subclasses can
     * read it there through the public getter.
     */
    private Integer activeWorkIntervalId;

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

    public Integer getActiveWorkIntervalId() {
        return activeWorkIntervalId;
    }

    protected Integer getEmployeeId () {
        return employeeId;
    }

    protected Location getDeviceLocation() {
        return location;
    }

    protected OnSuccessListener listener;

    public interface OnSuccessListener {
        void onSuccess();

        void onFail();
    }

    protected OnSuccessListener getListener() {
        return listener;
    }

    public AbstractTimeInterval(Context context,
                                DeviceId deviceId,
                                Integer employeeId,
                                OnSuccessListener listener) {

        this.contextReference = new WeakReference<>(context);
        // No event time can be passed in here; it is always the moment the task is constructed.
        this.eventTime = new Date(System.currentTimeMillis());

        if (deviceId != DeviceId.AUTO) {
            this.location = FusedLocationProvider.getFusedLocationProvider().getLocation();
        }
        this.deviceId = deviceId;
        this.employeeId = employeeId;
        this.listener = listener;
    }

    /**
     * Final, so every subclass goes through the interval lookup and exception handling; only the
     * first parameter reaches backgroundTask, and with no parameters it receives null.
     */
    @Override
    @SafeVarargs
    protected final Boolean doInBackground(TParams... params) {

        try {
            if (getEmployeeId() == null) {
                activeWorkIntervalId = IntervalHelper.getActiveIntervalIdByEmployeeId(getContentResolver(), UserSingleton.getId());
            } else activeWorkIntervalId = IntervalHelper.getActiveIntervalIdByEmployeeId(getContentResolver(), getEmployeeId());

            return backgroundTask(params.length > 0 ? params[0] : null);

        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.CLOCKING_MODULE, TAG, "doInBackground", e);
        }

        return false;
    }

    protected abstract boolean backgroundTask(TParams param);

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // doInBackground returns either backgroundTask's primitive result or false, so this is
        // never null; the listener must be non-null because both branches call it without a check.
        if (aBoolean) {
            getListener().onSuccess();
        } else {
            getListener().onFail();
        }
    }

    protected ArrayList<ContentProviderOperation> addOperationsForStopTimeInterval(boolean forLatestWorkInterval, int activeId) throws Exception {
        try {
            return new ArrayList<>();

        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.CLOCKING_MODULE, TAG,
                    "stopTimeInterval", e);
            throw new Exception(e);
        }
    }

}
