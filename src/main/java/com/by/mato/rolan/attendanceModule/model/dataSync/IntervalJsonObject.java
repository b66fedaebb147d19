/*
 * Turns an IntervalData into the JSON sent during sync. It writes status, start and stop time,
 * device and location, the employee, and an additional_data object with event times and the start
 * and stop employees. It ends with the auto-logout flag. Locations and employees are nested
 * through their own sync helpers, and other missing optional values become JSONObject.NULL.
 */
package com.by.mato.rolan.attendanceModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractSyncJsonObject;

import org.json.JSONObject;

public final class IntervalJsonObject extends AbstractSyncJsonObject<IntervalData> {

    private static final String TAG = IntervalJsonObject.class.getSimpleName();

    public IntervalJsonObject(ContentResolver contentResolver, IntervalData data) {
        super(contentResolver, data);
    }

    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception {
        super.putCustomValues(jsonObject);

        // Any exception from the getters, the helpers or JSONObject.put lands in the catch below.
        try {
            // Status is read through getValue() with no null check, and the employee goes to
            // EmployeeSyncHelper unchecked, so both must be set. Optional values are written as
            // JSONObject.NULL so each key stays present.
            jsonObject.put(IntervalSync.JsonConstants.STATUS_ID, getDataObject().getStatus().getValue())
                    .put(IntervalSync.JsonConstants.START_TIME, getDataObject().getStartTime() != null ? getDataObject().getStartTime() : JSONObject.NULL)
                    .put(IntervalSync.JsonConstants.START_DEVICE_ID, getDataObject().getStartDevice() != null ? getDataObject().getStartDevice().getValue() : JSONObject.NULL)
                    .put(IntervalSync.JsonConstants.START_LOCATION, getDataObject().getStartLocation() != null ? LocationSyncHelper.createJsonObject(getContentResolver(), getDataObject().getStartLocation()) : JSONObject.NULL)
                    .put(IntervalSync.JsonConstants.STOP_TIME, getDataObject().getStopTime() != null ? getDataObject().getStopTime() : JSONObject.NULL)
                    .put(IntervalSync.JsonConstants.STOP_DEVICE_ID, getDataObject().getStopDevice() != null ? getDataObject().getStopDevice().getValue() : JSONObject.NULL)
                    .put(IntervalSync.JsonConstants.STOP_LOCATION, getDataObject().getStopLocation() != null ? LocationSyncHelper.createJsonObject(getContentResolver(), getDataObject().getStopLocation()) : JSONObject.NULL)
                    .put(IntervalSync.JsonConstants.EMPLOYEE, EmployeeSyncHelper.createJsonObject(getContentResolver(), getDataObject().getEmployee()))
                    .put(IntervalSync.JsonConstants.ADDITIONAL_DATA, new JSONObject()
                                    .put(IntervalSync.JsonConstants.START_EVENT_TIME, getDataObject().getStartEventTime() != null ? getDataObject().getStartEventTime() : JSONObject.NULL)
                                    .put(IntervalSync.JsonConstants.START_EMPLOYEE, getDataObject().getStartEmployee() != null ? EmployeeSyncHelper.createJsonObject(getContentResolver(), getDataObject().getStartEmployee()) : JSONObject.NULL)
                                    .put(IntervalSync.JsonConstants.STOP_EVENT_TIME, getDataObject().getStopEventTime() != null ? getDataObject().getStopEventTime() : JSONObject.NULL)
                                    .put(IntervalSync.JsonConstants.STOP_EMPLOYEE, getDataObject().getStopEmployee() != null ? EmployeeSyncHelper.createJsonObject(getContentResolver(), getDataObject().getStopEmployee()) : JSONObject.NULL)
                    )
                    .put(IntervalSync.JsonConstants.IS_AUTO_LOGOUT, getDataObject().isAutoLogout());
        } catch (Exception e) {
            // Logged under the HELPERS group with label "putCustom", the same label
            // BreakJsonObject uses, then rethrown.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustom", e);
            throw e;
        }
    }
}
