/*
 * Declares the presenter and view pair for a transporter's info screen, keyed by web id. The
 * presenter loads the Prevoznica and its routes for that id and returns the loaded TransporterData
 * and VehicleData through its getters. The view shows them through updatePrevoznica, along with a
 * list of TravelOrderData.
 */
package com.by.mato.rolan.reports.transporterReport.contracts;

import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

public interface ITransportInfoContract {

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void onViewCreated(TransporterData transporter);
        void loadPrevoznica(int webId);
        void loadRoutes(int webId);
        TransporterData getPrevoznica();
        VehicleData getVeicheData();
    }

    interface View extends IAbstractFragmentContract.View<Presenter> {
        void updatePrevoznica(TransporterData transporter, VehicleData veicheData);
        void setListAdapter(ArrayList<TravelOrderData> listData);
    }
}
