/*
 * Stores a vehicle's hour meter reading from the server response into the local vehicle row,
 * together with this sync's time. The base class is constructed with the vehicle id, a date and a
 * completion listener. When saving succeeds, that listener gets the hour value before the task
 * listener completes.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.dataSync;

import android.content.ContentValues;
import android.content.Context;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.reports.model.dataSync.AbstractVehicleData;
import com.by.mato.rolan.vehicles.model.helpers.VehicleHelper;

import java.util.Date;

import org.json.JSONObject;

public final class VehicleRunHoursSync extends AbstractVehicleData {
    //<editor-fold desc="constants">
    private static final String TAG = VehicleRunHoursSync.class.getSimpleName();
    //</editor-fold>

    //<editor-fold desc="constructor">
    private VehicleRunHoursSync() {
        // private constructor
    }

    /**
     * Public construction always supplies a context, vehicle id, date and listener. The private
     * no-arg constructor keeps instances from being created without them.
     */
    public VehicleRunHoursSync(Context context, int vehicleId,  Date date, OnCompleteListener listener) {
        super(context, vehicleId, date, listener);
    }
    //</editor-fold>

    @Override
    protected void saveNewData(JSONObject jsonObject, ITaskListener listener) {
        try {
            final JSONObject jsonResult = jsonObject.getJSONObject("result");

            final ContentValues contentValues = new ContentValues();
            contentValues.put("hour_meter", jsonResult.getInt("hour_meter"));
            contentValues.put("sync_time", this.getSyncTime());

            // Updates the row matching the response's web_id with the new hour meter and sync
            // time.
            VehicleHelper.updateRowById(this.getContentResolver(), contentValues, jsonResult.getInt("web_id"));

            // Runs only after the row update. If this callback throws, the catch still calls
            // onFail even though the row has already changed.
            this.getListener().onComplete(jsonResult.getInt("hour_meter"));
            listener.onComplete();
        } catch (Exception e) {
            ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.SYNC, TAG, "saveNewData", e);

            listener.onFail();
        }
    }
}
