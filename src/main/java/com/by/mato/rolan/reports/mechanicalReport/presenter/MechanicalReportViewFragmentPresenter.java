/*
 * Presents a single mechanical report. On view creation it reloads the report in the background
 * and pushes its date, status, location, work times, breaks, attachments and comment to the view.
 * Each duration calculation skips a null input and logs its own exceptions through ErrorLogHelper,
 * so one failing section does not stop the sections after it. The report can also be duplicated,
 * or have its status changed. A status change saves in the background, starts a
 * MechanicalReportSync only when the save succeeds, and then updates both the held report and the
 * view. The nested Tasks class holds the two background tasks used for this.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportViewFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.LoadMechanicalReportAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataSync.MechanicalReportSync;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.reports.model.dataObjects.AbstractReportDataObject;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

public final class MechanicalReportViewFragmentPresenter extends StandardPresenter<IMechanicalReportViewFragmentContract.View> implements IMechanicalReportViewFragmentContract.Presenter {

    private static final String TAG = "MechanicalReportViewFragmentPresenter";
    /**
     * Starts as the report passed in and is replaced by the freshly loaded one in loadReport.
     * Later calls such as changeStatus work on whichever object is current.
     */
    private MechanicalReportData mechanicalReport;

    public MechanicalReportViewFragmentPresenter(IMechanicalReportViewFragmentContract.View view, ContentResolver contentResolver, MechanicalReportData mechanicalReport) {
        super(view, contentResolver);
        this.mechanicalReport = mechanicalReport;
    }

    @Override
    public MechanicalReportData getMechanicalReport() {
        return this.mechanicalReport;
    }

    @Override
    public void onViewCreated() {
        loadReport();
    }

    private void loadReport() {
        // The field is replaced before any view update, because every step below reads it back
        // through getMechanicalReport.
        new LoadMechanicalReportAsyncTask(getContentResolver(), mechanicalReport -> {
            this.mechanicalReport = mechanicalReport;
            // The schedule start is parsed with seconds ("yyyy-MM-dd HH:mm:ss"), matching the
            // employee interval format but not the break and attachment format.
            getView().updateDate(DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", getMechanicalReport().getScheduleFrom()));
            getView().updateStatus(getMechanicalReport().getReportStatus());
            getView().updateLocationInfo(getMechanicalReport().getTask().getPackageData().getOpis());
            calculateEmployeeTimeIntervalDuration(getMechanicalReport().getEmployee().getWorkInterval());
            calculateVehicleTimeIntervalDuration(getMechanicalReport().getVehicle().getWorkInterval());
            calculateBreakIntervalsDuration(getMechanicalReport().getBreakIntervals());
            calculateAttachmentIntervalsDuration(getMechanicalReport().getAttachments());
            // The comment is shown only when present, and nothing is hidden when it is null.
            if (getMechanicalReport().getComment() != null) {
                getView().showComment(getMechanicalReport().getComment());
            }
            getView().updateDecisionButtons();
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mechanicalReport);
    }

    private void calculateVehicleTimeIntervalDuration(MechanicalReportData.Vehicle.WorkInterval vehicleInterval) {
        if (vehicleInterval != null) {
            try {
                // BigDecimal subtraction keeps decimal run-hour readings exact. For example,
                // 1250.3 minus 1248.1 gives 2.2 rather than a binary rounding artefact such as
                // 2.1999…
                getView().updateVehicleInfo(BigDecimal.valueOf(vehicleInterval.getRunHoursStopEmployee()).subtract(BigDecimal.valueOf(vehicleInterval.getRunHoursStartEmployee())).doubleValue());
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "calculateVehicleTimeIntervalDuration", e);
            }
        }
    }

    private void calculateEmployeeTimeIntervalDuration(AbstractReportDataObject.Employee.WorkInterval employeeInterval) {
        if (employeeInterval != null) {
            try {
                // calculateTimeDifference leaves its result in DateTools, which getHours and
                // getMinutes read afterwards, so the call must come first. A zero hour count is
                // passed as null, leaving only minutes.
                DateTools.calculateTimeDifference("yyyy-MM-dd HH:mm:ss", employeeInterval.getStartEventTime(), employeeInterval.getStopEventTime());
                getView().updateEmployeeInfo(DateTools.getHours().equals("0") ? null : DateTools.getHours(), DateTools.getMinutes());
            } catch (Exception ex){
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "calculateEmployeeTimeIntervalDuration", ex);
            }
        }
    }

    private void calculateBreakIntervalsDuration(ArrayList<MechanicalReportBreakIntervalData> breakIntervals) {
        if (breakIntervals != null) {
            try {
                // Hours and minutes are summed separately and minutes are never carried into
                // hours. Two breaks of 0:40 each report 0 hours and 80 minutes. One unparsable
                // interval abandons the whole sum, and no break info is sent.
                int hours = 0;
                int minutes = 0;
                for (MechanicalReportBreakIntervalData breakInterval : breakIntervals) {
                    // Break times are parsed without seconds ("yyyy-MM-dd HH:mm"), unlike the
                    // employee interval.
                    DateTools.calculateTimeDifference("yyyy-MM-dd HH:mm", breakInterval.getStartTime(), breakInterval.getStopTime());
                    hours += Integer.parseInt(DateTools.getHours());
                    minutes += Integer.parseInt(DateTools.getMinutes());
                }
                getView().updateBreaksInfo(breakIntervals.size(), hours, minutes);
            } catch (Exception ex){
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "calculateBreakIntervalsDuration", ex);
            }
        }
    }

    private void calculateAttachmentIntervalsDuration (ArrayList<AttachmentData> attachments) {
        if (attachments != null) {
            try {
                int hours = 0;
                int minutes = 0;
                // Same separate summing as for breaks, using each attachment's work interval. An
                // empty list still reports a count of 0 with 0 hours and 0 minutes.
                for (AttachmentData attachment : attachments) {
                    DateTools.calculateTimeDifference("yyyy-MM-dd HH:mm", attachment.getWorkInterval().getStartTime(), attachment.getWorkInterval().getStopTime());
                    hours += Integer.parseInt(DateTools.getHours());
                    minutes += Integer.parseInt(DateTools.getMinutes());
                }
                getView().updateAttachmentsInfo(attachments.size(), hours, minutes);
            } catch (Exception ex) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "calculateAttachmentIntervalsDuration", ex);
            }
        }
    }

    @Override
    public void duplicateMechanicalReport(Context context) {
        // The helper works on the currently held report, and the view navigates to the dashboard
        // with whatever report the helper returns.
        new Tasks.DuplicateMechanicalReport(getContentResolver(), mechanicalReportData -> {
            getView().goToDashboard(mechanicalReportData);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getMechanicalReport());
    }

    @Override
    public void changeStatus(Context context, ReportStatus reportStatus) {
        // On success the local report takes the new status before the view is refreshed, so
        // updateDecisionButtons sees the changed state.
        new Tasks.ChangeReportStatus(context, reportStatus, new Tasks.ChangeReportStatus.OnCompleteListener() {
            @Override
            public void onSuccess(ReportStatus reportStatus) {
                getMechanicalReport().setReportStatus(reportStatus);
                getView().updateStatus(reportStatus);
                getView().updateDecisionButtons();
            }

            @Override
            public void onFail() {
                getView().showStatusChangedFailAlert();
            }
        }).execute(getMechanicalReport().getId());
    }

    private static class Tasks {

        private static class DuplicateMechanicalReport extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<MechanicalReportData>, MechanicalReportData, Void, MechanicalReportData> {

            private static final String TAG = "DuplicateMechanicalReport";

            public DuplicateMechanicalReport(ContentResolver contentResolver, OnCompleteListener<MechanicalReportData> onCompleteListener) {
                super(TAG, contentResolver, onCompleteListener);
            }

            @Override
            protected MechanicalReportData backgroundTask(MechanicalReportData[] mechanicalReportData) {
                // Only the first argument is used, which is the report passed to
                // executeOnExecutor.
                return MechanicalReportHelper.addOperationsForDuplicateReport(getContentResolver(), mechanicalReportData[0]);
            }

            @Override
            protected void postTask(MechanicalReportData mechanicalReportData) {
                getListener().onComplete(mechanicalReportData);
            }
        }

        private static class ChangeReportStatus extends AbstractAsyncTask<ChangeReportStatus.OnCompleteListener, Integer, Void, Boolean> {

            private static final String TAG = "ChangeReportStatus";

            /**
             * A weak reference lets the context be collected while the task is still running.
             */
            private final WeakReference<Context> weakReference;
            private final ReportStatus status;

            public ChangeReportStatus(Context context, ReportStatus status, OnCompleteListener onCompleteListener) {
                super(TAG, context.getContentResolver(), onCompleteListener);
                this.status = status;
                this.weakReference = new WeakReference<>(context);
            }

            private Context getContext() {
                return this.weakReference.get();
            }

            private ReportStatus getReportStatus() {
                return this.status;
            }

            @Override
            protected Boolean backgroundTask(Integer[] ids) {
                try {
                    // ERROR from the status change counts as failure. Sync starts only after a
                    // successful change.
                    if (MechanicalReportHelper.changeReportStatus(getContentResolver(), getReportStatus(), ids[0]) != MechanicalReportHelper.ERROR) {
                        // Sync starts from the background thread, and only after the status was
                        // stored.
                        new MechanicalReportSync(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return true;
                    }
                } catch (Exception ex) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
                }
                // Reached both when the helper returns ERROR and when an exception was logged, and
                // either case ends in onFail.
                return false;
            }

            @Override
            protected void postTask(Boolean aBoolean) {
                if (aBoolean) {
                    getListener().onSuccess(getReportStatus());
                } else {
                    getListener().onFail();
                }
            }

            public interface OnCompleteListener {

                void onSuccess(ReportStatus status);

                void onFail();
            }
        }
    }
}
