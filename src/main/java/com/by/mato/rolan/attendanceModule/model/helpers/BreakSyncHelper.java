/*
 * Converts break records between the local content provider and the sync payload, in both
 * directions. Going out, createJsonArray gathers breaks from BreakHelper and turns each into JSON
 * through BreakJsonObject. Coming in, createBatchOperations turns one server break into provider
 * operations: first whatever SubIntervalSyncHelper returns for its interval, then the break's own
 * insert or update. The id maps passed in are shared across a whole batch build, so breakWebIds
 * both filters out repeated breaks and records where each break's operation sits in the batch.
 * Failures are written through ErrorLogHelper.
 */
package com.by.mato.rolan.attendanceModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.attendanceModule.model.dataSync.BreakJsonObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.dataSync.AbstractLocationDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BreakSyncHelper extends AbstractLocationDataObjectHelper
{
    public static final String TAG = "com.by.mato.rolan.attendanceModule.model.helpers.BreakSyncHelper";

    /**
     * Returns null when BreakJsonObject fails to build. The error is logged rather than thrown, so
     * callers must check for null.
     */
    public static JSONObject createJsonObject(ContentResolver contentResolver, BreakData breakData)
    {
        try { return new BreakJsonObject(contentResolver, breakData).create(); }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e); }
        return null;
    }

    /**
     * Returns an empty array when there is nothing to sync. If a break fails, it is logged and
     * left out, while the other breaks are still added.
     */
    public static JSONArray createJsonArray(ContentResolver contentResolver)
    {
        JSONArray jsonArray = new JSONArray();
        try
        {
            // If loading this list fails, the outer catch logs it and the method still returns the
            // array, empty at that point.
            ArrayList<BreakData> breaks = BreakHelper.getDataForSync(contentResolver);
            for (BreakData breakData : breaks) {
                try { jsonArray.put(new BreakJsonObject(contentResolver, breakData).create()); }
                catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonArray", e); }
            }
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e);}
        return jsonArray;
    }

    /**
     * Builds the operations for one downloaded break and returns them in apply order. count is
     * taken as the number of operations already queued ahead of these, so the position written to
     * breakWebIds is absolute within the full batch. Any failure, including a missing field, is
     * logged and rethrown, so the caller's batch build stops instead of carrying on with a partial
     * break.
     */
    public static ArrayList<ContentProviderOperation> createBatchOperations(ContentResolver contentResolver,
                                                                            HashMap<Integer, Integer> employeeIds,
                                                                            HashMap<Integer, Integer> employeeWebIds,
                                                                            HashMap<Integer, Integer> intervalIds,
                                                                            HashMap<Integer, Integer> intervalWebIds,
                                                                            HashMap<Integer, Integer> subIntervalIds,
                                                                            HashMap<Integer, Integer> subIntervalWebIds,
                                                                            HashMap<Integer, Integer> ids,
                                                                            HashMap<Integer, Integer> breakWebIds,
                                                                            HashMap<Integer, Integer> locationIds,
                                                                            HashMap<Integer, Integer> locationWebIds,
                                                                            JSONObject jsonObject,
                                                                            String syncTime,
                                                                            int count) throws Exception
    {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try
        {
            // A break without a type, status or interval is rejected through the catch below,
            // which logs the error and rethrows it.
            if (jsonObject.isNull("break_type") ||
                jsonObject.isNull("status_id") ||
                jsonObject.isNull("interval")) { throw new Exception(); }
            int webId = jsonObject.getInt("web_id");
            // A web id already in breakWebIds was handled earlier in this batch, so the repeat
            // yields an empty list.
            if (breakWebIds.containsKey(webId)) { return operations; }
            // A non-null id means the payload names the break's local row.
            Integer id = (!jsonObject.isNull("id")) ? jsonObject.getInt("id") : null;

            // Sub-interval operations are built first. They are passed count as their starting
            // position because operations is still empty, and they are added ahead of the break so
            // they are applied before it.
            ArrayList<ContentProviderOperation> subIntervalOperations = SubIntervalSyncHelper.createBatchOperations(contentResolver,
                    employeeIds, employeeWebIds,
                    intervalIds, intervalWebIds,
                    subIntervalIds, subIntervalWebIds,
                    locationIds, locationWebIds,
                    jsonObject.getJSONObject("interval"),
                    jsonObject.getInt("web_id"),
                    syncTime,
                    count + operations.size());
            if (!subIntervalOperations.isEmpty()) { operations.addAll(subIntervalOperations); }

            ContentValues contentValues = new ContentValues();
            contentValues.put("web_id", webId);
            contentValues.put("break_number", !jsonObject.isNull("break_number") ? jsonObject.getString("break_number") : null);
            contentValues.put("break_type", jsonObject.getInt("break_type"));
            contentValues.put("status_id", jsonObject.getString("status_id"));
            contentValues.put("is_active", jsonObject.getBoolean("is_active"));
            contentValues.put("is_deleted", jsonObject.getBoolean("is_deleted"));
            // The row is stamped as synced and successful with this sync's time.
            contentValues.put("is_synced", Synced.SYNCED.getValue());
            contentValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            contentValues.put("sync_time", syncTime);

            ContentProviderOperation.Builder builder;
            // An insert is made only when neither the payload nor ids knows a local row for this
            // web id. Both update paths skip rows whose sync_status is DATA_HAS_CHANGED, so local
            // edits that have not been uploaded are not overwritten by server data.
            if (id == null)
            {
                if (ids.get(webId) == null) { builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW); }
                else
                {
                    builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW);
                    builder.withSelection("web_id=? AND NOT sync_status=?",
                                          new String[]{String.valueOf(webId), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                }
            }
            else
            {
                builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW);
                builder.withSelection("id=? AND NOT sync_status=?",
                                      new String[]{String.valueOf(id), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
            }
            builder.withValues(contentValues);
            // A downloaded break finds its subinterval through its own web id, which keys both maps.
            // A break the phone sent carries its subinterval's local id in the interval object.
            linkObject(contentResolver, builder, "sub_interval_id", subIntervalIds, subIntervalWebIds, id == null ? jsonObject : jsonObject.getJSONObject("interval"));
            // The employee is read from the nested interval.interval.employee object. If any level
            // is missing, the call throws and the whole break fails.
            linkObject(contentResolver, builder, "employee_id", employeeIds, employeeWebIds,
                    jsonObject.getJSONObject("interval").getJSONObject("interval").getJSONObject("employee"));
            operations.add(builder.build());

            // Stores the break operation's absolute batch position. For example, with count 10 and
            // two sub-interval operations, operations.size() is 3 after the add, so the break sits
            // at 10 + 3 - 1 = 12.
            breakWebIds.put(webId, count + operations.size() - 1);
        }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createBatchOperations", e); throw e; }
        return operations;
    }

    /**
     * Delegates to the shared lookup with the break table's URI. Any failure is logged and an
     * empty list is returned.
     */
    public static ArrayList<Integer> getNewlySavedDataByWebIdList(ContentResolver contentResolver, String syncTime, ArrayList<Integer> webIds)
    {
        try { return getNewlySavedDataByWebIdList(contentResolver, StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW, syncTime, webIds); }
        catch (Exception e) { ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getNewlySavedDataByWebIdList", e); }
        return new ArrayList<>();
    }

}
