/*
 * Manages the break intervals of one mechanical report. getListItems loads the intervals by report
 * id, and loadListItems splits them into the open interval, which gets a running timer and a close
 * button, and the closed intervals, which fill the list. Stopping or deleting an interval runs in
 * a background task whose success callback asks the view to sync and then reloads the list through
 * getListData. That rebuilds the active interval and the timer. eventTime must be set by the view
 * before stopBreakInterval is called, because it is handed to the stop task.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.location.Location;

import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IReportBreakArrayAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.MarkBreakIntervalAsDeletedAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.StopBreakIntervalAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportBreakIntervalHelper;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.Timer;

import java.util.ArrayList;
import java.util.Date;

public final class ReportBreakArrayAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IReportBreakArrayAdapterFragmentContract.View, MechanicalReportBreakIntervalData> implements IReportBreakArrayAdapterFragmentContract.Presenter {

    private final MechanicalReportData mechanicalReport;
    /**
     * Holds the interval with status OPEN after the last load, or null when there is none. If
     * several intervals are open, the last one in the list wins and the others are dropped from
     * the list display.
     */
    private MechanicalReportBreakIntervalData activeBreakInterval;
    private final Timer timer = new Timer();
    /**
     * Passed unchanged to StopBreakIntervalAsyncTask, and stays null until setEventTime is called.
     */
    private Date eventTime;

    @Override
    public MechanicalReportData getMechanicalReport() {
        return mechanicalReport;
    }

    @Override
    public MechanicalReportBreakIntervalData getActiveBreakInterval() {
        return activeBreakInterval;
    }

    public Date getEventTime() { return this.eventTime; }

    @Override
    public void setEventTime(Date date) {
        this.eventTime = date;
    }

    public ReportBreakArrayAdapterFragmentPresenter(IReportBreakArrayAdapterFragmentContract.View view, ContentResolver contentResolver, MechanicalReportData mechanicalReport) {
        super(view, contentResolver);
        this.mechanicalReport = mechanicalReport;
    }

    @Override
    protected void syncJob(Listener listener) {

    }

    @Override
    protected ArrayList<MechanicalReportBreakIntervalData> getListItems() {
        return MechanicalReportBreakIntervalHelper.getBreakIntervalsByReportId(getContentResolver(), getMechanicalReport().getId());
    }

    @Override
    protected void loadListItems(ArrayList<MechanicalReportBreakIntervalData> listItems) {
        // Cleared first so a stale open interval and its timer do not survive a reload.
        activeBreakInterval = null;
        timer.stopTimer();
        // The report's own break list is replaced with the loaded one, so other readers of the
        // report see the same data.
        getMechanicalReport().setBreakIntervals(listItems);
        if (listItems.isEmpty()) {
            getView().showEmptyListText();
            getView().hideActiveInterval();
            getView().hideList();
        } else {
            ArrayList<MechanicalReportBreakIntervalData> otherBreakIntervals = new ArrayList<>();
            for (MechanicalReportBreakIntervalData breakInterval : listItems) {
                if (breakInterval.getStatus().equals(IntervalStatus.OPEN)) {
                    activeBreakInterval = breakInterval;
                } else {
                    otherBreakIntervals.add(breakInterval);
                }
            }

            if (getActiveBreakInterval() == null) {
                getView().hideCloseIntervalButton();
            } else {
                getView().showCloseIntervalButton();
                // The timer counts from the open interval's start time, parsed with seconds, and
                // pushes each hour, minute and second tick to the view.
                timer.startTimer(
                        DateTools.parseDate("yyyy-MM-dd HH:mm:ss", getActiveBreakInterval().getStartTime()),
                        (view, hour, minute, second) -> getView().updateTimer(hour, minute, second));
            }
            getView().updateActiveBreakIntervals(getActiveBreakInterval());
            getView().populateListAdapter(otherBreakIntervals);

            // An open interval alone keeps the empty text hidden, even though the list itself is
            // empty.
            if (getActiveBreakInterval() == null && otherBreakIntervals.isEmpty()) {
                getView().showEmptyListText();
            } else {
                getView().hideEmptyListText();
            }
        }
    }

    @Override
    public void stopBreakInterval(Location deviceLocation, Location trackerLocation, int breakIntervalId) {
        // The ids come from the active interval, so an open interval must exist when this is
        // called. Otherwise getActiveBreakInterval returns null here.
        new StopBreakIntervalAsyncTask(getContentResolver(), getEventTime(), null, deviceLocation, trackerLocation, new StopBreakIntervalAsyncTask.OnCompleteListener() {
            @Override
            public void onSave() {
                getView().executeSync();
                // Reloading after the save rebuilds the active interval, the timer and the list
                // from storage.
                getListData();
            }

            @Override
            public void onFail() {
                getView().showSaveFailDialog();
            }
        }).execute(getActiveBreakInterval().getId(), getActiveBreakInterval().getMechanicalReportId());
    }

    @Override
    public void markBreakIntervalAsDeleted(int intervalId) {
        // The task receives the report id and the interval id in that order. On success the list
        // reloads the same way as after a stop.
        new MarkBreakIntervalAsDeletedAsyncTask(getContentResolver(), new MarkBreakIntervalAsDeletedAsyncTask.OnCompleteListener() {
            @Override
            public void onSave() {
                getView().executeSync();
                getListData();
            }

            @Override
            public void onFail() {
                getView().showDeleteFailDialog();
            }
        }).execute(getMechanicalReport().getId(), intervalId);
    }
}
