/*
 * Drives a transporter's dashboard screen and its break workflow. On view creation it pushes the
 * truck, the supervisor and, when present, the routes of the TransporterData given at construction
 * into the view. Break work runs as AsyncTasks on AsyncTask.THREAD_POOL_EXECUTOR: loading the
 * transporter-type break codes opens the break screen with them, and closing a break resets
 * activeBreakInterval and switches the view from the break panel back to the active route. Each
 * nested task does its data work in doInBackground off the main thread and hands the result to a
 * listener from onPostExecute on the main thread, so all view calls and writes to
 * activeBreakInterval happen on the main thread.
 */
package com.by.mato.rolan.reports.transporterReport.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.reports.enums.ReportType;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.reports.model.helpers.MechanicalReportBreakCodeHelper;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportDashboardFragmentContract;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

import java.util.ArrayList;
import java.util.Date;

public final class TransportDashboardFragmentPresenter extends StandardPresenter<ITransportDashboardFragmentContract.View>
        implements ITransportDashboardFragmentContract.Presenter {

    /**
     * Used as the tag in error-log entries from the nested tasks; it is static so the static
     * nested task classes can reach it without a presenter instance.
     */
    private static final String TAG = "TransportDashboardFragmentPresenter";

    /**
     * Fixed for the presenter's lifetime; onViewCreated and getRoutes dereference it, so the
     * constructor must receive a non-null value.
     */
    private final TransporterData transporter;
    /**
     * The break interval treated as open: closeBreakInterval hands it to CloseBreakInterval, and
     * both a finished close and an empty active-interval load set it back to null.
     */
    private AbstractTimeIntervalDataObject activeBreakInterval;

    @Override
    public TransporterData getTransporter() {
        return transporter;
    }

    @Override
    public AbstractTimeIntervalDataObject getActiveBreakInterval() {
        return activeBreakInterval;
    }

    public TransportDashboardFragmentPresenter(ITransportDashboardFragmentContract.View view, ContentResolver contentResolver, TransporterData transporter) {
        super(view, contentResolver);
        this.transporter = transporter;
    }

    /**
     * The vehicle and supervisor are always sent, while getRoutes may send nothing, so the view
     * has to handle a route area that receives no update.
     */
    @Override
    public void onViewCreated() {
        getView().updateVehicle(getTransporter().getTruck());
        getView().updateSupervisor(getTransporter().getSupervisor());
        getRoutes();
    }

    @Override
    public void getRoutes() {
        // The view shows the first route, so it gets the routes only when there is one.
        if (getTransporter().getRoutes() != null && !getTransporter().getRoutes().isEmpty()) {
            getView().updateActiveRoute(getTransporter().getRoutes());
        }
    }

    /**
     * The break codes are fetched in the background; if the query throws, the task logs the error
     * and returns null, so openBreakFragment is then called with null rather than an empty list.
     */
    @Override
    public void loadBreaks() {
        new Tasks.LoadBreakCodes(getContentResolver(), new Tasks.LoadBreakCodes.OnCompleteListener() {
            @Override
            public void onComplete(ArrayList<ReportBreakCodeData> data) {
                getView().openBreakFragment(data);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * getActiveBreakInterval() is read when executeOnExecutor is called, so the interval that gets
     * closed is the one set at the moment of the call, even if the field changes before the task
     * runs.
     */
    @Override
    public void closeBreakInterval() {
        new Tasks.CloseBreakInterval(getContentResolver(), null, null, new Tasks.CloseBreakInterval.OnCompleteListener() {

            // The view is reset in this order: the break panel is hidden, the route panel is shown
            // again, and the break button is switched back with no break data and false.
            @Override
            public void onSave() {
                activeBreakInterval = null;
                getView().hideActiveBreak();
                getView().showActiveRoute();
                getView().changeTransportBreakButton(null, false);
            }

            @Override
            public void onFail() {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getActiveBreakInterval());
    }

    /**
     * When the loaded list has no entries, the same state reset as after a close is applied,
     * except that the break button is left unchanged.
     */
    private void loadActiveBreakIntervals() {
        new Tasks.LoadActiveBreakIntervals(getContentResolver(), new Tasks.LoadActiveBreakIntervals.OnCompleteListener() {
            @Override
            public void onComplete(ArrayList<AbstractTimeIntervalDataObject> data) {
                if (data.size() <= 0) {
                    activeBreakInterval = null;
                    getView().hideActiveBreak();
                    getView().showActiveRoute();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadBreakIntervals() {
        new Tasks.LoadBreakIntervals(getContentResolver(), new Tasks.LoadBreakIntervals.OnCompleteListener() {
            @Override
            public void onComplete(ArrayList<AbstractTimeIntervalDataObject> data) {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, -1);
    }



    /**
     * Holds the AsyncTask subclasses; being static nested classes they keep no reference to the
     * presenter, and they reach it only through the listener passed in, which is an anonymous
     * class of the presenter.
     */
    private static class Tasks {
        /**
         * Looks up one break code by the id in params[0]. The lookup sits inside the try, so a
         * failed query, or a call with no parameters (ArrayIndexOutOfBoundsException), is logged
         * under ErrorGroup.HELPERS, and the listener receives null.
         */
        private static class GetTransportBreak extends AsyncTask<Integer, Void, ReportBreakCodeData> {
            private final ContentResolver contentResolver;

            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final OnCompleteListener listener;

            public OnCompleteListener getListener() {
                return listener;
            }

            public GetTransportBreak(ContentResolver contentResolver, OnCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            @Override
            protected ReportBreakCodeData doInBackground(Integer... params) {
                try {
                    return MechanicalReportBreakCodeHelper.getReportBreakCodeById(getContentResolver(), params[0]);
                }
                catch (Exception e) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "GetTransportBreak", e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(ReportBreakCodeData data) {
                getListener().onComplete(data);
            }

            public interface OnCompleteListener {
                void onComplete(ReportBreakCodeData data);
            }
        }

        /**
         * Loads every break code for ReportType.TRANSPORTER; any exception is logged under
         * ErrorGroup.HELPERS and turns into a null result passed to the listener.
         */
        private static class LoadBreakCodes extends AsyncTask<Void, Void, ArrayList<ReportBreakCodeData>> {
            private final ContentResolver contentResolver;

            private ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final OnCompleteListener listener;

            private OnCompleteListener getListener() {
                return listener;
            }

            public LoadBreakCodes(ContentResolver contentResolver, OnCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            @Override
            protected ArrayList<ReportBreakCodeData> doInBackground(Void... params) {
                try {
                    return MechanicalReportBreakCodeHelper.getReportBreakCodesByReportType(getContentResolver(), ReportType.TRANSPORTER.getValue());
                }
                catch (Exception e) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "LoadBreakCodes", e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<ReportBreakCodeData> data) {
                getListener().onComplete(data);
            }

            public interface OnCompleteListener {
                void onComplete(ArrayList<ReportBreakCodeData> data);
            }
        }

        private static class LoadBreakIntervals extends AsyncTask<Integer, Void, ArrayList<AbstractTimeIntervalDataObject>> {
            private final ContentResolver contentResolver;

            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final OnCompleteListener listener;

            public OnCompleteListener getListener() {
                return listener;
            }

            public LoadBreakIntervals(ContentResolver contentResolver, OnCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            @Override
            protected ArrayList<AbstractTimeIntervalDataObject> doInBackground(Integer... params) {
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<AbstractTimeIntervalDataObject> data) {
                getListener().onComplete(data);
            }

            public interface OnCompleteListener {
                void onComplete(ArrayList<AbstractTimeIntervalDataObject> data);
            }
        }

        private static class LoadActiveBreakIntervals extends AsyncTask<Void, Void, ArrayList<AbstractTimeIntervalDataObject>> {
            private final ContentResolver contentResolver;

            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final OnCompleteListener listener;

            public OnCompleteListener getListener() {
                return listener;
            }

            public LoadActiveBreakIntervals(ContentResolver contentResolver, OnCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            @Override
            protected ArrayList<AbstractTimeIntervalDataObject> doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<AbstractTimeIntervalDataObject> data) {
                getListener().onComplete(data);
            }

            public interface OnCompleteListener {
                void onComplete(ArrayList<AbstractTimeIntervalDataObject> data);
            }
        }

        /**
         * Closes a break interval, with the interval passed as the task parameter; clockOutTime
         * comes from the endTime argument, which closeBreakInterval passes as null.
         */
        private static class CloseBreakInterval extends AsyncTask<AbstractTimeIntervalDataObject, Void, Integer> {
            private final ContentResolver contentResolver;

            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final Date eventTime;

            public Date getEventTime() {
                return eventTime;
            }

            private final Date clockOutTime;

            public Date getClockOutTime() {
                return clockOutTime;
            }

            private final OnCompleteListener listener;

            public OnCompleteListener getListener() {
                return listener;
            }

            public CloseBreakInterval(ContentResolver contentResolver, Date startTime, Date endTime, OnCompleteListener listener) {
                this.contentResolver = contentResolver;
                // The event time is taken when the task is built, not when it runs, so a wait for
                // a free pool thread does not shift the recorded time.
                this.eventTime = new Date(System.currentTimeMillis());
                this.clockOutTime = endTime;
                this.listener = listener;
            }

            /**
             * Asks the fused location provider for a location; any exception is logged under
             * ErrorGroup.HELPERS, and null is returned in both cases.
             */
            @Override
            protected Integer doInBackground(AbstractTimeIntervalDataObject... params) {
                try {
                    FusedLocationProvider.getFusedLocationProvider().getLocation();
                }
                catch (Exception e) {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "CloseBreakInterval", e);
                }

                return null;
            }

            /**
             * onSave is called for every result, including null, so the listener's onSave runs
             * whether or not the location request threw.
             */
            @Override
            protected void onPostExecute(Integer data) {
                getListener().onSave();
            }

            public interface OnCompleteListener {
                void onFail();
                void onSave();
            }
        }
    }

    @Override
    public void deleteListItems() {

    }

    @Override
    public void executeSync() {

    }

    @Override
    public void getListData() {

    }

    @Override
    public void setEventTime(Date time) {

    }

    /**
     * The dashboard offers no list filter, so this reports false for every call.
     */
    @Override
    public boolean isFilterEnabled() {
        return false;
    }
}
