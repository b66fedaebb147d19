/*
 * Serializes a sub-interval record into the JSON body used for sync, as the putCustomValues
 * override of AbstractJsonObject. AbstractJsonObject holds the content resolver and data object
 * given to the constructor. Nested location, interval and employee objects are built by their own
 * sync helpers, which read through that same resolver.
 */
package com.by.mato.rolan.attendanceModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.attendanceModule.model.dataObjects.SubIntervalData;
import com.by.mato.rolan.attendanceModule.model.helpers.IntervalSyncHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractJsonObject;

import org.json.JSONObject;

public final class SubIntervalJsonObject extends AbstractJsonObject<SubIntervalData> {

    private static final String TAG = SubIntervalJsonObject.class.getSimpleName();

    public SubIntervalJsonObject(ContentResolver contentResolver, SubIntervalData dataObject) {
        super(contentResolver, dataObject);
    }

    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception {

        try {

            // Each optional field is written as JSONObject.NULL rather than Java null, because
            // org.json drops a key when put is given null; the receiver therefore always gets
            // every key, with an explicit null when the value is missing. Status and device enums
            // are sent as their integer values. The interval is always serialized through
            // IntervalSyncHelper with no null check. Event times and the start and stop employees
            // are grouped in a nested additional_data object, and is_auto_logout is sent as a
            // plain boolean.
            jsonObject
                    .put("status_id", (getDataObject().getStatus() != null) ? getDataObject().getStatus().getValue() : JSONObject.NULL)
                    .put("start_time", (getDataObject().getStartTime() != null) ? getDataObject().getStartTime() : JSONObject.NULL)
                    .put("start_device_id", (getDataObject().getStartDevice() != null) ? getDataObject().getStartDevice().getValue() : JSONObject.NULL)
                    .put("start_location", (getDataObject().getStartLocation() != null) ? LocationSyncHelper.createJsonObject(getContentResolver(), getDataObject().getStartLocation()) : JSONObject.NULL)
                    .put("stop_time", (getDataObject().getStopTime() != null) ? getDataObject().getStopTime() : JSONObject.NULL)
                    .put("stop_device_id", (getDataObject().getStopDevice() != null) ? getDataObject().getStopDevice().getValue() : JSONObject.NULL)
                    .put("stop_location", (getDataObject().getStopLocation() != null) ? LocationSyncHelper.createJsonObject(getContentResolver(), getDataObject().getStopLocation()) : JSONObject.NULL)
                    .put("interval", IntervalSyncHelper.createJsonObject(getContentResolver(), getDataObject().getInterval()))
                    .put("additional_data", new JSONObject()
                            .put("start_event_time", (getDataObject().getStartEventTime() != null) ? getDataObject().getStartEventTime() : JSONObject.NULL)
                            .put("start_employee", (getDataObject().getStartEmployee() != null) ? EmployeeSyncHelper.createJsonObject(getContentResolver(), getDataObject().getStartEmployee()) : JSONObject.NULL)
                            .put("stop_event_time", (getDataObject().getStopEventTime() != null) ? getDataObject().getStopEventTime() : JSONObject.NULL)
                            .put("stop_employee", (getDataObject().getStopEmployee() != null) ? EmployeeSyncHelper.createJsonObject(getContentResolver(), getDataObject().getStopEmployee()) : JSONObject.NULL)
                    )
                    .put("is_auto_logout", getDataObject().isAutoLogout());

        } catch (Exception e) {
            // Any failure, such as a helper throwing while building a nested object, is logged
            // under the name "putCustom" and rethrown unchanged. The caller's serialization
            // therefore fails instead of sending a partial object.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustom", e);
            throw e;
        }

    }
}
