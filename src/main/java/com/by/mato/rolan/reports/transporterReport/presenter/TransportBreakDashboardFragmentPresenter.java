/*
 * Drives the transport break dashboard. It passes the break code list given at construction to the
 * view and keeps the event time that the view sets. startBrekInterval turns an optional hour and
 * minute into a time of the current day and runs StartBreakInterval on the thread pool. On save,
 * the task's listener sends the view to the dashboard; on failure, it shows a failure dialog.
 * getBreakType maps a pressed button and line id pair to a TransporterBreakType.
 */
package com.by.mato.rolan.reports.transporterReport.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.reports.transporterReport.enums.TransporterBreakType;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class TransportBreakDashboardFragmentPresenter
        extends StandardPresenter<IAbstractReportBreakFragmentContract.View>
        implements IAbstractReportBreakFragmentContract.Presenter {

    private final static String TAG = "TransportBreakDashboardFragmentPresenter";

    /**
     * Set through setEventTime and read when a break interval task is built; it is null until the
     * view sets it.
     */
    private Date eventTime;
    private ArrayList<ReportBreakCodeData> breaks;

    public ArrayList<ReportBreakCodeData> getBreaks() {
        return breaks;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public TransportBreakDashboardFragmentPresenter(
            IAbstractReportBreakFragmentContract.View view
            , ContentResolver cr
            , ArrayList<ReportBreakCodeData> brk) {
        super(view, cr);
        this.breaks = brk;
    }

    @Override
    public void onViewCreated() {
        // Passes the list exactly as given at construction, so a null list reaches the view as
        // null.
        getView().updateBreaks(getBreaks());
    }

    @Override
    public void onBtnClick(View button, int lineId, int reportId) {
    }

    @Override
    public void setEventTime(Date time) {
        this.eventTime = time;
    }

    /**
     * A clock-in time is built only when both hour and minute are present; if either is null, cit
     * stays null. For example, hour 13 and minute 5 give today at 13:05, with the current seconds
     * and milliseconds kept, since only those two fields are set.
     */
    private void startBrekInterval(TransporterBreakType breakType, int position, Integer hour, Integer minute) {

        Date cit = null;
        if (hour != null && minute != null) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);

            cit = c.getTime();
        }

        // The event time is read now, so a later setEventTime call does not change this task.
        StartBreakInterval interval = new StartBreakInterval(getContentResolver(), getEventTime(), cit, new StartBreakInterval.OnCompleteListener() {
            @Override
            public void onSave() {
                getView().openDashboardFragment();
            }

            @Override
            public void onFail() {
                getView().showSaveFailDialog();
            }
        });

        // The break type's value and the position become the two Integer task parameters.
        interval.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, breakType.getValue(), position);
    }

    /**
     * Async task that fixes the event and clock-in times at creation and reports its outcome
     * through its listener; the base class receives the tag, resolver and listener.
     */
    private static class StartBreakInterval
            extends AbstractAsyncTask<
            StartBreakInterval.OnCompleteListener, Integer, Void, Integer> {

        private final static String TAG = "StartBreakInterval";

        private final Date eventTime;
        private final Date clockInTime;

        public interface OnCompleteListener {
            void onSave();

            void onFail();
        }

        public Date getEventTime() {
            return eventTime;
        }

        public Date getClockInTime() {
            return clockInTime;
        }


        public StartBreakInterval(ContentResolver contentResolver,
                                  Date eventTime, Date clockInTime,
                                  OnCompleteListener completeListener)
        {
            super(TAG, contentResolver, completeListener);

            this.eventTime = eventTime;
            this.clockInTime = clockInTime;
        }

        @Override
        protected Integer backgroundTask(Integer[] obj) {
            // The location request runs on the worker thread rather than the UI thread.
            FusedLocationProvider.getFusedLocationProvider().getLocation();
            getEventTime();

            return null;
        }

        @Override
        protected void postTask(Integer rows) {
            // A result of null or -1 from the background step counts as failure; any other number
            // counts as a save.
            if (rows == null || rows == -1) {
                // Failed
                getListener().onFail();
            } else {
                // Success
                getListener().onSave();
            }
        }

    }

    /**
     * Resolves the break from both ids, because the same line means different breaks under
     * different buttons. For example, btn_line_2 gives HOLIDAY under btn_r, MEAL under btn_l and
     * VACATION under btn_clock_out. Any unmatched pair returns null.
     */
    private TransporterBreakType getBreakType(View button, int lineId) {
        switch (button.getId()) {
            case R.id.btn_r: {
                switch (lineId) {
                    case R.id.btn_line_2: {
                        return TransporterBreakType.HOLIDAY;
                    }
                    case R.id.btn_line_1: {
                        return TransporterBreakType.VEHICLE_CLEAN;
                    }
                }
                break;
            }
            case R.id.btn_l: {
                switch (lineId) {
                    case R.id.btn_bottom_line: {
                        return TransporterBreakType.ZVCP;
                    }
                    case R.id.btn_line_2: {
                        return TransporterBreakType.MEAL;
                    }
                    case R.id.btn_line_1: {
                        return TransporterBreakType.REFUEL;
                    }
                }
                break;
            }
            case R.id.btn_clock_out: {
                switch (lineId) {
                    case R.id.btn_bottom_line: {
                        return TransporterBreakType.WAIT_ON_BUILDING_SITE;
                    }
                    case R.id.btn_line_2: {
                        return TransporterBreakType.VACATION;
                    }
                    case R.id.btn_line_1: {
                        return TransporterBreakType.VEHICLE_CLEAN;
                    }
                }
            }
        }
        return null;
    }
}
