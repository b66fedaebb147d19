/*
 * Drives a dialog showing one employee's current work time and break time. The constructor starts
 * a work timer from the clock-in time. It then rereads the active work and break intervals in the
 * background and, if a break is open, starts a break timer and highlights its icon. Break and
 * clock-out actions run their clock tasks, then refresh or close the dialog. GetIntervals writes
 * into the same EmployeeWorkIntervalData this presenter holds, so listeners read
 * getEmployeeWorkInterval() instead of their data argument.
 */
package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.clockInModule.ClockIn;
import com.by.mato.rolan.clockInModule.ClockOut;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.contracts.IStandardClockBreakTypeAdapterDialogContract;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.Timer;

public class StandardClockBreakTypeAdapterDialogPresenter extends StandardPresenter<IStandardClockBreakTypeAdapterDialogContract.View> implements IStandardClockBreakTypeAdapterDialogContract.Presenter {
    /**
     * Shared with every GetIntervals task started here, which updates its break fields in place.
     */
    private final EmployeeWorkIntervalData employeeWorkInterval;
    private final Timer workIntervalTimer;
    private final Timer breakIntervalTimer;

    @Override
    public EmployeeWorkIntervalData getEmployeeWorkInterval() {
        return employeeWorkInterval;
    }

    private Timer getWorkIntervalTimer() {
        return workIntervalTimer;
    }

    private Timer getBreakIntervalTimer() {
        return breakIntervalTimer;
    }

    public StandardClockBreakTypeAdapterDialogPresenter(IStandardClockBreakTypeAdapterDialogContract.View view, ContentResolver cr, EmployeeWorkIntervalData employeeWorkInterval) {
        super(view, cr);
        this.employeeWorkInterval = employeeWorkInterval;
        workIntervalTimer = new Timer();
        breakIntervalTimer = new Timer();

        // Without a clock-in time the work timer is never started; onDestroy still calls stopTimer
        // on it.
        if (getEmployeeWorkInterval().getClockInTime() != null) {
            // The callback stops its own timer once the view is gone, so later ticks do no work.
            getWorkIntervalTimer().startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", getEmployeeWorkInterval().getClockInTime()), (inputTimerView, inputHours, inputMinutes, inputSeconds) -> {
                IStandardClockBreakTypeAdapterDialogContract.View currentView = getView();

                if (currentView == null) {
                    getWorkIntervalTimer().stopTimer();
                } else {
                    currentView.updateWorkIntervalTimer(inputHours, inputMinutes, inputSeconds);
                }
            });
        }

        new GetIntervals(cr, getEmployeeWorkInterval(), data -> {
            // The task can finish after the dialog is destroyed; returning here avoids starting a
            // break timer with no view.
            if (getView() == null) {
                return;
            }

            // Non-null only if GetIntervals found an active break on the employee's active work
            // interval.
            if (getEmployeeWorkInterval().getBreakIntervalData() != null) {
                getBreakIntervalTimer().startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", getEmployeeWorkInterval().getBreakIntervalData().getClockInTime()), (inputTimerView, inputHours, inputMinutes, inputSeconds) ->
                {
                    // Rereads the break on each tick, so once a later refresh clears it, this
                    // timer stops itself.
                    BreakIntervalData breakInterval = getEmployeeWorkInterval().getBreakIntervalData();
                    IStandardClockBreakTypeAdapterDialogContract.View currentView = getView();

                    if (breakInterval == null || currentView == null) {
                        getBreakIntervalTimer().stopTimer();
                    } else {
                        currentView.updateBreakIntervalTimer(breakInterval.getBreakIntervalType(), inputHours, inputMinutes, inputSeconds);
                    }
                });

                getView().selectBreakIcon(BreakType.getByValue(getEmployeeWorkInterval().getBreakIntervalData().getBreakIntervalType()));
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void executeClockInBreak(Context context, final BreakType breakType) {
        // ClockIn.Break runs first with the chosen break type. Its completion starts GetIntervals,
        // so the dialog follows the stored break state rather than the action requested.
        new ClockIn.Break(context, DeviceId.EMPLOYEE, getEmployeeWorkInterval().getEmployeeId(), true, status -> new GetIntervals(context.getContentResolver(), getEmployeeWorkInterval(), data ->
        {
            if (getView() == null) {
                return;
            }

            if (getEmployeeWorkInterval().getBreakIntervalData() != null) {
                getBreakIntervalTimer().startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", getEmployeeWorkInterval().getBreakIntervalData().getClockInTime()), (inputTimerView, inputHours, inputMinutes, inputSeconds) ->
                {
                    BreakIntervalData breakInterval = getEmployeeWorkInterval().getBreakIntervalData();
                    IStandardClockBreakTypeAdapterDialogContract.View currentView = getView();

                    if (breakInterval == null || currentView == null) {
                        getBreakIntervalTimer().stopTimer();
                    } else {
                        currentView.updateBreakIntervalTimer(breakInterval.getBreakIntervalType(), inputHours, inputMinutes, inputSeconds);
                    }
                });

                getView().showBreakIntervalCounter();
                getView().selectBreakIcon(breakType);
            } else {
                getView().hideBreakIntervalCounter();
                getView().deselectBreakIcon(breakType);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, breakType);
    }

    @Override
    public void executeClockOutEmployee(Context context) {
        // The employee ID is the execute parameter. When the clock-out task reports back, the
        // dialog closes if its view still exists.
        new ClockOut.Employees(context, DeviceId.EMPLOYEE, status -> {
            if (getView() != null) {
                getView().closeCurrentDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getEmployeeWorkInterval().getEmployeeId());
    }

    /**
     * Stops both timers with the dialog, then releases the view.
     */
    @Override
    public void onDestroy() {
        // Stops both timers, including one that was never started, before the base class releases
        // the view.
        getWorkIntervalTimer().stopTimer();
        getBreakIntervalTimer().stopTimer();
        super.onDestroy();
    }

    /**
     * Static, so it keeps no presenter reference; it fills in the EmployeeWorkIntervalData it is
     * given and returns that same object.
     */
    private static class GetIntervals extends AbstractAsyncTask<GetIntervals.OnCompleteListener, Void, Void, EmployeeWorkIntervalData> {
        public static final String TAG = "GetIntervals";
        private final EmployeeWorkIntervalData employeeData;

        private EmployeeWorkIntervalData getEmployeeData() {
            return employeeData;
        }

        public GetIntervals(ContentResolver cr, EmployeeWorkIntervalData employeeData, GetIntervals.OnCompleteListener listener) {
            super(TAG, cr, listener);
            this.employeeData = employeeData;
        }

        @Override
        protected EmployeeWorkIntervalData backgroundTask(Void[] inputParams) {
            WorkIntervalData workInterval = WorkIntervalHelper.getActiveWorkIntervalByEmployeeId(getContentResolver(), getEmployeeData().getEmployeeId());

            // With no active work interval the object comes back unchanged, keeping any earlier
            // break data.
            if (workInterval != null) {
                getEmployeeData().setActivityId(workInterval.getActivityId());
                BreakIntervalData breakInterval = BreakIntervalHelper.getActiveBreakIntervalByWorkIntervalId(getContentResolver(), workInterval.getId());

                if (breakInterval != null) {
                    getEmployeeData().setBreakIntervalId(breakInterval.getId());
                    getEmployeeData().setBreakIntervalData(breakInterval);
                    getEmployeeData().setBreakTypeId(breakInterval.getBreakIntervalType());
                } else {
                    // All three break fields are cleared together, so a break that has ended no
                    // longer shows as active.
                    getEmployeeData().setBreakIntervalId(null);
                    getEmployeeData().setBreakIntervalData(null);
                    getEmployeeData().setBreakTypeId(null);
                }
            }

            return getEmployeeData();
        }

        @Override
        protected void postTask(EmployeeWorkIntervalData employeeData) {
            getListener().onComplete(employeeData);
        }

        public interface OnCompleteListener {
            void onComplete(EmployeeWorkIntervalData data);
        }
    }
}
