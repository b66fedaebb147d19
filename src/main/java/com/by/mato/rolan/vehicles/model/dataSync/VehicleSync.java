/*
 * Downloads vehicles, attachments and the links between them from the "getvehicles" service and
 * writes them into the local content provider. It only downloads: there is no upload service name,
 * getNotSyncData returns null and markDataAsSynced does nothing. The POST request carries the
 * stored "vehicle" sync time, and saveNewData works through the response's "result" object in a
 * fixed order. Vehicles are bulk-inserted first, then attachments, and then the relations, whose
 * server ids are turned into local ids using maps read after both inserts. Last, the response's
 * web_sync_time is stored under "vehicle", and the listener is told in every case.
 */
package com.by.mato.rolan.vehicles.model.dataSync;

import android.content.ContentValues;
import android.content.Context;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.model.SyncedTime;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;
import com.by.mato.rolan.vehicles.model.Attachment;
import com.by.mato.rolan.vehicles.model.Vehicle;
import com.by.mato.rolan.vehicles.model.VehicleAttachment;
import com.by.mato.rolan.vehicles.model.helpers.AttachmentHelper;
import com.by.mato.rolan.vehicles.model.helpers.VehicleAttachmentHelper;
import com.by.mato.rolan.vehicles.model.helpers.VehicleHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VehicleSync extends AbstractSync<AbstractSync.OnCompleteListener> {

    private static final String TAG = "VehicleSync";
    /**
     * Endpoint name handed back by getDownloadServiceName; there is no matching upload endpoint.
     */
    private static final String DOWNLOAD_SERVICE = "getvehicles";

    public VehicleSync() {
    }

    public VehicleSync(final Context context) {
        super(context);
    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected void getAdditionalUploadParams(RestClient restClient) {
        // No additional parameters to upload.
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient restClient) {
        // Sends the time stored for the "vehicle" endpoint. saveNewData overwrites that same entry
        // with the response's web_sync_time, so each request carries the time recorded by the last
        // save that reached the end of its try block.
        restClient.addParam("web_sync_time", getLastServiceSyncTime("vehicle"));
    }

    @Override
    protected void saveNewData(final JSONObject response, final ITaskListener listener) {
        try {
            ArrayList<ContentValues> valuesList = new ArrayList<>();
            JSONObject jResultOject = response.getJSONObject("result");
            ContentValues contentValues;
            // isNull is true both when the key is missing and when it holds JSON null; either way
            // no vehicle rows are written.
            if (!jResultOject.isNull("vehicles")) {
                JSONArray jsonArray = jResultOject.getJSONArray("vehicles");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // An entry that fails the mandatory-field check is logged by its web_id and
                    // skipped, and the rest of the batch goes on. opt returns null for a missing
                    // key, so such an entry is logged as "null NOT VALID".
                    if (isJsonObjectValid(jsonObject, Vehicle.getMandatoryFields())) {
                        // Optional fields become null when the key is absent. The flags are ints
                        // on the wire and any nonzero value counts as true, so is_active 2 gives
                        // true and 0 gives false. Every row gets SyncStatus.SUCCESSFUL and the
                        // value of getSyncTime().
                        contentValues = Vehicle.setContentValues(
                                jsonObject.getInt("web_id"),
                                jsonObject.getString("vehicle_name"),
                                jsonObject.getString("registration_number"),
                                jsonObject.has("inventory_number") ? jsonObject.getString("inventory_number") : null,
                                jsonObject.has("odometer_status") ? jsonObject.getDouble("odometer_status") : null,
                                jsonObject.has("run_hours_status") ? jsonObject.getDouble("run_hours_status") : null,
                                jsonObject.getInt("is_active") != 0,
                                jsonObject.getInt("is_deleted") != 0,
                                true,
                                SyncStatus.SUCCESSFUL,
                                getSyncTime()
                        );
                        valuesList.add(contentValues);
                    } else {
                        ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "saveNewData vehicle", jsonObject.opt("web_id") + " NOT VALID");
                    }
                }

                // bulkInsert takes an array, so the valid rows are copied over in order; the array
                // is empty when no entry passed validation.
                ContentValues[] contentValuesArray = new ContentValues[valuesList.size()];
                for (int i = 0; i < valuesList.size(); i++) {
                    contentValuesArray[i] = valuesList.get(i);
                }
                getContentResolver().bulkInsert(StandardContentProvider.CONTENT_URI_VEHICLE, contentValuesArray);
            }

            // The relations are read only inside this branch, so a response without "attachments"
            // also writes no relations.
            if (!jResultOject.isNull("attachments")) {
                JSONArray jsonArray = jResultOject.getJSONArray("attachments");
                valuesList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (isJsonObjectValid(jsonObject, Attachment.getMandatoryFields())) {
                        contentValues = Attachment.setContentValues(
                                jsonObject.getInt("web_id"),
                                jsonObject.getString("name"),
                                jsonObject.has("inventory_number") ? jsonObject.getString("inventory_number") : null,
                                jsonObject.has("strm") ? jsonObject.getInt("strm") : null,
                                jsonObject.getInt("is_active") != 0,
                                jsonObject.getInt("is_deleted") != 0,
                                true,
                                SyncStatus.SUCCESSFUL,
                                getSyncTime()
                        );
                        valuesList.add(contentValues);
                    } else {
                        ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "saveNewData attachment", jsonObject.opt("web_id") + " NOT VALID");
                    }
                }

                ContentValues[] contentValuesArray = new ContentValues[valuesList.size()];
                for (int i = 0; i < valuesList.size(); i++) {
                    contentValuesArray[i] = valuesList.get(i);
                }
                // Attachments must be inserted before the maps below are read, so that relations
                // naming an attachment from this same response can be resolved.
                getContentResolver().bulkInsert(StandardContentProvider.CONTENT_URI_ATTACHMENT, contentValuesArray);

                // Both maps are read after the inserts above. This lets relations point at
                // vehicles and attachments that arrived in this response as well as at rows
                // already stored.
                HashMap<Integer, Integer> vehicleHashMap = VehicleHelper.getVehicles(getContentResolver());
                HashMap<Integer, Integer> attachmentHashMap = AttachmentHelper.getAttachmentIdsByWebId(getContentResolver());

                // getJSONArray throws when "relations" is missing. The catch block then logs the
                // error, the sync time is not saved and the listener is still called.
                JSONArray jsonRelationArray = jResultOject.getJSONArray("relations");
                valuesList = new ArrayList<>();
                for (int i = 0; i < jsonRelationArray.length(); i++) {
                    JSONObject jsonObject = jsonRelationArray.getJSONObject(i);
                    if (isJsonObjectValid(jsonObject, VehicleAttachment.getMandatoryFields())) {
                        // A relation whose vehicle_id or attachment_id has no local row is dropped
                        // without a log entry. This is unlike invalid entries, which are reported.
                        if (vehicleHashMap.containsKey(jsonObject.getInt("vehicle_id")) && attachmentHashMap.containsKey(jsonObject.getInt("attachment_id"))) {
                            // The stored relation holds the map values in place of the server ids.
                            // With AttachmentHelper.getAttachmentIdsByWebId, attachment_id 57
                            // becomes the local "id" of the row whose web_id is 57.
                            contentValues = VehicleAttachment.setContentValues(
                                    jsonObject.getInt("web_id"),
                                    vehicleHashMap.get(jsonObject.getInt("vehicle_id")),
                                    attachmentHashMap.get(jsonObject.getInt("attachment_id")),
                                    jsonObject.getInt("is_active") != 0,
                                    jsonObject.getInt("is_deleted") != 0,
                                    true,
                                    SyncStatus.SUCCESSFUL,
                                    getSyncTime()
                            );
                            valuesList.add(contentValues);
                        }
                    } else {
                        ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "saveNewData relation", jsonObject.opt("web_id") + " NOT VALID");
                    }
                }

                contentValuesArray = new ContentValues[valuesList.size()];
                for (int i = 0; i < valuesList.size(); i++) {
                    contentValuesArray[i] = valuesList.get(i);
                }

                // Relation rows go through VehicleAttachmentHelper, which wraps the bulk insert
                // with its own error reporting instead of calling the resolver directly.
                VehicleAttachmentHelper.bulkInsertRows(getContentResolver(), contentValuesArray);
            }
            // Save sync time.
            Integer id = SyncedTimeHelper.getIdByEndpointName(getContentResolver(), "vehicle");
            // A null id means no entry exists yet, so one is inserted. Any other id except -1
            // updates that row by its id. For -1 neither branch runs and the stored time stays as
            // it was.
            if (id == null) {
                getContentResolver().insert(StandardContentProvider.CONTENT_URI_SYNCED_TIME, SyncedTime.setContentValues("vehicle", response.getString("web_sync_time")));
            } else if (id != -1) {
                getContentResolver().update(StandardContentProvider.CONTENT_URI_SYNCED_TIME, SyncedTime.setContentValues("vehicle", response.getString("web_sync_time")), "id=?", new String[]{String.valueOf(id)});
            }
            // Called on success here and again in the catch block, so the caller is told the task
            // is done whether or not the save worked.
            listener.onComplete();
        } catch (Exception e) {
            // An exception at any step skips every later step, including saving the sync time, so
            // the next download sends the old time again.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "saveNewData", e);
            listener.onComplete();
        }
    }

    @Override
    protected JSONArray getNotSyncData() {
        // No need for this data, return null.
        return null;
    }

    @Override
    protected void markDataAsSynced(final JSONObject response, final ITaskListener listener) throws Exception {
        // No need for sync data since we are only downloading new data.
    }

    @Override
    protected String getDownloadServiceName() {
        return VehicleSync.DOWNLOAD_SERVICE;
    }

    @Override
    protected String getUploadServiceName() {
        // Pairs with getNotSyncData returning null: this sync has nothing to upload.
        return null;
    }


}
