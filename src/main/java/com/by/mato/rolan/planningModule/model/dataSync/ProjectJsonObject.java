/*
 * Turns one ProjectData row into the JSON body for the projects endpoint, after the base class
 * writes its common fields. Nullable scalars become JSONObject.NULL, so every key is sent.
 * Assignee and location are nested as objects built by the employee and location sync helpers.
 * Failures are logged under the helpers group with the label "putCustomValues" and rethrown.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractSyncJsonObject;

import org.json.JSONObject;

public final class ProjectJsonObject extends AbstractSyncJsonObject<ProjectData>{

    private static final String TAG = ProjectJsonObject.class.getSimpleName();

    public ProjectJsonObject (ContentResolver contentResolver, ProjectData project){
        super(contentResolver, project);
    }

    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception{
        // This call sits outside the try, so failures in the base fields are not logged here.
        super.putCustomValues(jsonObject);
        try {
            // Chained puts return the same JSONObject. Customer is always sent as JSON null,
            // whatever the row holds, and status id is written with no NULL branch. For example, a
            // project with no description and no location sends "description": null and
            // "location": null.
            jsonObject.put(ProjectSync.JsonConstants.PROJECT_NUMBER, getDataObject().getProjectNumber() != null ? getDataObject().getProjectNumber() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.QR_NUMBER, getDataObject().getQrNumber() != null ? getDataObject().getQrNumber() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.TITLE, getDataObject().getTitle() != null ? getDataObject().getTitle() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.STATUS_ID, getDataObject().getStatusId())
                    .put(ProjectSync.JsonConstants.PRIORITY_ID, getDataObject().getPriorityId() != null ? getDataObject().getPriorityId() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.SCHEDULE_FROM, getDataObject().getScheduleFrom() != null ? getDataObject().getScheduleFrom() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.SCHEDULE_TO, getDataObject().getScheduleTo() != null ? getDataObject().getScheduleTo() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.DURATION, getDataObject().getDuration() != null ? getDataObject().getDuration() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.DUE_DATE, getDataObject().getDueDate() != null ? getDataObject().getDueDate() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.DESCRIPTION, getDataObject().getDescription() != null ? getDataObject().getDescription() : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.CUSTOMER, JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.ASSIGNEE, getDataObject().getAssignee() != null ? EmployeeSyncHelper.createJsonObject(getContentResolver(), getDataObject().getAssignee()) : JSONObject.NULL)
                    .put(ProjectSync.JsonConstants.LOCATION, getDataObject().getLocation() != null ? LocationSyncHelper.createJsonObject(getContentResolver(), getDataObject().getLocation()) : JSONObject.NULL);
        } catch (Exception e){
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustomValues", e);
            throw e;
        }
    }
}
