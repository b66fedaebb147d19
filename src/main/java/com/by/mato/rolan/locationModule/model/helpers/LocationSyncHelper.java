package com.by.mato.rolan.locationModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;
import com.by.mato.rolan.locationModule.model.dataSync.LocationJsonObject;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class for LocationData JSON sync operations.
 */
public final class LocationSyncHelper extends AbstractSyncDataObjectHelper
{
    /**
     * Used as the source tag in every error report from this helper.
     */
    private static final String TAG = LocationSyncHelper.class.getSimpleName();


    public LocationSyncHelper()
    {
        super();
    }


    /**
     * Creates a single JSON object based on the data object model.
     *
     * @param cr   The content resolver of the mobile application.
     * @param data The data object based on the model.
     * @return The JSON object of to the data object.
     */
    public static JSONObject createJsonObject(final ContentResolver cr, final LocationData data)
    {
        // Any failure is reported and null is returned, so callers must handle a null object.
        try
        {
            return new LocationJsonObject(cr, data).create();
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "createJsonObject", e);
            return null;
        }
    }


    /**
     * Creates a JSON array of data object based on the model.
     *
     * @param cr The content resolver of the mobile application.
     */
    public static JSONArray createJsonArray(final ContentResolver cr)
    {
        // A failure for one object is reported and that object is left out, while the others are
        // still added. For example, if the third of five objects fails, an array of four is
        // returned.
        JSONArray jsonArray = new JSONArray();
        try
        {
            final ArrayList<LocationData> locationDataArray = LocationHelper.getDataForSync(cr);

            // Loop through each data object and create its equivalent JSON object.
            // Then, push the JSON object in the JSON array.
            for (LocationData locationData : locationDataArray)
            {
                try
                {
                    final LocationJsonObject jsonObject = new LocationJsonObject(cr, locationData);
                    jsonArray.put(jsonObject.create());
                }
                catch (Exception e)
                {
                    ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "createJsonArray", e);
                }
            }
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "createJsonObject", e);
        }

        return jsonArray;
    }


    /**
     * Creates a single batch operation of a JSONObject, list of web ids and the database sync time.
     *
     * @param cr            The content resolver of the mobile application.
     * @param localIdByWebId    Map of the data web IDs to their IDs in mobile table.
     * @param batchIndexByWebId Map of the data web IDs to the batch index of their operation.
     * @param jsonObject    The JSON object containing the data web ID.
     * @param dbSyncTime    The database sync time.
     * @param batchOpsIndex The index of the batch operation.
     * @throws Exception The exception.
     */
    public static ContentProviderOperation createBatchOperations(final ContentResolver cr,
                                                                 final HashMap<Integer, Integer> localIdByWebId,
                                                                 final HashMap<Integer, Integer> batchIndexByWebId,
                                                                 final JSONObject jsonObject,
                                                                 final String dbSyncTime,
                                                                 final int batchOpsIndex)
            throws Exception
    {
        try
        {
            // getInt throws when "web_id" is absent or not a number; the catch below reports and
            // rethrows it.
            final int webId = jsonObject.getInt("web_id");
            ContentProviderOperation operation = null;

            // batchIndexByWebId maps each web ID to the batch index of its operation. A web ID already
            // present gets no new operation and null is returned, so callers must skip null
            // results.
            if (!batchIndexByWebId.containsKey(webId))
            {
                final Integer id;
                // isNull is true both for a missing key and for a JSON null, and both mean no
                // local ID.
                if (!jsonObject.isNull("id"))
                {
                    id = jsonObject.getInt("id");
                }
                else
                {
                    id = null;
                }

                final ContentValues values = new ContentValues();

                values.put("web_id", webId);
                // Each optional field is stored as NULL when its JSON value is missing or null.
                values.put("latitude", jsonObject.isNull("latitude") ? null : jsonObject.getString("latitude"));
                values.put("longitude", jsonObject.isNull("longitude") ? null : jsonObject.getString("longitude"));
                values.put("accuracy", jsonObject.isNull("accuracy") ? null : jsonObject.getDouble("accuracy"));
                values.put("altitude", jsonObject.isNull("altitude") ? null : jsonObject.getDouble("altitude"));
                values.put("bearing", jsonObject.isNull("bearing") ? null : jsonObject.getDouble("bearing"));
                values.put("speed", jsonObject.isNull("speed") ? null : jsonObject.getDouble("speed"));
                values.put("time", jsonObject.isNull("time") ? null : jsonObject.getString("time"));
                values.put("provider", jsonObject.isNull("provider") ? null : jsonObject.getString("provider"));
                // is_active and is_deleted are required; getBoolean throws when they are missing,
                // which fails this operation.
                values.put("is_active", jsonObject.getBoolean("is_active"));
                values.put("is_deleted", jsonObject.getBoolean("is_deleted"));
                // Rows written from the server are marked synced and successful, stamped with this
                // run's sync time.
                values.put("is_synced", Synced.SYNCED.getValue());
                values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                values.put("sync_time", dbSyncTime);

                final ContentProviderOperation.Builder builder;
                // With no local ID, the row is inserted unless localIdByWebId already knows the web
                // ID, in which case it is updated by web ID. With a local ID, it is updated by
                // that ID.
                if (id == null)
                {
                    if (localIdByWebId.get(webId) == null)
                    {
                        builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_LOCATION);
                    }
                    else
                    {
                        builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_LOCATION);
                        // Rows marked DATA_HAS_CHANGED are excluded, so a local edit not yet
                        // uploaded is not overwritten. Such an update matches zero rows.
                        builder.withSelection("web_id=? AND NOT sync_status=?", new String[]{String.valueOf(webId), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                    }
                }
                else
                {
                    builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_LOCATION);
                    builder.withSelection("id=? AND NOT sync_status=?", new String[]{String.valueOf(id), String.valueOf(SyncStatus.DATA_HAS_CHANGED.getValue())});
                }

                builder.withValues(values);
                operation = builder.build();
                // Recorded only after the operation is built, so later objects with the same web
                // ID in this batch are skipped.
                batchIndexByWebId.put(webId, batchOpsIndex);
            }

            return operation;
        }
        catch (Exception e)
        {
            // Reported and then rethrown, so the caller still sees the failure.
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);
            throw e;
        }
    }


    /**
     * Missing values are written as JSONObject.NULL so every key is always present. Any failure is
     * wrapped in a plain Exception.
     */
    public static JSONObject createLocationJsonObject(final LocationData data) throws Exception
    {
        try
        {
            return new JSONObject()
                    .put("latitude", data.getLatitude() != null ? data.getLatitude() : JSONObject.NULL)
                    .put("longitude", data.getLongitude() != null ? data.getLongitude() : JSONObject.NULL)
                    .put("accuracy", data.getAccuracy() != null ? data.getAccuracy() : JSONObject.NULL)
                    .put("altitude", data.getAltitude() != null ? data.getAltitude() : JSONObject.NULL)
                    .put("bearing", data.getBearing() != null ? data.getBearing() : JSONObject.NULL)
                    .put("speed", data.getSpeed() != null ? data.getSpeed() : JSONObject.NULL)
                    .put("time", data.getTime() != null ? data.getTime() : JSONObject.NULL)
                    .put("provider", data.getProvider() != null ? data.getProvider() : JSONObject.NULL);
        }
        catch (Exception e)
        {
            throw new Exception(e);
        }
    }


    // ****************************************************************************************************************
    // ************************************** DATABASE ****************************************
    // ****************************************************************************************************************

    /**
     * Get the list of locations by a list of item web ids.
     *
     * @param cr          The content resolver of this mobile application.
     * @param webIdsArray The list of ids.
     * @return The list of locations by a list of item web ids.
     */
    public static ArrayList<Integer> getNewlySavedDataByWebIdList(final ContentResolver cr, final String dbSyncTime, final ArrayList<Integer> webIdsArray)
    {
        try
        {
            // Uses the location table URI. On failure an empty list is returned, which looks the
            // same as finding no matches.
            return getNewlySavedDataByWebIdList(cr, StandardContentProvider.CONTENT_URI_LOCATION, dbSyncTime, webIdsArray);
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getNewlySavedDataByWebIdList", e);
            return new ArrayList<>();
        }
    }
}
