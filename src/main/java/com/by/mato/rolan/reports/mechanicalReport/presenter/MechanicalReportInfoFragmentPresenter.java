/*
 * Presenter for the mechanical report info screen. It supplies the report's status, vehicle,
 * supervisor and location text to AbstractInfoFragmentPresenter. After the base setup it reloads
 * the report and chooses, by status, between a start button, the dashboard fragment and an assign
 * button. Starting first checks whether another open mechanical report exists and either warns or
 * asks for operating hours.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportInfoFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.CheckIfOpenMechanicalReportExist;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.LoadMechanicalReportAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.presenter.AbstractInfoFragmentPresenter;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

public final class MechanicalReportInfoFragmentPresenter
        extends AbstractInfoFragmentPresenter<IMechanicalReportInfoFragmentContract.View>
        implements IMechanicalReportInfoFragmentContract.Presenter {

    // #########################################################################################
    // ###                                  PRIVATE PROPERTIES                               ###
    // #########################################################################################
    private MechanicalReportData mechanicalReport;
    /**
     * When true, a NEW report shows no start button.
     */
    private final boolean isReadOnly;

    // #########################################################################################
    // ###                                       FOR ACCESS                                  ###
    // #########################################################################################
    private boolean isReadOnly() {
        return isReadOnly;
    }

    /**
     * These overrides all read from the current report field, so they reflect the last loaded
     * copy.
     */
    @Override
    protected ReportStatus getStatus() {
        return getMechanicalReport().getReportStatus();
    }

    @Override
    public MechanicalReportData getMechanicalReport() {
        return mechanicalReport;
    }

    @Override
    protected VehicleData getVehicle() {
        return getMechanicalReport().getVehicle();
    }

    @Override
    protected EmployeeData getSupervisor() {
        return getMechanicalReport().getSupervisor();
    }

    @Override
    protected String getLocation() {
        // The location text is taken from the package data of the report's task.
        return getMechanicalReport().getTask().getPackageData().getOpis();
    }

    // #########################################################################################
    // ###                             CONSTRUCTORS AND DESTRUCTORS                          ###
    // #########################################################################################
    public MechanicalReportInfoFragmentPresenter(IMechanicalReportInfoFragmentContract.View view, ContentResolver resolver, MechanicalReportData mechanicalReport, boolean isReadOnly) {
        super(view, resolver);
        this.mechanicalReport = mechanicalReport;
        this.isReadOnly = isReadOnly;
    }

    // #########################################################################################
    // ###                               OVERRIDE PUBLIC METHODS                             ###
    // #########################################################################################
    @Override
    public void onViewCreated() {
        // The base setup runs before the reload.
        super.onViewCreated();

        loadReport();
    }

    @Override
    public void startMechanicalReport() {
        // The check runs with execute(). If an open report exists, the view shows an alert to
        // finish it. Otherwise it shows the operating-hours dialog for this report.
        new CheckIfOpenMechanicalReportExist(getContentResolver(), new CheckIfOpenMechanicalReportExist.OnCompleteListener() {
            @Override
            public void onExist() {
                getView().showFinishActiveMechanicalReportAlert();
            }

            @Override
            public void onNotExist() {
                getView().showAddOperatingHoursDialog(getMechanicalReport());
            }
        }).execute();
    }

    // #########################################################################################
    // ###                                  PRIVATE METHODS                                  ###
    // #########################################################################################
    private void loadReport() {
        // The report passed as the parameter is replaced by the loaded copy, and the status is
        // shown before the switch picks the next step.
        new LoadMechanicalReportAsyncTask(getContentResolver(), mechanicalReport -> {
            this.mechanicalReport = mechanicalReport;
            getView().updateStatus(getMechanicalReport().getReportStatus());
            switch (getMechanicalReport().getReportStatus()) {
                // A NEW report shows the start button unless the screen is read-only.
                case NEW:
                    if (isReadOnly())
                        getView().hideStartButton();
                    else
                        getView().showStartButton();
                    break;
                // An in-progress report opens the dashboard fragment with the loaded report.
                case IN_PROGRESS:
                    if (getMechanicalReport().getReportStatus() != null) {
                        getView().showMechanicalReportDashboardFragment(getMechanicalReport());
                        break;
                    } else {
                        getView().showStartButton();
                        break;
                    }
                // A finished report shows the assign button. Other statuses change nothing beyond
                // the status display.
                case FINISHED:
                    getView().showAssignButton();
                    break;
            }

        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getMechanicalReport());
    }
}
