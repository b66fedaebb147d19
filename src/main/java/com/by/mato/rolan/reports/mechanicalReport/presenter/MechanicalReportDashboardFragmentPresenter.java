/*
 * Presenter for the mechanical report dashboard. It loads the report on the thread pool and finds
 * the open break and the attachment in use. It sums the closed intervals and runs timers that push
 * elapsed hours, minutes and seconds to the view. onViewCreated starts the report load and the
 * meal-break load side by side. Each stop, delete or start-time change calls the view's
 * executeSync on success and then reloads. The finish-report button is recomputed from three
 * shared fields, activeBreakInterval, attachmentInUse and openMealIntervalTimer, so it reflects
 * both loads once both have finished.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.AsyncTask;

import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.enums.ReportType;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportDashboardFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.LoadMechanicalReportAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.MarkBreakIntervalAsDeletedAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.StopAttachmentIntervalAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.StopBreakIntervalAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.reports.model.helpers.MechanicalReportBreakCodeHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.timeAndAttendanceRegistration.asyncTasks.BreakDataAsyncTask;
import com.by.mato.rolan.tools.dateTime.ConvertTime;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.Timer;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the loaded report and the derived open intervals between async callbacks. Every view
 * update runs from task callbacks or timer ticks.
 */
public final class MechanicalReportDashboardFragmentPresenter
        extends StandardPresenter<IMechanicalReportDashboardFragmentContract.View>
        implements IMechanicalReportDashboardFragmentContract.Presenter {

    /**
     * Used as the tag when errors are written to the error log.
     */
    public static final String TAG = MechanicalReportDashboardFragmentPresenter.class.getSimpleName();

    /**
     * Broadcast actions built from the class's canonical name plus a suffix. When either arrives,
     * the receiver reloads the open meal interval.
     */
    public static final String MAIL_CLOCK_IN = MechanicalReportDashboardFragmentPresenter.class.getCanonicalName() + ".MAIL_CLOCK_IN";
    public static final String MAIL_CLOCK_OUT = MechanicalReportDashboardFragmentPresenter.class.getCanonicalName() + ".MAIL_CLOCK_OUT";


    // #########################################################################################
    // ###                                  PRIVATE PROPERTIES                               ###
    // #########################################################################################
    private MechanicalReportData mechanicalReport;
    /**
     * The context is held weakly so the presenter does not keep it alive. get() can return null
     * after collection, and loadBreakInterval passes that result on unchecked.
     */
    private final WeakReference<Context> weakReference;
    /**
     * Set through setEventTime and used by stopBreakInterval as the event time of the stop. It is
     * null until set.
     */
    private Date eventTime;
    /**
     * Each timer below is stopped before it is replaced, so an old timer never keeps writing to
     * the view.
     */
    private Timer workIntervalTimer;
    private Timer openBreakIntervalTimer;
    private Timer attachmentInUserTimer;
    private Timer openMealIntervalTimer;
    /**
     * The break interval whose status was OPEN at the last updateBreaksInfo. stopBreakInterval,
     * markBreakIntervalAsDeleted and updateStartBreakIntervalTime read its id, so they need it to
     * be non-null.
     */
    private MechanicalReportBreakIntervalData activeBreakInterval;
    /**
     * The attachment whose work interval was OPEN at the last updateAttachmentsInfo.
     * stopAttachmentInterval reads its interval id.
     */
    private AttachmentData attachmentInUse;
    private BroadcastReceiver receiver;
    /**
     * True only after registerReceiver succeeded. unregisterReceiver checks it so it never
     * unregisters a receiver that was not registered.
     */
    private boolean isRegistered;

    /**
     * The list, sync and delete hooks from the contract do nothing on this screen, and filtering
     * is always off.
     */
    @Override
    public void getListData() {}

    @Override
    public void executeSync() {

    }

    @Override
    public void deleteListItems() {}

    @Override
    public boolean isFilterEnabled() {
        return false;
    }

    private WeakReference<Context> getWeakReference() {
        return weakReference;
    }

    @Override
    public MechanicalReportData getMechanicalReport() {
        return mechanicalReport;
    }

    @Override
    public MechanicalReportBreakIntervalData getActiveBreakInterval() {
        return activeBreakInterval;
    }

    @Override
    public AttachmentData getAttachmentInUse() {
        return attachmentInUse;
    }

    private Date getEventTime() {
        return eventTime;
    }

    private Timer getWorkIntervalTimer() {
        return workIntervalTimer;
    }

    private Timer getOpenBreakIntervalTimer() {
        return openBreakIntervalTimer;
    }

    public Timer getAttachmentInUserTimer() {
        return attachmentInUserTimer;
    }

    public Timer getOpenMealIntervalTimer() {
        return openMealIntervalTimer;
    }

    private BroadcastReceiver getReceiver() {
        return receiver;
    }

    private boolean isRegistered() {
        return isRegistered;
    }

    // #########################################################################################
    // ###                                      MODIFIERS                                    ###
    // #########################################################################################
    @Override
    public void registerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MAIL_CLOCK_IN);
            filter.addAction(MAIL_CLOCK_OUT);

            // A new receiver is built on each call, and the field holds the one registered last.
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reacts only to the two clock actions. The meal-break state can change with
                    // them, and it feeds the finish button.
                    if (intent != null && intent.getAction() != null && (MAIL_CLOCK_IN.equals(intent.getAction()) || MAIL_CLOCK_OUT.equals(intent.getAction()))) {
                        loadBreakInterval();
                    }
                }
            };
            context.registerReceiver(getReceiver(), filter);
            this.isRegistered = true;
        } catch (Exception e) {
            // On failure the exception goes to the error log through the content resolver, and the
            // flag stays false so unregisterReceiver skips the call.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "registerReceiver", e);
            this.isRegistered = false;
        }
    }

    @Override
    public void unregisterReceiver(Context context) {
        try {
            // Both conditions must hold. Android throws IllegalArgumentException when asked to
            // unregister a receiver it does not know.
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                this.isRegistered = false;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "unregisterReceiver", e);
        }
    }

    @Override
    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    // #########################################################################################
    // ###                             CONSTRUCTORS AND DESTRUCTORS                          ###
    // #########################################################################################
    public MechanicalReportDashboardFragmentPresenter(IMechanicalReportDashboardFragmentContract.View view, Context context, MechanicalReportData mechanicalReport) {
        // The base presenter gets the resolver taken from the context. The context itself is kept
        // only through the weak reference.
        super(view, context.getContentResolver());
        this.mechanicalReport = mechanicalReport;
        this.weakReference = new WeakReference<Context>(context);
    }

    // #########################################################################################
    // ###                               OVERRIDE PUBLIC METHODS                             ###
    // #########################################################################################
    @Override
    public void onViewCreated() {
        // Both loads run at once on the thread pool. Each callback updates the finish button, so
        // the later one sees the results of both.
        loadReport();
        loadBreakInterval();
    }

    // #########################################################################################
    // ###                                  PRIVATE METHODS                                  ###
    // #########################################################################################
    private void loadBreakInterval() {
        // The callback gets the open meal interval, or null when there is none.
        new BreakDataAsyncTask(getWeakReference().get(), breakTime -> {
            // The previous meal timer is stopped before the field is replaced or cleared.
            if (getOpenMealIntervalTimer() != null)
                getOpenMealIntervalTimer().stopTimer();
            if (breakTime == null) { // no open meal interval
                this.openMealIntervalTimer = null;
                getView().deselectMealIcon();
                getView().updateBreakMealInUse(null);
            } else {
                this.openMealIntervalTimer = new Timer();
                getView().selectMealIcon();
                getView().updateBreakMealInUse(breakTime);
                // The clock-in time is parsed with seconds included, and each tick forwards the
                // timer's hours, minutes and seconds to the view.
                getOpenMealIntervalTimer().startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", breakTime.getClockInTime()), (view, hours, minutes, seconds) -> {
                    getView().updateBreakMealInUseTimer(hours, minutes, seconds);
                });
            }
            // The button is given true while a break, an attachment or a meal interval is open.
            getView().updateFinishReportButton(getActiveBreakInterval() != null || getAttachmentInUse() != null || getOpenMealIntervalTimer() != null);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadReport() {
        // The current report is passed as the task parameter. The callback replaces the field with
        // the loaded result before anything reads it.
        new LoadMechanicalReportAsyncTask(getContentResolver(), mechanicalReport -> {
            this.mechanicalReport = mechanicalReport;
            getView().updateStatus(getMechanicalReport().getReportStatus());
            getView().updateVehicleInfo(getMechanicalReport().getVehicle());
            updateWorkIntervalTimer();
            updateBreaksInfo();

            // The guard checks the vehicle's attachment list, while updateAttachmentsInfo iterates
            // the report's attachment list.
            if (getMechanicalReport().getVehicle().getAttachments() != null) {
                updateAttachmentsInfo();
            }

            getView().updateFinishReportButton(getActiveBreakInterval() != null || getAttachmentInUse() != null || getOpenMealIntervalTimer() != null);

        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getMechanicalReport());
    }

    /**
     * The work timer is always replaced with a new instance. It is started only when the employee
     * has a work interval.
     */
    private void updateWorkIntervalTimer() {
        if (getWorkIntervalTimer() != null)
            getWorkIntervalTimer().stopTimer();
        this.workIntervalTimer = new Timer();
        if (getMechanicalReport().getEmployee().getWorkInterval() != null) {
            getWorkIntervalTimer().startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", getMechanicalReport().getEmployee().getWorkInterval().getStartTime()), (view, hours, minutes, seconds) -> {
                getView().updateWorkIntervalTimer(hours, minutes, seconds);
            });
        }
    }

    @Override
    public void updateBreaksInfo() {
        // Reset first so the field stays null when no OPEN interval is found. If several are OPEN,
        // the last one in the list wins.
        this.activeBreakInterval = null;
        ArrayList<MechanicalReportBreakIntervalData> breaksIntervals = getMechanicalReport().getBreakIntervals();
        int overallTimeHours = 0;
        int overallTimeMinutes = 0;
        if (breaksIntervals != null) {
            for (MechanicalReportBreakIntervalData breaksInterval : breaksIntervals) {
                if (breaksInterval.getStatus().equals(IntervalStatus.OPEN))
                    this.activeBreakInterval = breaksInterval;
                else {
                    // Its return value is not used. The result is read back as strings through
                    // DateTools.getHours and getMinutes, so those reads must come straight after
                    // this call.
                    DateTools.calculateTimeDifference("yyyy-MM-dd HH:mm", breaksInterval.getStartEventTime(), breaksInterval.getStopEventTime());
                    // Hours and minutes are summed separately here, and the minutes are carried
                    // into hours after the loop, before the initial updateBreaksInfo call.
                    overallTimeHours += Integer.parseInt(DateTools.getHours());
                    overallTimeMinutes += Integer.parseInt(DateTools.getMinutes());
                }
            }
        }
        // Carries whole hours out of the minute total. For example, 1 h 50 plus 0 h 40 gives hours
        // 1 and minutes 90, which becomes 2 h 30.
        overallTimeHours += overallTimeMinutes / 60;
        overallTimeMinutes = overallTimeMinutes % 60;
        getView().updateActiveBreakInterval(getActiveBreakInterval());
        // The count includes the open interval, but its time is not in the totals.
        getView().updateBreaksInfo(breaksIntervals != null ? breaksIntervals.size() : 0, overallTimeHours, overallTimeMinutes);

        if (getActiveBreakInterval() != null) {
            if (getOpenBreakIntervalTimer() != null)
                getOpenBreakIntervalTimer().stopTimer();
            this.openBreakIntervalTimer = new Timer();
            // Copied into effectively final locals so the tick lambda can capture them.
            int finalOverallTimeHours1 = overallTimeHours;
            int finalOverallTimeMinutes1 = overallTimeMinutes;
            getOpenBreakIntervalTimer().startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", getActiveBreakInterval().getStartTime()), (view, hours, minutes, seconds) -> {
                getView().updateActiveBreakIntervalTimer(hours, minutes, seconds);
                // Each tick adds the open break's running time to the closed totals. The raw sums
                // can exceed 59 minutes and go to ConvertTime.convertTime, whose result is shown.
                ConvertTime.convertTime(finalOverallTimeHours1 + hours, finalOverallTimeMinutes1 + minutes, (hours1, minutes1) -> {
                    getView().updateBreaksInfo(breaksIntervals != null ? breaksIntervals.size() : 0, hours1, minutes1);
                });
            });
        } else {
            // With no open break, the old timer is stopped but kept in the field.
            if (getOpenBreakIntervalTimer() != null)
                getOpenBreakIntervalTimer().stopTimer();
        }
    }

    @Override
    public void updateAttachmentsInfo() {
        this.attachmentInUse = null;

        int overallTimeHours = 0;
        int overallTimeMinutes = 0;
        // The report's attachment list is iterated without a null check.
        for (AttachmentData attachment : getMechanicalReport().getAttachments()) {
            // Attachments without a work interval add no time, but they still count in the size
            // passed to the view.
            if (attachment.getWorkInterval() != null) {
                if (attachment.getWorkInterval().getStatus().equals(IntervalStatus.OPEN))
                    this.attachmentInUse = attachment;
                else {
                    DateTools.calculateTimeDifference("yyyy-MM-dd HH:mm", attachment.getWorkInterval().getStartEventTime(), attachment.getWorkInterval().getStopEventTime());
                    overallTimeHours += Integer.parseInt(DateTools.getHours());
                    overallTimeMinutes += Integer.parseInt(DateTools.getMinutes());
                }
            }
        }
        // Same minute-to-hour carry as for breaks: for example, 0 h 75 becomes 1 h 15.
        overallTimeHours += overallTimeMinutes / 60;
        overallTimeMinutes = overallTimeMinutes % 60;
        getView().updateAttachmentInUse(getAttachmentInUse());
        getView().updateAttachmentsInfo(getMechanicalReport().getAttachments() != null ? getMechanicalReport().getAttachments().size() : 0, overallTimeHours, overallTimeMinutes);

        if (getAttachmentInUse() != null) {
            if (getAttachmentInUserTimer() != null)
                getAttachmentInUserTimer().stopTimer();
            this.attachmentInUserTimer = new Timer();
            int finalOverallTimeHours1 = overallTimeHours;
            int finalOverallTimeMinutes1 = overallTimeMinutes;
            // The start time is parsed with seconds. Each tick updates the attachment timer and
            // the running total, as the break timer does.
            getAttachmentInUserTimer().startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", getAttachmentInUse().getWorkInterval().getStartTime()), (view, hours, minutes, seconds) -> {
                getView().updateAttachmentInUseTimer(hours, minutes, seconds);
                ConvertTime.convertTime(finalOverallTimeHours1 + hours, finalOverallTimeMinutes1 + minutes, (hours1, minutes1) -> {
                    getView().updateAttachmentsInfo(getMechanicalReport().getAttachments() != null ? getMechanicalReport().getAttachments().size() : 0, hours1, minutes1);
                });
            });
        } else {
            if (getAttachmentInUserTimer() != null)
                getAttachmentInUserTimer().stopTimer();
        }
    }

    @Override
    public void updateStartBreakIntervalTime(int hour, int minute) {
        // Builds today's date at the chosen hour and minute, with seconds and milliseconds zeroed.
        // For example, 9 and 5 give today at 09:05:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The parameters are the active break id, then the report id. backgroundTask reads them as
        // params[0] and params[1] in that order.
        new Task.UpdateStartBreakIntervalTime(getContentResolver(), calendar.getTime(), new Task.UpdateStartBreakIntervalTime.OnCompleteListener() {
            @Override
            public void onSave() {
                // Sync is triggered before the reload, so the view syncs the saved change and then
                // shows the reloaded report.
                getView().executeSync();
                loadReport();
            }

            @Override
            public void onFail() {
                getView().showSaveFailDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getActiveBreakInterval().getId(), getMechanicalReport().getId());
    }

    @Override
    public void markBreakIntervalAsDeleted() {
        // This task takes the report id first and the break id second, the reverse of the
        // start-time update.
        new MarkBreakIntervalAsDeletedAsyncTask(getContentResolver(), new MarkBreakIntervalAsDeletedAsyncTask.OnCompleteListener() {
            @Override
            public void onSave() {
                getView().executeSync();
                // Reruns both the report load and the meal-break load after the deletion.
                onViewCreated();
            }

            @Override
            public void onFail() {
                getView().showDeleteFailDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getMechanicalReport().getId(), getActiveBreakInterval().getId());
    }

    @Override
    public void loadBreakCodes() {
        // Loads the break codes for the mechanical report type and opens the break fragment with
        // the list.
        new Task.LoadBreakCodes(getContentResolver(), reportBreakCodes -> {
            getView().openBreakFragment(reportBreakCodes);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void stopBreakInterval(Location currentLocation, Location placeLocation) {
        // Stops the open break at eventTime, with the current and place locations. The task
        // parameters are the break id and that break's own report id.
        new StopBreakIntervalAsyncTask(getContentResolver(), getEventTime(), null, currentLocation, placeLocation, new StopBreakIntervalAsyncTask.OnCompleteListener() {
            @Override
            public void onSave() {
                // Cleared at once. loadReport then recomputes it from the reloaded intervals
                // through updateBreaksInfo.
                activeBreakInterval = null;
                getView().executeSync();
                loadReport();
            }

            @Override
            public void onFail() {
                getView().showSaveFailDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getActiveBreakInterval().getId(), getActiveBreakInterval().getMechanicalReportId());
    }

    @Override
    public void stopAttachmentInterval() {
        // Unlike the other tasks here, this one is started with execute() rather than on the
        // thread pool executor.
        new StopAttachmentIntervalAsyncTask(getContentResolver(), new StopAttachmentIntervalAsyncTask.OnCompleteListener() {
            @Override
            public void onSave() {
                attachmentInUse = null;
                getView().executeSync();
                loadReport();
            }

            @Override
            public void onFail() {
                getView().showSaveFailDialog();
            }
        }).execute(getAttachmentInUse().getWorkInterval().getId(), getMechanicalReport().getId());
    }

    /**
     * Groups the two task classes this presenter uses: loading break codes and changing a break's
     * start time.
     */
    private static class Task {
        // #########################################################################################
        // ###                         LOAD BREAK CODES FOR MECHANICAL REPORT                    ###
        // #########################################################################################
        private static class LoadBreakCodes extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<ArrayList<ReportBreakCodeData>>, Void, Void, ArrayList<ReportBreakCodeData>> {

            private static final String TAG = LoadBreakCodes.class.getSimpleName();

            // #########################################################################################
            // ###                             CONSTRUCTORS AND DESTRUCTOR                           ###
            // #########################################################################################
            public LoadBreakCodes(ContentResolver resolver, AbstractAsyncTask.OnCompleteListener<ArrayList<ReportBreakCodeData>> onCompleteListener) {
                super(TAG, resolver, onCompleteListener);
            }

            // #########################################################################################
            // ###                             OVERRIDE PROTECTED METHODS                            ###
            // #########################################################################################
            @Override
            protected ArrayList<ReportBreakCodeData> backgroundTask(Void[] params) {
                // The break codes are looked up by the numeric value of the mechanical report
                // type.
                return MechanicalReportBreakCodeHelper.getReportBreakCodesByReportType(getContentResolver(), ReportType.MECHANICAL_REPORT.getValue());
            }

            @Override
            protected void postTask(ArrayList<ReportBreakCodeData> reportBreakCodes) {
                getListener().onComplete(reportBreakCodes);
            }
        }

        // #########################################################################################
        // ###                              UPDATE START BREAK INTERVAL TIME                     ###
        // #########################################################################################
        private static class UpdateStartBreakIntervalTime extends AbstractAsyncTask<UpdateStartBreakIntervalTime.OnCompleteListener, Integer, Void, Boolean> {

            private static final String TAG = UpdateStartBreakIntervalTime.class.getSimpleName();

            /**
             * The new start time, fixed when the task is built.
             */
            private final Date startTime;

            // #########################################################################################
            // ###                                       FOR ACCESS                                  ###
            // #########################################################################################
            public Date getStartTime() {
                return startTime;
            }

            // #########################################################################################
            // ###                            CONSTRUCTORS AND DESTRUCTOR                            ###
            // #########################################################################################
            public UpdateStartBreakIntervalTime(ContentResolver resolver, Date startTime, OnCompleteListener onCompleteListener) {
                super(TAG, resolver, onCompleteListener);
                this.startTime = startTime;
            }

            // #########################################################################################
            // ###                           OVERRIDE PROTECTED METHODS                              ###
            // #########################################################################################
            @Override
            protected Boolean backgroundTask(Integer[] params) {
                // Returns false when no start time was given or when the helper throws. The
                // exception is logged under the HELPERS error group.
                try {
                    if (getStartTime() != null) {
                        // params[0] is the break interval id and params[1] is the report id, as
                        // passed by updateStartBreakIntervalTime.
                        return MechanicalReportHelper.updateStartBreakIntervalTime(getContentResolver(), getStartTime(), params[0], params[1]);
                    }
                } catch (Exception e) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", e);
                }
                return false;
            }

            @Override
            protected void postTask(Boolean result) {
                // true goes to onSave, so the presenter syncs and reloads. false goes to onFail,
                // which shows the save-fail dialog.
                if (result) {
                    getListener().onSave();
                } else {
                    getListener().onFail();
                }
            }

            // #########################################################################################
            // ###                                COMPLETED LISTENER                                 ###
            // #########################################################################################
            public interface OnCompleteListener {
                void onSave();
                void onFail();
            }
        }
    }
}
