/*
 * Vehicle data task for one vehicle and date; it hands its context, vehicle id, date and
 * completion listener to AbstractVehicleData and overrides saveNewData with an empty body.
 */
package com.by.mato.rolan.reports.transporterReport.model.dataSync;

import android.content.Context;

import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.reports.model.dataSync.AbstractVehicleData;

import java.util.Date;

import org.json.JSONObject;

public class VehicleOdometer extends AbstractVehicleData {

    final private static String TAG = "VehicleOdometer";

    /**
     * Private no-arg constructor, so instances come only from the four-argument constructor.
     */
    private VehicleOdometer(){}

    public VehicleOdometer(Context context, int vehicleId, Date date, OnCompleteListener listenerOnComplete) {
        super(context, vehicleId, date, listenerOnComplete);
    }

    @Override
    protected void saveNewData(JSONObject jsonObject, ITaskListener dataHandler) {

    }
}
