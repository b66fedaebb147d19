/*
 * Turns one synced sub-interval JSON record into an ordered list of content-provider operations,
 * and offers two small static entry points for building JSON. createBatchOperations first queues
 * operations for the start and stop locations, the interval and any employees not yet in
 * employeeIds. It then appends the sub-interval insert or update itself and links that row to the
 * related rows through the inherited linkObject. Every nested call receives batchIndex plus the
 * current list size, so each helper knows the absolute position its operation will take in the
 * caller's batch. The id and batch-index maps are shared with the other sync helpers and are read
 * and written across records.
 */
package com.by.mato.rolan.attendanceModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.attendanceModule.model.dataObjects.SubIntervalData;
import com.by.mato.rolan.attendanceModule.model.dataSync.SubIntervalJsonObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.dataSync.AbstractLocationDataObjectHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubIntervalSyncHelper extends AbstractLocationDataObjectHelper {
    /**
     * Tag written with every error this helper reports, alongside the method name.
     */
    private static final String TAG = "SubIntervalSyncHelper";

    /**
     * Delegates to SubIntervalJsonObject; any exception is logged and turned into a null return,
     * so callers must check for null before using the result.
     */
    public static JSONObject createJsonObject(ContentResolver contentResolver, SubIntervalData subIntervalData) {
        try {
            SubIntervalJsonObject subIntervalJsonObject = new SubIntervalJsonObject(contentResolver, subIntervalData);
            return subIntervalJsonObject.create();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e);

            return null;
        }
    }

    public static JSONArray createJsonArray(ContentResolver contentResolver) {
        // The resolver is not read; every call returns a new, empty array.
        return new JSONArray();
    }

    /**
     * Builds the batch operations for a sub interval together with its locations, interval and employees.
     */
    public static ArrayList<ContentProviderOperation> createBatchOperations(ContentResolver contentResolver, HashMap<Integer, Integer> employeeIds, HashMap<Integer, Integer> employeeBatchIndexes, HashMap<Integer, Integer> intervalIds, HashMap<Integer, Integer> intervalBatchIndexes, HashMap<Integer, Integer> subIntervalIdByBreakWebId, HashMap<Integer, Integer> recordBatchIndexMap, HashMap<Integer, Integer> locationIds, HashMap<Integer, Integer> locationBatchIndexes, JSONObject jsonObject, int breakWebId, String syncTime, int batchIndex) throws Exception {
        // Operations are collected in the order they must run: related rows first, the
        // sub-interval row last.
        ArrayList<ContentProviderOperation> contentProviderOperationArrayList = new ArrayList<>();
        ContentProviderOperation.Builder builder = null;

        try {
            // status_id, start_time and interval are required; a record missing any of them
            // reaches the throw below, is logged and aborts the caller's batch.
            if (!jsonObject.isNull("status_id") && !jsonObject.isNull("start_time") && !jsonObject.isNull("interval")) {
                ContentProviderOperation contentProviderOperation = null;

                if (!jsonObject.isNull("start_location")) {
                    // batchIndex plus the current size is the absolute slot this operation will
                    // take: with batchIndex 10 and an empty list, the start location lands at
                    // index 10.
                    contentProviderOperation = LocationSyncHelper.createBatchOperations(contentResolver, locationIds, locationBatchIndexes, jsonObject.getJSONObject("start_location"), syncTime, batchIndex + contentProviderOperationArrayList.size());

                    // Only non-null operations are added, so the list size keeps matching the
                    // number of queued slots and later index sums stay correct.
                    if (contentProviderOperation != null) {
                        contentProviderOperationArrayList.add(contentProviderOperation);
                    }
                }

                if (!jsonObject.isNull("stop_location")) {
                    // If a start location was queued, the size is now 1, so the stop location gets
                    // index batchIndex + 1.
                    contentProviderOperation = LocationSyncHelper.createBatchOperations(contentResolver, locationIds, locationBatchIndexes, jsonObject.getJSONObject("stop_location"), syncTime, batchIndex + contentProviderOperationArrayList.size());

                    if (contentProviderOperation != null) {
                        contentProviderOperationArrayList.add(contentProviderOperation);
                    }
                }

                // interval
                contentProviderOperationArrayList.addAll(IntervalSyncHelper.createBatchOperations(contentResolver, intervalIds, intervalBatchIndexes, employeeIds, employeeBatchIndexes, locationIds, locationBatchIndexes, jsonObject.getJSONObject("interval"), syncTime, batchIndex + contentProviderOperationArrayList.size()));

                // Unlike the fields checked above, additional_data must be present; getJSONObject
                // throws if it is missing or null.
                JSONObject additionalData = jsonObject.getJSONObject("additional_data");

                // An employee whose web_id is already a key of employeeIds gets no new operation.
                // This includes any entries the interval helper may have added, since it receives
                // the same map.
                if (!additionalData.isNull("start_employee") && !employeeIds.containsKey(additionalData.getJSONObject("start_employee").getInt("web_id"))) {
                    contentProviderOperation = EmployeeSyncHelper.createBatchOperations(contentResolver, employeeIds, employeeBatchIndexes, additionalData.getJSONObject("start_employee"), syncTime, batchIndex + contentProviderOperationArrayList.size());

                    if (contentProviderOperation != null) {
                        contentProviderOperationArrayList.add(contentProviderOperation);
                    }
                }

                if (!additionalData.isNull("stop_employee") && !employeeIds.containsKey(additionalData.getJSONObject("stop_employee").getInt("web_id"))) {
                    contentProviderOperation = EmployeeSyncHelper.createBatchOperations(contentResolver, employeeIds, employeeBatchIndexes, additionalData.getJSONObject("stop_employee"), syncTime, batchIndex + contentProviderOperationArrayList.size());

                    if (contentProviderOperation != null) {
                        contentProviderOperationArrayList.add(contentProviderOperation);
                    }
                }

                ContentValues values = new ContentValues();
                // getInt and getBoolean throw when a field is missing, so start_device_id and the
                // three flags below are required as well, even though the guard above does not
                // test them.
                values.put("status_id", jsonObject.getInt("status_id"));
                values.put("start_event_time", (!additionalData.isNull("start_event_time") ? additionalData.getString("start_event_time") : null));
                values.put("start_time", jsonObject.getString("start_time"));
                values.put("start_device_id", jsonObject.getInt("start_device_id"));
                values.put("stop_event_time", (!additionalData.isNull("stop_event_time") ? additionalData.getString("stop_event_time") : null));
                values.put("stop_time", (!jsonObject.isNull("stop_time") ? jsonObject.getString("stop_time") : null));
                // The explicit boxing keeps the conditional typed as Integer, so a null
                // stop_device_id is stored as a null column value rather than unboxed.
                values.put("stop_device_id", (!jsonObject.isNull("stop_device_id") ? Integer.valueOf(jsonObject.getInt("stop_device_id")) : null));
                values.put("is_auto_logout", jsonObject.getBoolean("is_auto_logout"));
                values.put("is_active", jsonObject.getBoolean("is_active"));
                values.put("is_deleted", jsonObject.getBoolean("is_deleted"));

                // Without a server id, breakWebId decides the operation. If breakWebId is already
                // mapped, the row whose id is the mapped value is updated; otherwise a new row is
                // inserted.
                if (jsonObject.isNull("id")) {
                    // new record
                    if (subIntervalIdByBreakWebId.containsKey(breakWebId)) {
                        // record already known locally
                        builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL);
                        builder.withSelection("id=?", new String[]{String.valueOf(subIntervalIdByBreakWebId.get(breakWebId))});
                    } else {
                        builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL);
                    }
                } else {
                    // existing records
                    builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTENDANCE_SUB_INTERVAL);
                    // A server id takes precedence: when id is present, the mapping for breakWebId
                    // is not consulted even if it exists.
                    builder.withSelection("id=?", new String[]{String.valueOf(jsonObject.getInt("id"))});
                }

                builder.withValues(values);

                if (!additionalData.isNull("start_employee")) {

                    // The related rows were queued earlier in this list, and linkObject receives
                    // the same id and batch-index maps those helpers were given, together with the
                    // related JSON, for the named column.
                    linkObject(contentResolver, builder, "start_employee_id", employeeIds, employeeBatchIndexes, additionalData.getJSONObject("start_employee"));
                }

                if (!jsonObject.isNull("start_location")) {
                    linkObject(contentResolver, builder, "start_location_id", locationIds, locationBatchIndexes, jsonObject.getJSONObject("start_location"));
                }

                if (!additionalData.isNull("stop_employee")) {
                    linkObject(contentResolver, builder, "stop_employee_id", employeeIds, employeeBatchIndexes, additionalData.getJSONObject("stop_employee"));
                }

                if (!jsonObject.isNull("stop_location")) {
                    linkObject(contentResolver, builder, "stop_location_id", locationIds, locationBatchIndexes, jsonObject.getJSONObject("stop_location"));
                }

                // This link is unconditional because interval was checked as non-null at the top.
                linkObject(contentResolver, builder, "interval_id", intervalIds, intervalBatchIndexes, jsonObject.getJSONObject("interval"));

                contentProviderOperationArrayList.add(builder.build());
                // The sub-interval operation is the last one added, so its slot is batchIndex +
                // size - 1. With batchIndex 10 and seven operations in the list, breakWebId maps
                // to index 16. The entry is written only after every step above has succeeded.
                recordBatchIndexMap.put(breakWebId, batchIndex + contentProviderOperationArrayList.size() - 1);
            } else {
                throw new Exception();
            }

            return contentProviderOperationArrayList;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);
            // Rethrowing after logging means the caller receives no partial list, and
            // recordBatchIndexMap gets no entry for this record.
            throw e;
        }
    }
}
