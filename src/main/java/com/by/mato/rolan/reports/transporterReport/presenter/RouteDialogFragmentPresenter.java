/*
 * Holds the state for the route dialog: the vehicle subtype set in onViewCreated and a load type
 * code chosen by button presses. setTimePicker turns a stored time string into the hour and minute
 * for the view's picker. setLoadType must be called after onViewCreated, because the code for the
 * right button depends on the subtype.
 */
package com.by.mato.rolan.reports.transporterReport.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.transporterReport.contracts.IRouteDialogFragmentContract;
import com.by.mato.rolan.reports.transporterReport.enums.TruckSubGroup;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class RouteDialogFragmentPresenter
        extends StandardPresenter<IRouteDialogFragmentContract.View>
        implements IRouteDialogFragmentContract.Presenter {

    /**
     * Set by onViewCreated and null before that call; while it is null, the right button leaves
     * loadType unchanged.
     */
    private TruckSubGroup vehicleType;
    private String loadType;

    private TruckSubGroup getVehicleSubType() {
        return vehicleType;
    }

    public RouteDialogFragmentPresenter(IRouteDialogFragmentContract.View view,
                                        ContentResolver contentResolver)
    {
        super(view, contentResolver);
    }

    @Override
    public void onViewCreated(TruckSubGroup group) {
        this.vehicleType = group;
    }

    @Override
    public void setTimePicker(int timeOf, String value) {

        switch (timeOf) {
            case R.id.duration: {
                if(value != null && value.length() > 0){
                    // The fixed positions expect a value shaped like "07:45": characters 0-1 give
                    // h=7 and characters 3-4 give m=45. A shorter or non-numeric value throws
                    // StringIndexOutOfBoundsException or NumberFormatException.
                    int h = Integer.parseInt(value.substring(0, 2));
                    int m = Integer.parseInt(value.substring(3, 5));
                    getView().showTimePicker("Efektivne ure", h, m, timeOf);
                } else {
                    // A null or empty value opens the picker at 00:00.
                    getView().showTimePicker("Efektivne ure", 0, 0, timeOf);
                }
            }
            break;

        }
    }

    @Override
    public void setNumberPicker(int timeOf, String value) {
    }

    @Override
    public void setLoadType(int viewId) {

        switch (viewId) {
            case R.id.btn_l: {
                loadType = "01";
                break;
            }
            case R.id.btn_clock_out: {
                loadType = "02";
                break;
            }
            case R.id.btn_r: {

                // The code depends on the subtype; any other subtype keeps the previous loadType.
                // Only this button asks the view to redraw the dialog.
                if(getVehicleSubType() == TruckSubGroup.PREKUCNIK)
                    loadType = "03";
                if(getVehicleSubType() == TruckSubGroup.VLACILEC)
                    loadType = "04";

                getView().updateDialog(viewId);
                break;
            }
        }
    }

    @Override
    public void setAdditionalLoadType(int viewId) {

        switch (viewId) {
            case R.id.btn_01: {
                // The first additional button also highlights its holder button, while the second
                // one only records its code.
                loadType = "011";
                getView().updateAdditionalLoadTypeSelector(getView().getViewHolder().addbtn01);

                break;
            }
            case R.id.btn_02: {
                loadType = "022";
                break;
            }
        }
    }

}
