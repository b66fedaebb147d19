/*
 * Sets up a download-only sync that asks a fixed server service for a vehicle's odometer status.
 * The download request is a POST carrying the vehicle id and the request time as form parameters.
 * The upload hooks are empty or return null. The base AbstractSync runs the request, and the
 * caller gets back an int status through OnCompleteListener.
 */
package com.by.mato.rolan.reports.model.dataSync;

import android.content.Context;

import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractVehicleData extends AbstractSync <AbstractVehicleData.OnCompleteListener> {
    private static final String DOWNLOAD_SERVICE = "getvehicleodometerstatus";

    private int     vehicleId;
    private Date    requestTime;

    public int getVehicleId() {return vehicleId;}
    public Date getRequestTime() {return requestTime;}

    /**
     * The no-argument constructor leaves vehicleId at 0 and requestTime at null, and these are the
     * values the download parameters would then carry.
     */
    protected AbstractVehicleData() {}

    protected AbstractVehicleData(Context context, int vehicleId, Date requestTime, OnCompleteListener listener) {
        super(context, listener);
        this.vehicleId     = vehicleId;
        this.requestTime   = requestTime;
    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient restClient) {
        // Both values are sent as strings: the time is formatted with DateTools.formatDateForSave,
        // and the id goes through String.valueOf, so vehicle 42 is sent as "42".
        restClient.addParam("request_time", DateTools.formatDateForSave(getRequestTime()));
        restClient.addParam("vehicle_id", String.valueOf(getVehicleId()));
    }

    @Override
    protected void getAdditionalUploadParams(RestClient restClient) {

    }

    @Override
    protected String getDownloadServiceName() {return DOWNLOAD_SERVICE;}

    @Override
    protected JSONArray getNotSyncData() {return null;}

    @Override
    protected String getUploadServiceName() {return null;}

    @Override
    protected void markDataAsSynced(JSONObject resObj, ITaskListener listener) {}

    /**
     * Subclass or caller code sets what the status values mean; this interface only passes the int
     * through.
     */
    public interface OnCompleteListener {
        public abstract void onComplete(int status);
    }
}
