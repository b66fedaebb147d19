package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.PackageData;
import com.by.mato.rolan.planningModule.model.dataSync.PackageJsonObject;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds upload JSON from local package rows and turns server package rows into
 * ContentProviderOperations, with location and project rows placed ahead of the package.
 */
public final class PackageSyncHelper extends AbstractPlanningHelper {

    private static final String TAG = PackageSyncHelper.class.getSimpleName();

    /**
     * Method for creating json object part from database row.
     *
     * @param contentResolver content resolver object
     * @param data data object
     * @return JSONObject 
     */
    public static JSONObject createJsonObject(ContentResolver contentResolver, PackageData data) {
        try {
            // Any failure is logged and null is returned, so callers must handle a null object.
            return new PackageJsonObject(contentResolver, data).create();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e);
            return null;
        }
    }

    /**
     * Method for creating whole json array for server.
     *
     * @param contentResolver content resolver object
     * @return JSONArray
     */
    public static JSONArray createJsonArray(ContentResolver contentResolver) {
        JSONArray array = new JSONArray();
        try {
            // An exception for one row is logged and that row is left out, while the other rows
            // are still added. With nothing pending, it is empty.
            for (PackageData data : PackageHelper.getDataForSync(contentResolver)) {
                try {
                    array.put(new PackageJsonObject(contentResolver, data).create());
                } catch (Exception e) {
                    ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonArray", e);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonArray", e);
        }
        return array;
    }

    /**
     * Method for preparing batch operations for single row data.
     *
     * @param contentResolver content resolver object
     * @param packageLocalIdByWebId hashmap of packages: key - web id, value - local id
     * @param packageBatchIndexByWebId hashmap of packages: key - web id, value - index of operation
     * @param projectLocalIdByWebId hashmap of projects: key - web id, value - local id
     * @param projectBatchIndexByWebId hashmap of projects: key - web id, value - index of operation
     * @param locationLocalIdByWebId hashmap of locations: key - web id, value - local id
     * @param locationBatchIndexByWebId hashmap of locations: key - web id, value - index of operation
     * @param rowObject package row from response json
     * @param syncTime java date object converted tailored string
     * @param startIndex start index of current batch operations(needed for "back referencing")
     * @return list of new batch operations to apply
     */
    public static ArrayList<ContentProviderOperation> createBatchOperations(ContentResolver contentResolver,
            HashMap<Integer, Integer> packageLocalIdByWebId,
            HashMap<Integer, Integer> packageBatchIndexByWebId,
            HashMap<Integer, Integer> projectLocalIdByWebId,
            HashMap<Integer, Integer> projectBatchIndexByWebId,
            HashMap<Integer, Integer> locationLocalIdByWebId,
            HashMap<Integer, Integer> locationBatchIndexByWebId,
            JSONObject rowObject,
            String syncTime,
            int startIndex) throws Exception {

        // Order is location, then project, then package. startIndex + operations.size() is always
        // the absolute batch index of the next operation. For example, with startIndex 4 and one
        // location operation, the project helper starts at 5.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            // check not null columns
            if (rowObject.isNull("title")
                    || rowObject.isNull("project")) {
                // A package without title or project is rejected. The exception is logged in the
                // catch below and rethrown with no operations returned.
                throw new Exception();
            }

            // web_id is required. getInt throws if it is absent, which rejects the row like the
            // check above.
            int webId = rowObject.getInt("web_id");

            // if data is not already updated
            if (!packageBatchIndexByWebId.containsKey(webId)) {
                Integer id = !rowObject.isNull("id") ? rowObject.getInt("id") : null;

                // customer and assignee are not processed
                rowObject.isNull("customer");
                rowObject.isNull("assignee");

                // check location, if not local, add
                if (!rowObject.isNull("location")) {
                    // The location helper may return null, in which case nothing is added and the
                    // index does not advance.
                    ContentProviderOperation operation = LocationSyncHelper.createBatchOperations(contentResolver, locationLocalIdByWebId, locationBatchIndexByWebId,
                            rowObject.getJSONObject("location"), syncTime, startIndex + operations.size());
                    if (operation != null) {
                        operations.add(operation);
                    }
                }

                // Project operations are always requested because project is required above. They
                // may pull in further location rows.
                operations.addAll(ProjectSyncHelper.createBatchOperations(contentResolver,
                        projectLocalIdByWebId,
                        projectBatchIndexByWebId,
                        locationLocalIdByWebId,
                        locationBatchIndexByWebId,
                        rowObject.getJSONObject("project"),
                        syncTime,
                        startIndex + operations.size()));

                // add package operation
                ContentValues values = new ContentValues();
                values.put("web_id", webId);
                values.put("package_number", !rowObject.isNull("package_number") ? rowObject.getString("package_number") : null);
                values.put("qr_number", !rowObject.isNull("qr_number") ? rowObject.getString("qr_number") : null);
                values.put("title", rowObject.getString("title"));
                values.put("status_id", rowObject.getString("status_id"));
                values.put("priority_id", !rowObject.isNull("priority_id") ? rowObject.getString("priority_id") : null);
                values.put("schedule_from", !rowObject.isNull("schedule_from") ? rowObject.getString("schedule_from") : null);
                values.put("schedule_to", !rowObject.isNull("schedule_to") ? rowObject.getString("schedule_to") : null);
                values.put("duration", !rowObject.isNull("duration") ? rowObject.getString("duration") : null);
                values.put("due_date", !rowObject.isNull("due_date") ? rowObject.getString("due_date") : null);
                values.put("description", !rowObject.isNull("description") ? rowObject.getString("description") : null);
                values.put("is_active", rowObject.getBoolean("is_active"));
                values.put("is_deleted", rowObject.getBoolean("is_deleted"));
                // Rows written from a server response are marked synced and successful, with this
                // sync's time.
                values.put("is_synced", Synced.SYNCED.getValue());
                values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                values.put("sync_time", syncTime);
                ContentProviderOperation.Builder packageBuilder;

                // check if data is newly inserted or updated
                if (id == null) {
                    // check for update
                    if (packageLocalIdByWebId.get(webId) == null) {
                        // insert
                        packageBuilder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_PACKAGE_NEW);
                    } else {
                        // update
                        packageBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_PACKAGE_NEW);
                        // Locally changed rows (DATA_HAS_CHANGED) are excluded, so pending local
                        // edits are not overwritten. The update may match zero rows.
                        packageBuilder.withSelection("web_id=? AND NOT sync_status=?",
                                new String[]{String.valueOf(webId), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                    }
                } else {
                    // update
                    packageBuilder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_PACKAGE_NEW);
                    packageBuilder.withSelection("id=? AND NOT sync_status=?",
                            new String[]{String.valueOf(id), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                }
                packageBuilder.withValues(values);

                // linking back references
                rowObject.isNull("customer");
                rowObject.isNull("assignee");
                if (!rowObject.isNull("location")) {
                    linkObject(contentResolver, packageBuilder, "location_id", locationLocalIdByWebId, locationBatchIndexByWebId, rowObject.getJSONObject("location"));
                }
                // Linked only after the project operations were appended, so any referenced index
                // is lower than this operation's.
                linkObject(contentResolver, packageBuilder, "project_id", projectLocalIdByWebId, projectBatchIndexByWebId, rowObject.getJSONObject("project"));

                // After the add, startIndex + operations.size() - 1 is this operation's index.
                // With startIndex 4 and three operations, that is 6.
                operations.add(packageBuilder.build());
                // add operation index to current ids list
                packageBatchIndexByWebId.put(webId, startIndex + operations.size() - 1);
            }

        } catch (Exception e) {
            // Logged and rethrown so the caller learns that the row failed.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);
            throw e;
        }

        return operations;
    }

    /**
     * Filter for newly inserted rows.
     *
     * @param contentResolver content resolver object
     * @param syncTime sync time of the newly saved rows
     * @param ids array of web ids
     * @return array of ids
     */
    public static ArrayList<Integer> getNewlySavedDataByWebIdList(ContentResolver contentResolver,
            String syncTime,
            ArrayList<Integer> ids) {
        try {
            // Any failure yields an empty list, which looks the same as "nothing newly saved".
            return getNewlySavedDataByWebIdList(contentResolver, StandardContentProvider.CONTENT_URI_PACKAGE_NEW, syncTime, ids);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getNewlySavedDataByWebIdList", e);
            return new ArrayList<>();
        }
    }
}
