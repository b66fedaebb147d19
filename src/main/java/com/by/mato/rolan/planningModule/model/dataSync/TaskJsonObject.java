/*
 * Builds the JSON body for one task sent to the server, layering task fields over those the base
 * class writes from the same TaskData. Each nullable field becomes JSONObject.NULL rather than
 * being left out, so the key is present in the output either way. The assignee, location and
 * package are nested objects, each built by its own sync helper from the shared ContentResolver.
 * Any failure is logged and then rethrown to the caller.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.model.helpers.PackageSyncHelper;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractSyncJsonObject;

import org.json.JSONObject;

/**
 * The generic parameter makes getDataObject() return TaskData, so task getters are called on it
 * directly without casts.
 */
public final class TaskJsonObject extends AbstractSyncJsonObject<TaskData> {

    /* Class Variables */
    private static final String TAG = TaskJsonObject.class.getSimpleName();

    /* Construktor */
    public TaskJsonObject(final ContentResolver contentResolver, final TaskData taskData) {
        super(contentResolver, taskData);
    }

    /* Overriden Methods */
    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception {
        // Base values are written first. Any key put again below replaces the base value, because
        // JSONObject.put overwrites an existing key.
        super.putCustomValues(jsonObject);
        try {
            // Nulls map to JSONObject.NULL so the key serializes as null instead of being dropped;
            // for example, a task with no due date yields "due_date":null. status_id is put
            // without a null check, and the package goes through PackageSyncHelper whatever
            // getPackage() returns.
            jsonObject.put(TaskSync.JsonConstants.TASK_NUMBER, getDataObject().getTaskNumber() != null ? getDataObject().getTaskNumber() : JSONObject.NULL)
                    .put("qr_number", getDataObject().getQrNumber() != null ? getDataObject().getQrNumber() : JSONObject.NULL)
                    .put("title", getDataObject().getTitle() != null ? getDataObject().getTitle() : JSONObject.NULL)
                    .put("status_id", getDataObject().getStatusId())
                    .put("priority_id", getDataObject().getPriorityId() != null ? getDataObject().getPriorityId() : JSONObject.NULL)
                    .put(TaskSync.JsonConstants.TYPE_ID, getDataObject().getType() != null ? getDataObject().getType().getValue() : JSONObject.NULL)
                    .put("schedule_from", getDataObject().getScheduleFrom() != null ? getDataObject().getScheduleFrom() : JSONObject.NULL)
                    .put("schedule_to", getDataObject().getScheduleTo() != null ? getDataObject().getScheduleTo() : JSONObject.NULL)
                    .put("duration", getDataObject().getDuration() != null ? getDataObject().getDuration() : JSONObject.NULL)
                    .put("due_date", getDataObject().getDueDate() != null ? getDataObject().getDueDate() : JSONObject.NULL)
                    .put("planned_work_hours", getDataObject().getPlannedWorkHours() != null ? getDataObject().getPlannedWorkHours() : JSONObject.NULL)
                    .put("spend_work_hours", getDataObject().getSpendWorkHours() != null ? getDataObject().getSpendWorkHours() : JSONObject.NULL)
                    .put("description", getDataObject().getDescription() != null ? getDataObject().getDescription() : JSONObject.NULL)
                    .put("assignee", getDataObject().getAssignee() != null ? EmployeeSyncHelper.createJsonObject(getContentResolver(), getDataObject().getAssignee()) : JSONObject.NULL)
                    .put("location", getDataObject().getLocation() != null ? LocationSyncHelper.createJsonObject(getContentResolver(), getDataObject().getLocation()) : JSONObject.NULL)
                    .put(TaskSync.JsonConstants.PACKAGE, PackageSyncHelper.createJsonObject(getContentResolver(), getDataObject().getPackage()));

        } catch (Exception ex) {
            // The error is logged under the HELPERS group with this class's tag and then rethrown,
            // so the caller still sees the failure. jsonObject may already hold the fields put
            // before the failing call.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustom", ex);
            throw ex;
        }
    }
}
