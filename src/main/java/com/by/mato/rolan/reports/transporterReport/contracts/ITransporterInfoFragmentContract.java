/*
 * Declares the transporter-specific info fragment contract on top of the standard report info
 * presenter and view. The view adds trailer and accessory lists, a route dialog opened with a
 * TruckSubGroup, and a switch to the transport dashboard for a TransporterData.
 * AbstractInfoFragmentPresenter reaches this view through an instanceof check.
 */
package com.by.mato.rolan.reports.transporterReport.contracts;

import com.by.mato.rolan.reports.interfaces.IStandardReportInfoPresenter;
import com.by.mato.rolan.reports.interfaces.IStandardReportInfoView;
import com.by.mato.rolan.reports.transporterReport.enums.TruckSubGroup;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.AccessoriesData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

public interface ITransporterInfoFragmentContract {

    interface Presenter extends IStandardReportInfoPresenter {
        void openTransporter();
    }

    interface View extends IStandardReportInfoView<Presenter> {
        @Override
        void updateLocation(String location);

        void showTransportDashboardFragment(TransporterData transporter);

        void updateTrailerInfo(ArrayList<VehicleData> trailersList);

        void updateAccessoriesInfo(ArrayList<AccessoriesData> accessoriesDataList);

        void showAddRouteDialog(TruckSubGroup subGroup);
    }
}
