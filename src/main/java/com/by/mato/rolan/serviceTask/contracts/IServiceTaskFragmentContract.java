/*
 * Declares the MVP contract for the service-task screen: the presenter supplies the task's
 * MechanicalReportData, and the view receives ReportStatus updates, both on top of the shared
 * fragment contract.
 */
package com.by.mato.rolan.serviceTask.contracts;

import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IServiceTaskFragmentContract
{
    interface Presenter extends IAbstractFragmentContract.Presenter
    {
        MechanicalReportData getServiceTask();
    }

    interface View extends IAbstractFragmentContract.View<Presenter>
    {
        void updateStatus(ReportStatus status);
    }
}
