/*
 * Downloads code lists from the codelistdata service with a POST request and stores task
 * priorities, task statuses and task types in their local tables. The sync only downloads: the
 * upload service name and the not-synced data are null, and marking data as synced does nothing.
 * saveNewData picks each list by its position in the response's rezultat array and passes one
 * shared timestamp to the three insert methods. Each insert method builds an array of
 * ContentValues and bulk inserts it through its helper. A failure inside one insert method is
 * logged there and does not stop the other lists or the completion callback.
 */
package com.by.mato.rolan.standard.model.dataSync;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;

import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.locationModule.model.TaskTypeCode;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.model.StandardPriority;
import com.by.mato.rolan.standard.model.TaskStatusCode;
import com.by.mato.rolan.standard.model.helpers.StandardPriorityHelper;
import com.by.mato.rolan.standard.model.helpers.TaskStatusCodeHelper;
import com.by.mato.rolan.standard.model.helpers.TaskTypeHelper;
import com.by.mato.rolan.sync.UploadDataWS;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeListSync extends AbstractSync<AbstractSync.OnCompleteListener> {

    /*
     * Attributes
     */
    private static final String TAG = "CodeListSync";


    /**
     * name of the service that will be called to get all the code lists
     */
    private static final String DOWNLOAD_SERVICE = "codelistdata";

    public CodeListSync(Context context) {
        super(context);
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient client) {
        //lastSync is sent Base64-encoded
        byte[] b = String.valueOf(SyncedTimeHelper.getSyncedTime(getContentResolver(), "standard_priority")).
                                                                getBytes(StandardCharsets.UTF_8);
        String lastSynchedTime = Base64.encodeToString(b, Base64.DEFAULT);

        // Along with lastSync, the server gets the application instance id and the user's web id
        // as text.
        client.addParam("guid", ApplicationSingleton.getInstanceId());
        client.addParam("idUser", String.valueOf(UserSingleton.getWebId()));
        client.addParam("lastSync", lastSynchedTime);
    }

    @Override
    protected void getAdditionalUploadParams(RestClient client) {}

    @Override
    protected String getDownloadServiceName() {
        return DOWNLOAD_SERVICE;
    }

    @Override
    protected String getUploadServiceName() {
        return null;
    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected void saveNewData(JSONObject response, ITaskListener listener) {
        try {
            // A missing rezultat key or a value that is not an array throws here, which ends in
            // onFail with nothing stored.
            JSONArray         data        = response.getJSONArray("rezultat");

            // Positions missing from a short or empty data array are skipped.
            if (data.length() > 0) {
                // One timestamp, taken once, is written as the sync time on every row of every
                // list in this response. Index 0 holds priorities, 1 statuses and 7 types. For
                // example, a data array of length 3 stores priorities and statuses but no types,
                // since index 7 needs a length of at least 8.
                String syncTimeValue = DateTools.formatDateForSave(new Date(System.currentTimeMillis()));
                insertTaskPriorityCodes(data.getJSONArray(0), syncTimeValue);
                if (data.length() > 1) insertTaskStatusCodes(data.getJSONArray(1), syncTimeValue);
                if (data.length() > 7) insertTaskTypeCodes(data.getJSONArray(7), syncTimeValue);
            }

            //Return listener
            listener.onComplete();
        }catch (Exception e) {
            // Only errors raised directly in this method reach here. The insert methods catch and
            // log their own exceptions, so onComplete still runs after a list fails to save.
            ErrorLogHelper.reportError(getContentResolver(), UploadDataWS.ERROR_GROUP, TAG, "saveNewData", e);

            //Return listener
            listener.onFail();
        }
    }

    @Override
    protected JSONArray getNotSyncData() {
        return null;
    }

    @Override
    protected void markDataAsSynced(JSONObject response, ITaskListener listener) {

    }

    /**
     * Αποθήκευσε τις προτεραιότητες εργασιών από την web-service (StandardPriority table)
     * @param dataTaskPriority data task priority from the web-service
     */
    private void insertTaskPriorityCodes(JSONArray dataTaskPriority, String syncTimeValue) {
        try {
            // An item that is not a JSON object, or that lacks a key read below, throws before
            // bulkInsertRows. The whole list is then skipped and none of its rows is stored.
            ContentValues[] cv = new ContentValues[dataTaskPriority.length()];

            for (int i = 0; i < dataTaskPriority.length(); i++) {
                JSONObject item = dataTaskPriority.getJSONObject(i);

                // The server id fills the first two arguments and title the third. The flags and
                // the status are fixed values, not read from the item.
                cv[i] = StandardPriority.setContentValues(item.getInt("id"),
                                                          item.getInt("id"),
                                                          item.getString("title"),
                                                          null,
                                                          null,
                                                          true,
                                                          false,
                                                          true,
                                                          SyncStatus.SUCCESSFUL,
                                                          syncTimeValue);
            }

            StandardPriorityHelper.bulkInsertRows(getContentResolver(), cv);
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), UploadDataWS.ERROR_GROUP, TAG, "insertTaskPriorityCodes", e);
        }
    }

    /**
     * Αποθήκευσε τις καταστάσεις εργασιών από την web-service (TaskStatusCode table)
     * @param dataTaskStatus data task status from the web-service
     */
    private void insertTaskStatusCodes(JSONArray dataTaskStatus, String syncTimeValue) {
        try {
            ContentValues[] cv = new ContentValues[dataTaskStatus.length()];

            for (int i = 0; i < dataTaskStatus.length(); i++) {
                JSONObject item = dataTaskStatus.getJSONObject(i);

                // The server id becomes both web_id and value, naziv the text and oznaka the value
                // code, and every row is stored as active, not deleted and synced. A JSON null
                // background is turned into a Java null, because getString would return the text
                // "null" for it.
                cv[i] = TaskStatusCode.setContentValues(item.getInt("id"),
                                                        item.getInt("id"),
                                                        item.getString("naziv"),
                                                        item.getString("oznaka"),
                                                        item.get("background_color") == JSONObject.NULL ? null : item.getString("background_color"),
                                                        true,
                                                        false,
                                                        true,
                                                        SyncStatus.SUCCESSFUL,
                                                        syncTimeValue);
            }

            TaskStatusCodeHelper.bulkInsertRows(getContentResolver(), cv);
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), UploadDataWS.ERROR_GROUP, TAG, "insertTaskStatusCodes", e);
        }
    }

    /**
     * Αποθήκευσε τους τύπους εργασιών από την web-service (TaskTypeCode table)
     * @param dataTaskType data task type from the web-service
     */
    private void insertTaskTypeCodes(JSONArray dataTaskType, String syncTimeValue) {
        try {
            ContentValues[] cv = new ContentValues[dataTaskType.length()];

            for (int i = 0; i < dataTaskType.length(); i++) {
                JSONObject item = dataTaskType.getJSONObject(i);

                // Unlike the other two lists, the active and deleted flags come from the item's
                // integer fields, where any nonzero value counts as true. For example, active 2
                // and deleted 0 store an active, undeleted row.
                cv[i] = TaskTypeCode.setContentValues(item.getInt("id"),
                                                      item.getInt("id"),
                                                      item.getString("naziv"),
                                                      null,
                                                      null,
                                                      item.getString("opis"),
                                                      item.getInt("active") != 0,
                                                      item.getInt("deleted") != 0,
                                                      true,
                                                      SyncStatus.SUCCESSFUL,
                                                      syncTimeValue);
            }

            TaskTypeHelper.bulkInsertRows(getContentResolver(), cv);
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), UploadDataWS.ERROR_GROUP, TAG, "insertTaskTypeCodes", e);
        }
    }

}
