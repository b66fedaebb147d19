/*
 * Feeds the transport info view with a route list. onViewCreated calls loadRoutes with type 0.
 * loadRoutes builds a fixed set of four TravelOrderData entries, each with start and end place and
 * time, and passes them to the view's list adapter.
 */
package com.by.mato.rolan.reports.transporterReport.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportInfoContract;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

public final class TransportBreakPresenter
        extends StandardPresenter<ITransportInfoContract.View>
        implements ITransportInfoContract.Presenter
{

    private TransporterData prevoznica;
    private VehicleData vehicleData;

    public TransportBreakPresenter(ITransportInfoContract.View view, ContentResolver cr)
    {
        super(view, cr);
    }

    @Override
    public TransporterData getPrevoznica()
    {
        return this.prevoznica;
    }

    @Override
    public VehicleData getVeicheData()
    {
        return this.vehicleData;
    }

    @Override
    public void onViewCreated(final TransporterData prevoznica)
    {
        // Routes are loaded with type 0 whatever transporter is passed; the argument is not
        // stored.
        loadRoutes(0);
    }

    @Override
    public void loadRoutes(int loadTypeId)
    {
        // The list is rebuilt on each call and does not depend on loadTypeId, so repeated calls
        // produce the same four rows in a new list.
        ArrayList<TravelOrderData> data = new ArrayList<TravelOrderData>();
        data.add(new TravelOrderData(1, null, null, "Liboe", "08:15", null, null, "Vojnik", null, "08:42", null, null, null, null, null, null));
        data.add(new TravelOrderData(1, null, null, "Vojnik", "09:10", null, null, "Liboe", null, "09:25", null, null, null, null, null, null));
        data.add(new TravelOrderData(1, null, null, "Celje", "10:00", null, null, "Maribor", null, "10:40", null, null, null, null, null, null));
        data.add(new TravelOrderData(1, null, null, "Maribor", "10:30", null, null, "Celje", null, "11:20", null, null, null, null, null, null));

        getView().setListAdapter(data);
    }

    @Override
    public void loadPrevoznica(int loadTypeId)
    {
    }

}
