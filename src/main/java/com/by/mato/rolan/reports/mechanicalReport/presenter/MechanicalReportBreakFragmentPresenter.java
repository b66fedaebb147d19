/*
 * Runs the break picker of a mechanical report. It gives the view the break codes it was built
 * with, turns a button click into a break type and saves a new break interval for the report in
 * the background. Vehicle move and maintenance open a further list of breaks in the view, while
 * every other type starts an interval at the device's fused location. setEventTime must be called
 * before an interval starts, since the task saves nothing when the event time is null. A
 * successful save tells the view to sync and open the dashboard; a failure shows the save-failure
 * dialog.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.reports.model.helpers.MechanicalReportBreakCodeHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

import java.util.ArrayList;
import java.util.Date;

public class MechanicalReportBreakFragmentPresenter extends StandardPresenter<IAbstractReportBreakFragmentContract.View> implements IAbstractReportBreakFragmentContract.Presenter {

    private final ArrayList<ReportBreakCodeData> breaks;
    /**
     * Set by the view through setEventTime. It is read when the task is built, so a later change
     * does not affect a task already started.
     */
    private Date eventTime;

    public ArrayList<ReportBreakCodeData> getBreaks() {
        return breaks;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public MechanicalReportBreakFragmentPresenter(IAbstractReportBreakFragmentContract.View view, ContentResolver contentResolver, ArrayList<ReportBreakCodeData> breaks) {
        super(view, contentResolver);
        this.breaks = breaks;
    }

    @Override
    public void onViewCreated() {
        getView().updateBreaks(getBreaks());
    }

    @Override
    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public void onBtnClick(View button, int lineId, int reportId) {
        MechanicalReportBreakType breakType = getBreakType(button, lineId);
        if (breakType != null) {
            // Vehicle move and maintenance save nothing; they open sub-lists built from the same
            // breaks. A null type, meaning an unmapped button, does nothing.
            switch (breakType) {
                case VEHICLE_MOVE:
                    getView().showTransportBreaks(getBreaks());
                    break;
                case MAINTENANCE:
                    getView().showMaintenanceBreaks(getBreaks());
                    break;
                default:
                    startBreakInterval(FusedLocationProvider.getFusedLocationProvider().getLocation(), null, breakType, reportId);
                    break;
            }
        }
    }

    /**
     * Subclasses call this directly. The explicit start time is always null here, so the task uses
     * the event time as the start time too. reportId is the task's only argument.
     */
    public void startBreakInterval(Location deviceLocation, Location trackerLocation, MechanicalReportBreakType breakType, int reportId) {
        new StartBreakInterval(getContentResolver(), getEventTime(), null, deviceLocation, trackerLocation, breakType, new StartBreakInterval.OnCompleteListener() {
            @Override
            public void onSave() {
                getView().executeSync();
                getView().openDashboardFragment();
            }

            @Override
            public void onFail() {
                getView().showSaveFailDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reportId);
    }

    protected MechanicalReportBreakType getBreakType(View view, int id) {
        if (view.getId() == R.id.btn_l && id == R.id.btn_bottom_line) {
            return MechanicalReportBreakType.WORK_ON_BUILDING_SITE;
        }
        if (view.getId() == R.id.btn_clock_out) {
            if (id == R.id.btn_bottom_line) {
                return MechanicalReportBreakType.WAIT_ON_BUILDING_SITE;
            }
            if (id == R.id.btn_line_1) {
                return MechanicalReportBreakType.REFUEL;
            }
            if (id == R.id.btn_line_2) {
                return MechanicalReportBreakType.VEHICLE_MOVE;
            }
        }
        if (view.getId() == R.id.btn_r) {
            if (id == R.id.btn_line_1) {
                return MechanicalReportBreakType.CLEAN_AND_GREASE;
            }
            if (id == R.id.btn_line_2) {
                return MechanicalReportBreakType.MAINTENANCE;
            }
        }
        return null;
    }

    /**
     * Looks up the break code for the type and saves the interval; a true result means it was
     * saved.
     */
    private static class StartBreakInterval extends AbstractAsyncTask<StartBreakInterval.OnCompleteListener, Integer, Void, Boolean> {

        private static final String TAG = "StartBreakInterval";

        private final Date startEventTime;
        private final Date startTime;
        private final Location deviceLocation;
        private final Location trackerLocation;
        private final MechanicalReportBreakType breakType;

        private Date getStartEventTime() {
            return startEventTime;
        }

        public Date getStartTime() {
            return startTime;
        }

        private Location getDeviceLocation() {
            return deviceLocation;
        }

        private Location getTrackerLocation() {
            return trackerLocation;
        }

        public MechanicalReportBreakType getBreakType() {
            return breakType;
        }

        public StartBreakInterval(ContentResolver contentResolver, Date startEventTime, Date startTime, Location deviceLocation, Location trackerLocation, MechanicalReportBreakType breakType, OnCompleteListener listener) {
            super(TAG, contentResolver, listener);
            this.startEventTime = startEventTime;
            // The start time falls back to the event time when none is given. With a null event
            // time, both stay null.
            this.startTime = startTime != null ? startTime : startEventTime;
            this.deviceLocation = deviceLocation;
            this.trackerLocation = trackerLocation;
            this.breakType = breakType;
        }

        @Override
        protected Boolean backgroundTask(Integer[] data) {
            try {
                // The break code is found from the break type's value. The lookup can return null,
                // which is checked below.
                Integer breakCodeId = MechanicalReportBreakCodeHelper.getReportBreakIdByBreakType(getContentResolver(), getBreakType().getValue());
                // Saves only when there is both an event time and a break code. Otherwise, or
                // after a logged exception, the task returns false and the listener's onFail runs.
                if (getStartEventTime() != null && breakCodeId != null) {
                    return MechanicalReportHelper.startBreakInterval(getContentResolver(), getStartEventTime(), getStartTime(), getDeviceLocation(), getTrackerLocation(), breakCodeId, data[0]);
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", e);
            }
            return false;
        }

        @Override
        protected void postTask(Boolean isSaved) {
            // Passes the result to the listener built in startBreakInterval.
            if (isSaved) {
                getListener().onSave();
            } else {
                getListener().onFail();
            }
        }

        /**
         * postTask calls exactly one of these two callbacks per run.
         */
        public interface OnCompleteListener {
            void onSave();
            void onFail();
        }
    }
}
