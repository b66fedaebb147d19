/*
 * Turns one ActivityData row into the JSON body for the activities endpoint. The base class writes
 * its common fields, and then this class adds the activity fields. Each nullable scalar is written
 * as JSONObject.NULL rather than left out, so its key is always present in the payload. Linked
 * records (assignee, location, interval and task) are nested as objects built by their own sync
 * helpers, which read through the same content resolver.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.attendanceModule.model.helpers.SubIntervalHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;
import com.by.mato.rolan.planningModule.model.helpers.TaskSyncHelper;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractSyncJsonObject;

import org.json.JSONObject;

public final class ActivityJsonObject extends AbstractSyncJsonObject<ActivityData>{
    
    private static final String TAG = ActivityJsonObject.class.getSimpleName();

    public ActivityJsonObject (ContentResolver contentResolver, ActivityData activity){
        super(contentResolver, activity);
    }

    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception{
        // This call runs outside the try block, so a failure in the base fields reaches the caller
        // without being logged here.
        super.putCustomValues(jsonObject);
        try {
            // The puts chain because JSONObject.put returns the same object. A null getter value
            // becomes JSONObject.NULL: an activity with no title sends "title": null instead of
            // dropping the key. Status id and task take no NULL branch, and the task is always
            // nested through TaskSyncHelper. The interval key is written as the literal "interval"
            // rather than a constant.
            jsonObject.put(ActivitySync.JsonConstants.ACTIVITY_NUMBER, getDataObject().getActivityNumber() != null ? getDataObject().getActivityNumber() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.QR_NUMBER, getDataObject().getQrNumber() != null ? getDataObject().getQrNumber() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.TITLE, getDataObject().getTitle() != null ? getDataObject().getTitle() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.STATUS_ID, getDataObject().getStatusId())
                    .put(ActivitySync.JsonConstants.PRIORITY_ID, getDataObject().getPriorityId() != null ? getDataObject().getPriorityId() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.SCHEDULE_FROM, getDataObject().getScheduleFrom() != null ? getDataObject().getScheduleFrom() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.SCHEDULE_TO, getDataObject().getScheduleTo() != null ? getDataObject().getScheduleTo() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.DURATION, getDataObject().getDuration() != null ? getDataObject().getDuration() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.HAS_QUANTITY, getDataObject().hasQuantity() != null ? getDataObject().hasQuantity() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.QUANTITY_TYPE, getDataObject().getQuantityType() != null ? getDataObject().getQuantityType() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.QUANTITY, getDataObject().getQuantity() != null ? getDataObject().getQuantity() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.DESCRIPTION, getDataObject().getDescription() != null ? getDataObject().getDescription() : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.ASSIGNEE, getDataObject().getAssignee() != null ? EmployeeSyncHelper.createJsonObject(getContentResolver(), getDataObject().getAssignee()) : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.LOCATION, getDataObject().getLocation() != null ? LocationSyncHelper.createJsonObject(getContentResolver(), getDataObject().getLocation()) : JSONObject.NULL)
                    .put("interval", getDataObject().getInterval() != null ? SubIntervalHelper.createJsonObject(getContentResolver(), getDataObject().getInterval()) : JSONObject.NULL)
                    .put(ActivitySync.JsonConstants.TASK, TaskSyncHelper.createJsonObject(getContentResolver(), getDataObject().getTask()));
        } catch (Exception e){
            // Any failure here, including one thrown by a nested helper, is logged under the
            // helpers group with the label "putCustom" and then rethrown, so the caller still sees
            // it.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustom", e);
            throw e;
        }
    }
}
