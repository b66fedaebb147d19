/*
 * View contract for a report info screen, offering a title and the same four update calls as its
 * presenter. It extends the base fragment view directly rather than IAbstractReport, so it has no
 * executeSync.
 */
package com.by.mato.rolan.reports.interfaces;

import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

@SuppressWarnings({"EmptyMethod", "unused"})
public interface IStandardReportInfoView<TPresenter> extends IAbstractFragmentContract.View<TPresenter> {
    String getFragmentTitle();
    void updateSupervisorData(EmployeeData employeeData);
    void updateVehicleInfo(VehicleData vehicleData);
    void updateStatus(ReportStatus reportStatus);
    void updateLocation(String location);
}
