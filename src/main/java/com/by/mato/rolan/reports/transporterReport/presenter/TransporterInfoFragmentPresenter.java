/*
 * Supplies transporter-specific values to AbstractInfoFragmentPresenter: the vehicle is the
 * transporter's truck, the supervisor comes from the transporter, and the location is the name of
 * its task. openTransporter runs StartTransporter on the thread pool, which reads the
 * transporter's report status value off the main thread. Back on the main thread a null result
 * goes to onFail; otherwise the view gets the matching ReportStatus and then opens the dashboard
 * for the same transporter.
 */
package com.by.mato.rolan.reports.transporterReport.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.presenter.AbstractInfoFragmentPresenter;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransporterInfoFragmentContract;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

public final class TransporterInfoFragmentPresenter extends AbstractInfoFragmentPresenter<ITransporterInfoFragmentContract.View>
        implements ITransporterInfoFragmentContract.Presenter {

    /**
     * Set once in the constructor; every getter here dereferences it, so it must not be null.
     */
    private final TransporterData transporter;

    private TransporterData getTransporter() {
        return transporter;
    }

    public TransporterInfoFragmentPresenter(ITransporterInfoFragmentContract.View view, ContentResolver contentResolver, TransporterData transporter) {
        super(view, contentResolver);
        this.transporter = transporter;
    }

    @Override
    protected VehicleData getVehicle() {
        return getTransporter().getTruck();
    }

    @Override
    protected EmployeeData getSupervisor() {
        return getTransporter().getSupervisor();
    }

    /**
     * The transporter's task must be non-null, since its name is read without a check.
     */
    @Override
    protected String getLocation() {
        return getTransporter().getTask().getName();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    private void loadTransportBreaks() {
    }

    @Override
    protected ReportStatus getStatus() {
        return null;
    }

    /**
     * The status is shown before the dashboard is opened, and both use the same transporter that
     * was passed to the task.
     */
    @Override
    public void openTransporter() {
        new Tasks.StartTransporter(getContentResolver(), new Tasks.StartTransporter.OnCompleteListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onComplete(int statusValue) {
                getView().updateStatus(ReportStatus.getStatusByValue(statusValue));
                getView().showTransportDashboardFragment(getTransporter());
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getTransporter());
    }

    private static class Tasks {
        /**
         * Takes the transporter as params[0] and returns its report status value boxed as an
         * Integer; the null check in onPostExecute chooses between onFail and onComplete.
         */
        private static class StartTransporter extends AsyncTask<TransporterData, Void, Integer> {
            private final ContentResolver contentResolver;

            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final OnCompleteListener listener;

            public OnCompleteListener getListener() {
                return listener;
            }

            public StartTransporter(ContentResolver contentResolver, OnCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            @Override
            protected Integer doInBackground(TransporterData... params) {
                params[0].getReportStatus().equals(ReportStatus.NEW);
                return params[0].getReportStatus().getValue();
            }

            @Override
            protected void onPostExecute(Integer statusValue) {
                if (statusValue == null) {
                    getListener().onFail();
                }
                else {
                    getListener().onComplete(statusValue);
                }
            }

            public interface OnCompleteListener {
                void onFail();
                void onComplete(int statusValue);
            }
        }

        private static class LoadFullVehicleData extends AsyncTask<Integer, Void, VehicleData> {
            private final ContentResolver contentResolver;

            public ContentResolver getContentResolver() {
                return contentResolver;
            }

            private final OnCompleteListener listener;

            public OnCompleteListener getListener() {
                return listener;
            }

            public LoadFullVehicleData(ContentResolver contentResolver, OnCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            @Override
            protected VehicleData doInBackground(Integer... params) {
                return null;
            }

            @Override
            protected void onPostExecute(VehicleData vehicle) {
                getListener().onComplete(vehicle);
            }

            public interface OnCompleteListener {
                void onComplete(VehicleData vehicle);
            }
        }
    }
}
