/*
 * Declares the presenter and view pair for one transporter's dashboard. On top of the standard
 * report dashboard calls, the presenter loads routes and breaks, closes the break interval and
 * exposes the active one. The view shows or hides the active route and active break panels, opens
 * the break list and updates the break button for a ReportBreakCodeData.
 */
package com.by.mato.rolan.reports.transporterReport.contracts;

import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.reports.interfaces.IStandardReportDashboardPresenter;
import com.by.mato.rolan.reports.interfaces.IStandardReportDashboardView;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.RouteData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

public interface ITransportDashboardFragmentContract {

    interface Presenter extends IStandardReportDashboardPresenter {
        void getRoutes();
        TransporterData getTransporter();

        void loadBreaks();
        void closeBreakInterval();
        AbstractTimeIntervalDataObject getActiveBreakInterval();
    }

    interface View extends IStandardReportDashboardView<Presenter> {
        void changeTransportBreakButton(ReportBreakCodeData breakCode, boolean active);

        void updateActiveRoute(ArrayList<RouteData> activeRoutes);
        void showActiveRoute();
        void hideActiveRoute();

        void openBreakFragment(ArrayList<ReportBreakCodeData> codeClockIns);

        /**
         * Carries the interval and its break code together, while showActiveBreak and
         * hideActiveBreak take no data.
         */
        void updateActiveBreak(AbstractTimeIntervalDataObject intervalDataObject, ReportBreakCodeData breakCode);
        void showActiveBreak();
        void hideActiveBreak();

        void updateVehicle(VehicleData vehicleData);
    }
}
