/*
 * Report view contract for a dashboard that also refreshes the supervisor shown, from an
 * EmployeeData.
 */
package com.by.mato.rolan.reports.interfaces;

import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;

@SuppressWarnings({"unused"})
public interface IStandardReportDashboardView<TPresenter> extends IAbstractReport<TPresenter> {
    void updateSupervisor(EmployeeData employeeData);
}
