/*
 * Presenter contract for a report info screen, with one update call each for supervisor, vehicle,
 * status and location. These four calls have the same signatures as those on
 * IStandardReportInfoView, so a presenter can pass each change straight on to its view.
 */
package com.by.mato.rolan.reports.interfaces;

import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

public interface IStandardReportInfoPresenter extends IAbstractFragmentContract.Presenter  {
    void updateSupervisorData(EmployeeData employeeData);
    void updateVehicleInfo(VehicleData vehicleData);
    void updateStatus(ReportStatus reportStatus);
    void updateLocation(String location);
}
