/*
 * Declares the mechanical report info screen contract. The presenter starts the report and exposes
 * it. The view toggles the start and assign buttons and asks for operating or run hours. It can
 * also show the finish active report alert or a save failure, or move on to the report's
 * dashboard.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import com.by.mato.rolan.reports.interfaces.IStandardReportInfoPresenter;
import com.by.mato.rolan.reports.interfaces.IStandardReportInfoView;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;

public interface IMechanicalReportInfoFragmentContract {

    interface Presenter extends IStandardReportInfoPresenter {

        void startMechanicalReport();

        MechanicalReportData getMechanicalReport();
    }

    interface View extends IStandardReportInfoView<Presenter> {

        void showAddOperatingHoursDialog(MechanicalReportData mechanicalReport);

        void showStartButton();

        void hideStartButton();

        void showAssignButton();

        void showFinishActiveMechanicalReportAlert();

        /**
         * Takes the report data, so the dashboard opens on that specific report.
         */
        void showMechanicalReportDashboardFragment(MechanicalReportData mechanicalReportData);

        void showOnSaveFailDialog();

        void showRunHoursStartDialog();
    }

}
