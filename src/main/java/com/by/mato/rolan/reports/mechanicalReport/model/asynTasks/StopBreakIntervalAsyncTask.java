/*
 * Stops a break interval through MechanicalReportHelper.stopBreakInterval and reports onSave or
 * onFail. The event and stop times and the device and tracker locations are captured at
 * construction, and the two Integer parameters are passed to the helper after them, in order.
 * Location here is android.location.Location, not the dataObjects Location pair of LocationData.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.asynTasks;

import android.content.ContentResolver;
import android.location.Location;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.util.Date;

public final class StopBreakIntervalAsyncTask extends AbstractAsyncTask<StopBreakIntervalAsyncTask.OnCompleteListener, Integer, Void, Boolean> {
    private static final String TAG = "StopBreakIntervalAsyncTask";
    private final Date stopEventTime;
    private final Date stopTime;
    private final Location deviceLocation;
    private final Location trackerLocation;

    private Date getStopEventTime() {
        return stopEventTime;
    }

    private Date getStopTime() {
        return stopTime;
    }

    private Location getDeviceLocation() {
        return deviceLocation;
    }

    private Location getTrackerLocation() {
        return trackerLocation;
    }

    public StopBreakIntervalAsyncTask(ContentResolver contentResolver, Date eventStopTime, Date stopTime, Location deviceLocation, Location trackerLocation, OnCompleteListener listener) {
        super(TAG, contentResolver, listener);
        this.stopEventTime = eventStopTime;
        // The fallback reads the field assigned on the line above, so these two lines must keep
        // this order. For example, a null stopTime with an event stop time of 10:05 makes both
        // times 10:05.
        this.stopTime = (stopTime != null ? stopTime : stopEventTime);
        this.deviceLocation = deviceLocation;
        this.trackerLocation = trackerLocation;
    }

    @Override
    protected Boolean backgroundTask(Integer[] params) {
        // Any exception, including one from fewer than two parameters, is logged and becomes
        // false, which leads to onFail.
        boolean resultValue = false;
        try {
            resultValue = MechanicalReportHelper.stopBreakInterval(getContentResolver(), getStopEventTime(), getStopTime(), getDeviceLocation(), getTrackerLocation(), params[0], params[1]);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
            resultValue = false;
        }
        return resultValue;
    }

    @Override
    protected void postTask(Boolean aBoolean) {
        if (aBoolean) {
            getListener().onSave();
        } else {
            getListener().onFail();
        }
    }

    public interface OnCompleteListener {
        void onSave();

        void onFail();

    }
}
