/*
 * Turns attendance intervals into JSON for upload, and turns intervals received from the server
 * into ContentProviderOperations for one shared batch. On the way up, createJsonArray reads the
 * rows from IntervalHelper.getDataForSync and serializes each one through IntervalJsonObject. On
 * the way down, createBatchOperations first emits operations for the locations and employees an
 * interval refers to, then the interval's own insert or update, linking its foreign-key columns to
 * those rows. The caller owns the id maps and created-batch-index maps and passes the same ones to
 * every call, so an interval already built in the batch is skipped and later operations can point
 * back at earlier ones.
 */
package com.by.mato.rolan.attendanceModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.attendanceModule.model.dataSync.IntervalJsonObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.dataSync.AbstractLocationDataObjectHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeSyncHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IntervalSyncHelper extends AbstractLocationDataObjectHelper
{
    /**
     * Used as the tag in every error report from this class.
     */
    @SuppressWarnings("unused")
    private static final String TAG = IntervalSyncHelper.class.getSimpleName();

    /**
     * Builds the upload JSON for one interval; any failure is logged and null is returned, so
     * callers must check the result.
     */
    public static JSONObject createJsonObject(ContentResolver contentResolver, IntervalData interval)
    {
        JSONObject jIntervalObject = null;

        try
        {
            IntervalJsonObject jsonObject = new IntervalJsonObject(contentResolver, interval);
            jIntervalObject = jsonObject.create();
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonObject", e);
        }

        return jIntervalObject;
    }

    /**
     * Never returns null. If one interval fails, it is logged and left out, while the other
     * intervals are still added.
     */
    public static JSONArray createJsonArray(ContentResolver contentResolver)
    {
        JSONArray jList = new JSONArray();

        try
        {
            IntervalJsonObject jIntervalObject;
            // If reading the rows fails, the outer handler logs it and the caller still gets the
            // array, empty at that point.
            ArrayList<IntervalData> intervalList = IntervalHelper.getDataForSync(contentResolver);

            for (IntervalData intervalData : intervalList)
            {
                try
                {
                    jIntervalObject = new IntervalJsonObject(contentResolver, intervalData);
                    jList.put(jIntervalObject.create());
                }
                catch (Exception e)
                {
                    ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonArray", e);
                }
            }
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createJsonArray", e);
        }

        return jList;
    }

    /**
     * Builds the operations that store one server interval, appended to a larger batch that
     * already holds baseIndex operations. Operations for referenced locations and employees are
     * added first, then the interval itself, so every back reference points at a lower index.
     * Returns an empty list when the interval's web_id is already in
     * intervalCreatedBatchIndexList. Any failure is logged and rethrown, so the caller gets either
     * the full list or an exception.
     */
    public static ArrayList<ContentProviderOperation> createBatchOperations(	ContentResolver contentResolver, HashMap<Integer, Integer> intervalIdList,
                                                                                HashMap<Integer, Integer> intervalCreatedBatchIndexList,
                                                                                HashMap<Integer, Integer> employeeIdList,
                                                                                HashMap<Integer, Integer> employeeCreatedBatchIndexList,
                                                                                HashMap<Integer, Integer> locationIdList,
                                                                                HashMap<Integer, Integer> locationCreatedBatchIndexList,
                                                                                JSONObject jInterval,
                                                                                String syncTime,
                                                                                int baseIndex) throws Exception
    {
        ContentProviderOperation.Builder builder;
        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();
        JSONObject jAdditionalData;
        ContentValues values = new ContentValues();
        // Stays null unless the server sent the local row id, which later selects an update by id
        // over the web_id lookup.
        Integer id = null;

        try
        {
            // These four fields are required: a missing or null one throws here, which the catch
            // below logs and rethrows, so the whole interval is rejected.
            if (jInterval.isNull("status_id") || jInterval.isNull("start_time") || jInterval.isNull("start_device_id") || jInterval.isNull("employee"))
            {
                throw new Exception();
            }

            // getInt throws when web_id is absent or can't be read as an int, which also rejects
            // the interval.
            int intervalWebId = jInterval.getInt("web_id");

            // An interval already built earlier in this batch is skipped and an empty list is
            // returned, so a duplicate web_id within one sync adds no second operation.
            if (!intervalCreatedBatchIndexList.containsKey(intervalWebId))
            {
                if (!jInterval.isNull("id"))
                {
                    id = jInterval.getInt("id");
                }

                /* B A C K  R E F E R E N C E S */

                // start location
                if (!jInterval.isNull("start_location"))
                {
                    // baseIndex plus the operations added so far is the index this operation will
                    // have in the caller's batch. Example: baseIndex 10 with nothing added yet
                    // gives 10; if the start location adds one, the stop location below gets 11. A
                    // null result adds nothing.
                    ContentProviderOperation cpo = LocationSyncHelper.createBatchOperations(contentResolver, locationIdList, locationCreatedBatchIndexList, jInterval.getJSONObject("start_location"), syncTime, baseIndex + batchOperations.size());

                    if (cpo != null)
                    {
                        batchOperations.add(cpo);
                    }
                }

                // stop location
                if (!jInterval.isNull("stop_location"))
                {
                    ContentProviderOperation cpo = LocationSyncHelper.createBatchOperations(contentResolver, locationIdList, locationCreatedBatchIndexList, jInterval.getJSONObject("stop_location"), syncTime, baseIndex + batchOperations.size());

                    if (cpo != null)
                    {
                        batchOperations.add(cpo);
                    }
                }

                // employee
                if (!jInterval.isNull("employee") && !employeeIdList.containsKey(jInterval.getJSONObject("employee").getInt("web_id")))
                {
                    // Unlike locations, employees are checked here against employeeIdList before
                    // EmployeeSyncHelper is called, so an employee already stored locally adds no
                    // operation.
                    ContentProviderOperation cpo = EmployeeSyncHelper.createBatchOperations(contentResolver, employeeIdList, employeeCreatedBatchIndexList, jInterval.getJSONObject("employee"), syncTime, baseIndex + batchOperations.size());

                    if (cpo != null)
                    {
                        batchOperations.add(cpo);
                    }
                }

                // additional_data is required: getJSONObject throws if it is missing or null, and
                // the interval is rejected.
                jAdditionalData = jInterval.getJSONObject("additional_data");

                // start employee
                if (!jAdditionalData.isNull("start_employee") && !employeeIdList.containsKey(jAdditionalData.getJSONObject("start_employee").getInt("web_id")))
                {
                    ContentProviderOperation cpo = EmployeeSyncHelper.createBatchOperations(contentResolver, employeeIdList, employeeCreatedBatchIndexList, jAdditionalData.getJSONObject("start_employee"), syncTime, baseIndex + batchOperations.size());

                    if (cpo != null)
                    {
                        batchOperations.add(cpo);
                    }
                }

                // stop employee
                if (!jAdditionalData.isNull("stop_employee") && !employeeIdList.containsKey(jAdditionalData.getJSONObject("stop_employee").getInt("web_id")))
                {
                    ContentProviderOperation cpo = EmployeeSyncHelper.createBatchOperations(contentResolver, employeeIdList, employeeCreatedBatchIndexList, jAdditionalData.getJSONObject("stop_employee"), syncTime, baseIndex + batchOperations.size());

                    if (cpo != null)
                    {
                        batchOperations.add(cpo);
                    }
                }

                /* O W N  D A T A*/

                // web id
                values.put("web_id", intervalWebId);

                // status id
                values.put("status_id", (!jInterval.isNull("status_id")) ? jInterval.getInt("status_id") : null);
                // start event time
                values.put("start_event_time", (!jAdditionalData.isNull("start_event_time")) ? jAdditionalData.getString("start_event_time") : null);
                // start time
                values.put("start_time", (!jInterval.isNull("start_time")) ? jInterval.getString("start_time") : null);
                //start device id
                values.put("start_device_id", (!jInterval.isNull("start_device_id")) ? jInterval.getInt("start_device_id") : null);

                // stop event time
                values.put("stop_event_time", (!jAdditionalData.isNull("stop_event_time")) ? jAdditionalData.getString("stop_event_time") : null);
                // stop time
                values.put("stop_time", (!jInterval.isNull("stop_time")) ? jInterval.getString("stop_time") : null);
                // stop device id
                values.put("stop_device_id", (!jInterval.isNull("stop_device_id")) ? jInterval.getInt("stop_device_id") : null);

                // is_auto_logout
                values.put("is_auto_logout", jInterval.getBoolean("is_auto_logout"));
                // is active
                values.put("is_active", jInterval.getBoolean("is_active"));
                // is deleted
                values.put("is_deleted", jInterval.getBoolean("is_deleted"));

                // Rows written from server data are marked as synced with a successful status and
                // stamped with this run's syncTime.
                values.put("is_synced", Synced.SYNCED.getValue());
                values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                values.put("sync_time", syncTime);

                // With a local id from the server, the existing row is updated in place by that
                // id.
                if (id != null)
                {
                    builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL);
                    // The NOT sync_status condition makes a row whose sync_status is
                    // DATA_HAS_CHANGED match nothing, so local edits not yet uploaded are not
                    // overwritten by the server copy.
                    builder.withSelection("id=? AND NOT sync_status=?", new String[] {String.valueOf(id), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue()) });
                }
                else
                {
                    // Without a local id, a web_id found in intervalIdList means the row already exists,
                    // so it is updated by web_id. Otherwise a new row is inserted.
                    Integer existingIntervalId = intervalIdList.get(intervalWebId);

                    if (existingIntervalId == null)
                    {
                        builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL);
                    }
                    else
                    {
                        builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL);
                        // Same guard as the update by id: a row marked DATA_HAS_CHANGED keeps its
                        // local values.
                        builder.withSelection("web_id=? AND NOT sync_status=?", new String[] {String.valueOf(intervalWebId), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue()) });
                    }
                }

                builder.withValues(values);

                // Each foreign-key column is filled by the inherited linkObject from the matching
                // id map and created-batch-index map; any operations those references needed were
                // added above, ahead of this one.
                if (!jAdditionalData.isNull("start_employee"))
                {
                    linkObject(contentResolver, builder, "start_employee_id", employeeIdList, employeeCreatedBatchIndexList, jAdditionalData.getJSONObject("start_employee"));
                }

                if (!jInterval.isNull("start_location"))
                {
                    linkObject(contentResolver, builder, "start_location_id", locationIdList, locationCreatedBatchIndexList, jInterval.getJSONObject("start_location"));
                }

                if (!jAdditionalData.isNull("stop_employee"))
                {
                    linkObject(contentResolver, builder, "stop_employee_id", employeeIdList, employeeCreatedBatchIndexList, jAdditionalData.getJSONObject("stop_employee"));
                }

                if (!jInterval.isNull("stop_location"))
                {
                    linkObject(contentResolver, builder, "stop_location_id", locationIdList, locationCreatedBatchIndexList, jInterval.getJSONObject("stop_location"));
                }

                if (!jInterval.isNull("employee"))
                {
                    linkObject(contentResolver, builder, "employee_id", employeeIdList, employeeCreatedBatchIndexList, jInterval.getJSONObject("employee"));
                }

                batchOperations.add(builder.build());
                // The interval is the last operation added, so its batch index is baseIndex + size
                // - 1. Callers use intervalCreatedBatchIndexList to back-reference it and to skip repeats.
                intervalCreatedBatchIndexList.put(intervalWebId, baseIndex + batchOperations.size() - 1);
            }
        }
        catch (Exception e)
        {
            // Logged here and rethrown wrapped, so the caller sees the failure and not a partial
            // list; the location and employee operations built above are dropped with it.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);
            throw new Exception(e);
        }

        return batchOperations;
    }

    /**
     * Delegates to the inherited lookup with the interval table's URI; on failure it logs and
     * returns an empty list instead of throwing.
     */
    public static ArrayList<Integer> getNewlySavedDataByWebIdList(ContentResolver contentResolver, String syncTime, ArrayList<Integer> webIdList)
    {
        try
        {
            return getNewlySavedDataByWebIdList(contentResolver, StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL, syncTime, webIdList);
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getNewlySavedDataByWebIdList", e);
            return new ArrayList<>();
        }
    }
}
