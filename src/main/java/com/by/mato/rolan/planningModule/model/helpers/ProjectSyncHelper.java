/*
 * Converts projects between local rows and the server's JSON. For outgoing data, createJsonObject
 * and createJsonArray wrap ProjectData in ProjectJsonObject, and createJsonArray reads pending
 * rows through ProjectHelper.getDataForSync. For incoming data, createBatchOperations turns one
 * server object into provider operations. It shares four web-id maps with its caller, and offset
 * is taken as the position of its first returned operation in the caller's whole batch, so batch
 * indexes recorded here point at the right entries. getNewlySavedDataByWebIdList looks up saved
 * project rows by web ids and a datetime.
 */
package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;
import com.by.mato.rolan.planningModule.model.dataSync.ProjectJsonObject;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"all"})
public final class ProjectSyncHelper extends AbstractPlanningHelper {
    // Passed as the source tag to every error report in this class.
    private static final String TAG = ProjectSyncHelper.class.getSimpleName();

    public static JSONObject createJsonObject(ContentResolver contentResolver, ProjectData data) {
        // Stays null when ProjectJsonObject.create throws, so callers must check for null.
        JSONObject jsonObject = null;
        try {
            jsonObject = (new ProjectJsonObject(contentResolver, data)).create();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "createJsonObject",
                    e);
        }
        return jsonObject;
    }

    // Builds one JSON object per row that getDataForSync returns. An exception for one row is
    // logged and that row is left out, while the other rows are still added. When nothing is
    // pending, the array is empty.
    public static JSONArray createJsonArray(ContentResolver contentResolver) {
        JSONArray jsonArray = new JSONArray();
        try {
            // An exception here, before the loop starts, leaves the array empty.
            ArrayList<ProjectData> dataList = ProjectHelper.getDataForSync(contentResolver);
            for (ProjectData data : dataList) {
                try {
                    jsonArray.put((new ProjectJsonObject(contentResolver, data)).create());
                } catch (Exception e) {
                    ErrorLogHelper.reportError(contentResolver,
                            ErrorGroup.HELPERS,
                            TAG,
                            "createJsonArray",
                            e);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "createJsonArray",
                    e);
        }
        return jsonArray;
    }

    // Builds the provider operations for one project from server JSON: an optional location
    // operation, then the project insert or update. It adds nothing when the web id is already
    // queued. It fills projectBatchIndexByWebId for later links, and reports and rethrows any failure so the
    // caller can drop the whole batch.
    @SuppressWarnings({"unused", "RedundantIfStatement"})
    public static ArrayList<ContentProviderOperation> createBatchOperations(ContentResolver contentResolver,
                                                                            HashMap<Integer, Integer> projectLocalIdByWebId,
                                                                            HashMap<Integer, Integer> projectBatchIndexByWebId,
                                                                            HashMap<Integer, Integer> locationLocalIdByWebId,
                                                                            HashMap<Integer, Integer> locationBatchIndexByWebId,
                                                                            JSONObject jsonObject,
                                                                            String datetime,
                                                                            int offset) throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            // A missing or JSON-null title rejects the whole object: the bare exception is
            // reported and rethrown by the catch below.
            if (jsonObject.isNull("title")) {
                throw new Exception();
            }
            // getInt throws when web_id is absent or cannot be read as an int, which also rejects
            // the object.
            int webId = jsonObject.getInt("web_id");
            // projectBatchIndexByWebId holds the web ids already queued in this batch, so a web id that
            // repeats in the same payload adds no second operation and an empty list is returned.
            if (!projectBatchIndexByWebId.containsKey(webId)) {
                Integer _id = null;
                // An id field, when present and not null, makes the update below select the row by
                // the local id column instead of web_id.
                if (!jsonObject.isNull("id")) {
                    _id = jsonObject.getInt("id");
                }
                jsonObject.isNull("customer");
                jsonObject.isNull("assignee");
                JSONObject location = null;
                // The location operation is built before the project operation, so it comes first
                // in the list and takes the lower batch index.
                if (!jsonObject.isNull("location")) {
                    location = jsonObject.getJSONObject("location");
                    ContentProviderOperation locationOperation = LocationSyncHelper.createBatchOperations(contentResolver,
                            locationLocalIdByWebId,
                            locationBatchIndexByWebId,
                            location,
                            datetime,
                            offset);
                    // LocationSyncHelper may return null; then only the project operation is
                    // added.
                    if (locationOperation != null) {
                        operations.add(locationOperation);
                    }
                }

                // Optional text fields become null when absent or JSON null, while title,
                // status_id, is_active and is_deleted are read with throwing getters and so are
                // required.
                ContentValues mNewValues = new ContentValues();
                mNewValues.put("web_id", webId);
                mNewValues.put("project_number", !jsonObject.isNull("project_number") ? jsonObject.getString("project_number") : null);
                mNewValues.put("qr_number", !jsonObject.isNull("qr_number") ? jsonObject.getString("qr_number") : null);
                mNewValues.put("title", jsonObject.getString("title"));
                mNewValues.put("status_id", jsonObject.getInt("status_id"));
                // priority_id is read with getString rather than getInt, so a numeric value is
                // stored as its text form.
                mNewValues.put("priority_id", !jsonObject.isNull("priority_id") ? jsonObject.getString("priority_id") : null);
                mNewValues.put("schedule_from", !jsonObject.isNull("schedule_from") ? jsonObject.getString("schedule_from") : null);
                mNewValues.put("schedule_to", !jsonObject.isNull("schedule_to") ? jsonObject.getString("schedule_to") : null);
                mNewValues.put("duration", !jsonObject.isNull("duration") ? jsonObject.getString("duration") : null);
                mNewValues.put("due_date", !jsonObject.isNull("due_date") ? jsonObject.getString("due_date") : null);
                mNewValues.put("description", !jsonObject.isNull("description") ? jsonObject.getString("description") : null);
                mNewValues.put("is_active", jsonObject.getBoolean("is_active"));
                mNewValues.put("is_deleted", jsonObject.getBoolean("is_deleted"));
                // Rows written from server data are marked synced and successful and stamped with
                // the caller's datetime.
                mNewValues.put("is_synced", Synced.SYNCED.getValue());
                mNewValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                mNewValues.put("sync_time", datetime);

                ContentProviderOperation.Builder operationBuilder;
                // With no local id from the server, the row is inserted when the web id is not in
                // projectLocalIdByWebId and updated by web_id when it is. With a local id, the update goes
                // by id.
                if (_id == null) {
                    if (projectLocalIdByWebId.get(webId) == null) {
                        operationBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_PROJECT_NEW);
                    } else {
                        operationBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_PROJECT_NEW);
                        // The NOT sync_status condition leaves a row alone when it holds local
                        // edits marked DATA_HAS_CHANGED, so server data does not overwrite them;
                        // such an update matches zero rows.
                        String selection = "web_id=? AND NOT sync_status=?";
                        String[] selectionArgs = new String[]{String.valueOf(webId), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())};
                        operationBuilder.withSelection(selection, selectionArgs);
                    }
                } else {
                    operationBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_PROJECT_NEW);
                    String selection = "id=? AND NOT sync_status=?";
                    String[] selectionArgs = new String[]{String.valueOf(_id), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())};
                    operationBuilder.withSelection(selection, selectionArgs);
                }
                operationBuilder.withValues(mNewValues);
                jsonObject.isNull("customer");
                jsonObject.isNull("assignee");
                // linkObject receives both location maps and the location JSON to set location_id
                // on this builder.
                if (location != null) {
                    linkObject(contentResolver,
                            operationBuilder,
                            "location_id",
                            locationLocalIdByWebId,
                            locationBatchIndexByWebId,
                            location);
                }
                operations.add(operationBuilder.build());
                // Records the project operation's absolute batch position: with offset 10 and a
                // location operation before it the list size is 2 and the index is 11, and without
                // one it is 10.
                projectBatchIndexByWebId.put(webId, offset + operations.size() - 1);
            }
            return operations;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "createBatchOperations",
                    e);
            // Rethrown after logging, unlike the other methods here, so the caller sees the
            // failure.
            throw e;
        }
    }

    public static ArrayList<Integer> getNewlySavedDataByWebIdList(ContentResolver contentResolver, String datetime, ArrayList<Integer> webIds) {
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            // Forwards to the base lookup on the project URI; a failure leaves the initial empty
            // list.
            ids = getNewlySavedDataByWebIdList(contentResolver, StandardContentProvider.CONTENT_URI_PROJECT_NEW, datetime, webIds);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver,
                    ErrorGroup.HELPERS,
                    TAG,
                    "getNewlySavedDataByWebIdList",
                    e);
        }
        return ids;
    }
}
