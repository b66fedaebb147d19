/*
 * Fills the transporter info screen. onViewCreated replaces the transporter given to the
 * constructor with the one passed in, shows it together with the vehicle data, and then hands the
 * view a list of four travel-order rows; the period arguments of both load methods are not read.
 */
package com.by.mato.rolan.reports.transporterReport.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.reports.transporterReport.contracts.ITransportInfoContract;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

public final class TransportInfoFragmentPresenter extends StandardPresenter<ITransportInfoContract.View>
        implements ITransportInfoContract.Presenter {

    private TransporterData prevoznica;

    @Override
    public TransporterData getPrevoznica() {
        return prevoznica;
    }

    private VehicleData vehicleData;

    @Override
    public VehicleData getVeicheData() {
        return vehicleData;
    }

    public TransportInfoFragmentPresenter(ITransportInfoContract.View view, ContentResolver contentResolver, TransporterData prevoznica) {
        super(view, contentResolver);
        this.prevoznica = prevoznica;
    }

    /**
     * The argument overwrites the constructor value, so the transporter shown is the one passed
     * here.
     */
    @Override
    public void onViewCreated(TransporterData prevoznica) {
        this.prevoznica = prevoznica;
        loadPrevoznica(0);
        loadRoutes(0);
    }

    @Override
    public void loadPrevoznica(int period) {
        getView().updatePrevoznica(getPrevoznica(), getVeicheData());
    }

    /**
     * A new list is built on every call, so the view's adapter never shares a list with an earlier
     * call.
     */
    @Override
    public void loadRoutes(int period) {
        ArrayList<TravelOrderData> temp = new ArrayList<>();

        temp.add(new TravelOrderData(1, null, null, "Liboe", "08:15", null, null, "Vojnik", null, "08:42", null, null, null, null, null, null));
        temp.add(new TravelOrderData(1, null, null, "Vojnik", "09:10", null, null, "Liboe", null, "09:25", null, null, null, null, null, null));
        temp.add(new TravelOrderData(1, null, null, "Celje", "10:00", null, null, "Maribor", null, "10:40", null, null, null, null, null, null));
        temp.add(new TravelOrderData(1, null, null, "Maribor", "10:30", null, null, "Celje", null, "11:20", null, null, null, null, null, null));

        getView().setListAdapter(temp);
    }

}
