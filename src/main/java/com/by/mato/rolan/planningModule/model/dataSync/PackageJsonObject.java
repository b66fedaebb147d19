/*
 * Turns one PackageData row into the JSON body for the packages endpoint. The base class writes
 * its common fields first, and then this class adds the package fields. Nullable scalars are
 * written as JSONObject.NULL so their keys stay present. Location and project are nested as
 * objects built by their sync helpers. Failures are logged under the helpers group and rethrown.
 */
package com.by.mato.rolan.planningModule.model.dataSync;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.PackageData;
import com.by.mato.rolan.planningModule.model.helpers.ProjectSyncHelper;
import com.by.mato.rolan.syncModule.model.dataSync.AbstractSyncJsonObject;

import org.json.JSONObject;

public final class PackageJsonObject extends AbstractSyncJsonObject<PackageData>{

    private static final String TAG = PackageJsonObject.class.getSimpleName();

    public PackageJsonObject (ContentResolver contentResolver, PackageData jobPackage){
        super(contentResolver, jobPackage);
    }

    @Override
    protected void putCustomValues(JSONObject jsonObject) throws Exception{
        // This call sits outside the try, so a failure in the base fields goes to the caller
        // without being logged by this class.
        super.putCustomValues(jsonObject);
        try {
            // Unlike the project and activity payloads, customer and assignee are put exactly as
            // their getters return them, not built through a helper; a null assignee becomes
            // "assignee": null. Status id and project take no NULL branch, and the project always
            // goes through ProjectSyncHelper.
            jsonObject.put(PackageSync.JsonConstants.PACKAGE_NUMBER, getDataObject().getPackageNumber() != null ? getDataObject().getPackageNumber() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.QR_NUMBER, getDataObject().getQrNumber() != null ? getDataObject().getQrNumber() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.TITLE, getDataObject().getTitle() != null ? getDataObject().getTitle() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.STATUS_ID, getDataObject().getStatusId())
                    .put(PackageSync.JsonConstants.PRIORITY_ID, getDataObject().getPriorityId()!= null ? getDataObject().getPriorityId() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.SCHEDULE_FROM, getDataObject().getScheduleFrom()!= null ? getDataObject().getScheduleFrom() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.SCHEDULE_TO, getDataObject().getScheduleTo()!= null ? getDataObject().getScheduleTo() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.DURATION, getDataObject().getDuration()!= null ? getDataObject().getDuration() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.DUE_DATE, getDataObject().getDueDate() != null ? getDataObject().getDueDate() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.DESCRIPTION, getDataObject().getDescription() != null ? getDataObject().getDescription() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.CUSTOMER, getDataObject().getCustomer() != null ? getDataObject().getCustomer() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.ASSIGNEE, getDataObject().getAssignee() != null ? getDataObject().getAssignee() : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.LOCATION, getDataObject().getLocation()!= null ? LocationSyncHelper.createJsonObject(getContentResolver(), getDataObject().getLocation()) : JSONObject.NULL)
                    .put(PackageSync.JsonConstants.PROJECT, ProjectSyncHelper.createJsonObject(getContentResolver(), getDataObject().getProject()));
        } catch (Exception e){
            // Logged with the label "putCustom" and rethrown, so the failure still reaches the
            // caller.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "putCustom", e);
            throw e;
        }
    }
}
