/*
 * Pushes report header data to an info fragment's view. onViewCreated reads status, vehicle,
 * supervisor and location from the subclass's abstract getters and forwards them in that order.
 * Each update method reaches the view through instanceof checks against the mechanical and the
 * transporter info contracts, so one base presenter serves both report kinds. A view implementing
 * neither contract receives nothing.
 */
package com.by.mato.rolan.reports.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.interfaces.IStandardReportInfoPresenter;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportInfoFragmentContract;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransporterInfoFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

/**
 * TView is the concrete view, reached only through getView() and the two contract checks in each
 * update method.
 */
public abstract class AbstractInfoFragmentPresenter<TView> extends StandardPresenter<TView> implements IStandardReportInfoPresenter {

    public AbstractInfoFragmentPresenter(TView view, ContentResolver resolver) {
        super(view, resolver);
    }

    @Override
    public void onViewCreated() {
        // Each getter is called once here, and its value goes straight to the matching update
        // method.
        updateStatus(getStatus());
        updateVehicleInfo(getVehicle());
        updateSupervisorData(getSupervisor());
        updateLocation(getLocation());
    }

    @Override
    public void updateStatus(ReportStatus status) {
        // These are two independent checks rather than else-if, so a view implementing both
        // contracts would receive the status twice.
        if (getView() instanceof IMechanicalReportInfoFragmentContract.View) ((IMechanicalReportInfoFragmentContract.View) getView()).updateStatus(status);
        if (getView() instanceof ITransporterInfoFragmentContract.View) ((ITransporterInfoFragmentContract.View) getView()).updateStatus(status);
    }

    @Override
    public void updateVehicleInfo(VehicleData vehicle) {
        if (getView() instanceof IMechanicalReportInfoFragmentContract.View) ((IMechanicalReportInfoFragmentContract.View) getView()).updateVehicleInfo(vehicle);
        if (getView() instanceof ITransporterInfoFragmentContract.View) ((ITransporterInfoFragmentContract.View) getView()).updateVehicleInfo(vehicle);
    }

    @Override
    public void updateSupervisorData(EmployeeData supervisor) {
        if (getView() instanceof IMechanicalReportInfoFragmentContract.View) ((IMechanicalReportInfoFragmentContract.View) getView()).updateSupervisorData(supervisor);
        if (getView() instanceof ITransporterInfoFragmentContract.View) ((ITransporterInfoFragmentContract.View) getView()).updateSupervisorData(supervisor);
    }

    @Override
    public void updateLocation(String location) {
        if (getView() instanceof IMechanicalReportInfoFragmentContract.View) ((IMechanicalReportInfoFragmentContract.View) getView()).updateLocation(location);
        if (getView() instanceof ITransporterInfoFragmentContract.View) ((ITransporterInfoFragmentContract.View) getView()).updateLocation(location);
    }

    /**
     * Supply the four values read by onViewCreated; whatever they return, including null, is
     * passed to the view unchanged.
     */
    protected abstract EmployeeData getSupervisor();

    protected abstract VehicleData getVehicle();

    protected abstract ReportStatus getStatus();

    protected abstract String getLocation();
}
