/*
 * Converts local employee rows into JSON for upload and converts downloaded employee JSON into
 * content provider operations. createJsonArray takes the rows chosen by
 * EmployeeHelper.getDataForSync and serializes each one through EmployeeJsonObject.
 * createBatchOperations handles one downloaded entry per call, using a processedItems map shared
 * across calls to remember which web_ids were already handled, and it returns an operation rather
 * than applying it. getNewlySavedDataByWebIdList passes a sync time and a list of web_ids on to
 * the inherited lookup.
 */
package com.by.mato.rolan.partner.employee.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.model.dataSync.EmployeeJsonObject;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EmployeeSyncHelper extends AbstractSyncDataObjectHelper {

    private static final String TAG = "EmployeeSyncHelper";

    public static JSONObject createJsonObject(ContentResolver cr, EmployeeData data) {
        String funcName = "createJsonObject";
        try {
            // Returns null on error instead of throwing.
            return new EmployeeJsonObject(cr, data).create();
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return null;
        }
    }

    public static JSONArray createJsonArray(ContentResolver cr) {
        String funcName = "createJsonArray";
        JSONArray jsonArray = new JSONArray();
        try {
            for (EmployeeData data : EmployeeHelper.getDataForSync(cr)) {
                // An exception for one entry is logged and that entry is left out; the others are
                // still added. The returned array is never null.
                try {
                    jsonArray.put(new EmployeeJsonObject(cr, data).create());
                } catch (Exception e) {
                    ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
        }
        return jsonArray;
    }

    public static ContentProviderOperation createBatchOperations(ContentResolver cr, HashMap<Integer, Integer> employeeWebIds,
                                                                 HashMap<Integer, Integer> processedItems, JSONObject jsonEmployee, String syncTime, int pos) throws Exception {
        String funcName = "createBatchOperation";
        try {
            Integer webId = jsonEmployee.getInt("web_id");
            Integer Id;
            boolean isWebIdExist;
            ContentProviderOperation insertOperations = null;
            // A repeated web_id yields null, so callers must skip null results. For example, if
            // entries at pos 3 and 7 both have web_id 42, pos 3 builds an operation and records
            // 42→3, and pos 7 returns null.
            isWebIdExist = processedItems.containsKey(webId);
            if (!isWebIdExist) {
                Id = !jsonEmployee.isNull("id") ? jsonEmployee.getInt("id") : null;
                ContentValues cv = new ContentValues();
                cv.put("web_id", webId);
                cv.put("first_name", jsonEmployee.getString("first_name"));
                cv.put("last_name", jsonEmployee.getString("last_name"));
                cv.put("email", !jsonEmployee.isNull("email") ? jsonEmployee.getString("email") : null);
                cv.put("phone_number", !jsonEmployee.isNull("phone_number") ? jsonEmployee.getString("phone_number") : null);
                cv.put("mobile_number", !jsonEmployee.isNull("mobile_number") ? jsonEmployee.getString("mobile_number") : null);
                cv.put("default_task_id", !jsonEmployee.isNull("default_task_id") ? jsonEmployee.getInt("default_task_id") : null);
                // getBoolean accepts JSON booleans or the strings "true" and "false" and throws on
                // anything else.
                cv.put("is_active", jsonEmployee.getBoolean("is_active"));
                cv.put("is_deleted", jsonEmployee.getBoolean("is_deleted"));
                cv.put("is_synced", Synced.SYNCED.getValue());
                cv.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                // This is the same syncTime string that getNewlySavedDataByWebIdList takes.
                cv.put("sync_time", syncTime);

                ContentProviderOperation.Builder builder;
                // With no local id, a web_id that has no value in employeeWebIds becomes an
                // insert, and otherwise an update by web_id; when an id is given, the update
                // matches that id. Both updates skip rows whose sync_status is DATA_HAS_CHANGED,
                // so those rows keep their local values.
                if (Id == null) {
                    if (employeeWebIds.get(webId) == null) {
                        builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_EMPLOYEE);
                    } else {
                        builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_EMPLOYEE);
                        builder.withSelection("web_id=? AND NOT sync_status=?",
                                new String[]{String.valueOf(webId), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                    }
                } else {
                    builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_EMPLOYEE);
                    builder.withSelection("id=? AND NOT sync_status=?", new String[]{String.valueOf(Id), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                }
                builder.withValues(cv);
                insertOperations = builder.build();
                // The web_id is recorded only after build succeeds, so an entry that threw is not
                // marked as processed.
                processedItems.put(webId, pos);
            }
            return insertOperations;
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            throw e;
        }
    }

    public static ArrayList<Integer> getNewlySavedDataByWebIdList(ContentResolver cr, String syncTime, ArrayList<Integer> webIds) {
        String funcName = "getNewlySavedDataByWebIdList";
        try {
            // Returns an empty list on error, the same as finding no rows.
            return getNewlySavedDataByWebIdList(cr, StandardContentProvider.CONTENT_URI_EMPLOYEE, syncTime, webIds);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, funcName, e);
            return new ArrayList<>();
        }
    }
}
