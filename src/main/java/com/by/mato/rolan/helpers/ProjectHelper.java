/*
 * Reads and writes project rows through StandardContentProvider.CONTENT_URI_PROJECT on top of the
 * inherited AbstractHelper routines. createBatchOperations turns one server project JSON into a
 * single insert or update. It records new inserts in a web_id-to-batch-index map that
 * PackageHelper passes in and later reads to back-reference the project id. Lookups map a row into
 * ProjectData holding only web_id and name. Errors are reported to ErrorLogHelper under TAG, and
 * the lookup methods that catch them return null.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.by.mato.rolan.dataObjects.ProjectData;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProjectHelper extends AbstractHelper {

    /**
     * Tag passed to ErrorLogHelper.reportError with the method name.
     */
    private static final String TAG = "ProjectHelper";

    /**
     * Full column list used by the first getProjectById overload.
     */
    public static final String[] PROJECTION = {
            "id",
            "web_id",
            "name",
            "schedule_from",
            "schedule_to",
            "duration",
            "deadline",
            "status_id",
            "carrier_id",
            "customer_id",
            "location_id",
            "is_active",
            "is_deleted",
            "is_synced",
            "sync_status",
            "sync_time"
    };

    /**
     * Every argument is put, unlike in PackageHelper.setContentValues. A null argument therefore
     * becomes an explicit NULL entry, and an update built from the result clears that column.
     * synced and syncStatus are dereferenced and must not be null.
     */
    public static ContentValues setContentValues(
            @Nullable Integer webId,
            @Nullable String name,
            @Nullable String scheduleFrom,
            @Nullable String scheduleTo,
            @Nullable Integer duration,
            @Nullable String deadline,
            @Nullable Integer statusId,
            @Nullable Integer carrierId,
            @Nullable Integer customerId,
            @Nullable Integer locationId,
            @Nullable Boolean active,
            @Nullable Boolean deleted,
            @NonNull Synced synced,
            @NonNull SyncStatus syncStatus,
            @Nullable String syncTime) {
        ContentValues cv = new ContentValues();
        cv.put("web_id", webId);
        cv.put("name", name);
        cv.put("schedule_from", scheduleFrom);
        cv.put("schedule_to", scheduleTo);
        cv.put("duration", duration);
        cv.put("deadline", deadline);
        cv.put("status_id", statusId);
        cv.put("carrier_id", carrierId);
        cv.put("customer_id", customerId);
        cv.put("location_id", locationId);
        cv.put("is_active", active);
        cv.put("is_deleted", deleted);
        cv.put("is_synced", synced.getValue());
        cv.put("sync_status", syncStatus.getValue());
        cv.put("sync_time", syncTime);
        return cv;
    }

    /**
     * Builds a single insert or update for one project from server JSON. backReference must be the
     * batch index this operation will take. On an insert (id null), projectImportOrders records the project
     * web_id mapped to that index, so later operations in the batch can back-reference the new
     * row. Updates are not recorded in projectImportOrders.
     */
    public static ContentProviderOperation createBatchOperations(
            @NonNull ContentResolver cr,
            @NonNull JSONObject jsonObject,
            @NonNull String syncTime,
            int backReference,
            @Nullable Integer id,
            @NonNull HashMap<Integer, Integer> projectImportOrders) throws Exception {
        try {
            ContentValues values = new ContentValues();
            // Server keys map onto columns: naziv to name, start_date to schedule_from, end_date
            // to schedule_to and status to status_id. duration is read as a string. A missing key
            // throws, and the failure is logged and rethrown below.
            values.put("web_id", jsonObject.getInt("web_id"));
            values.put("name", jsonObject.getString("naziv"));
            values.put("schedule_from", jsonObject.getString("start_date"));
            values.put("schedule_to", jsonObject.getString("end_date"));
            values.put("duration", jsonObject.getString("duration"));
            values.put("status_id", jsonObject.getInt("status"));
            values.put("is_active", jsonObject.getInt("active"));
            values.put("is_deleted", jsonObject.getInt("deleted"));
            values.put("is_synced", 1);
            values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            values.put("sync_time", syncTime);

            if (id == null) {
                // Records the index before building the operation. For example, backReference 5
                // maps this project's web_id to 5, which PackageHelper then passes to
                // withValueBackReference for projekt_id.
                projectImportOrders.put(jsonObject.getInt("web_id"), backReference);
                return ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_PROJECT)
                        .withValues(values)
                        .build();
            }
            // Updates target the local id and leave projectImportOrders unchanged, so a caller
            // that needs the id must already hold it.
            return ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_PROJECT)
                    .withValues(values)
                    .withSelection("id=?", new String[]{String.valueOf(id)})
                    .build();
        }catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);
            throw new Exception(e);
        }
    }

    public static Integer insertRow(@NonNull ContentResolver cr,
                                    @NonNull ContentValues contentValues) {
        // Binds the inherited insertRow to the project URI with ErrorGroup.HELPERS.
        return insertRow(cr,
                StandardContentProvider.CONTENT_URI_PROJECT,
                ErrorGroup.HELPERS,
                contentValues);
    }

    public static int updateRowByWebId(@NonNull ContentResolver cr,
                                       @NonNull ContentValues contentValues,
                                       int webId) {
        // Binds the inherited updateRowByWebId to the project URI, matching rows by webId.
        return updateRowByWebId(cr,
                StandardContentProvider.CONTENT_URI_PROJECT,
                ErrorGroup.HELPERS,
                contentValues,
                webId);
    }

    public static Integer insertOrUpdateRowByWebId(@NonNull ContentResolver cr,
                                                   @NonNull ContentValues contentValues,
                                                   int webId) {
        Integer result = insertOrUpdateRowByWebId(cr,
                StandardContentProvider.CONTENT_URI_PROJECT,
                ErrorGroup.HELPERS,
                contentValues,
                webId);
        // When the inherited upsert returns SUCCESS, the status is replaced by the project's local
        // id, looked up by web_id. Any other value passes through unchanged.
        if (result == SUCCESS) result = getProjectIdByWebId(cr, webId);
        return result;
    }

    public static Integer getProjectIdByWebId(@NonNull ContentResolver cr, int webId) {
        // Reads the id column of the row whose web_id matches, through the inherited
        // getIntegerValue.
        return getIntegerValue(cr,
                StandardContentProvider.CONTENT_URI_PROJECT,
                "id",
                "web_id=?",
                new String[]{String.valueOf(webId)});
    }

    public static ProjectData getProjectById(@NonNull ContentResolver cr, int id) {
        // A null cursor or an empty result gives null, and query exceptions are logged and give
        // null. The finally closes the cursor even when getProjectData returned without closing
        // it, as it does for an empty cursor.
        Cursor cursor = null;
        try {
            cursor = cr.query(StandardContentProvider.CONTENT_URI_PROJECT,
                    PROJECTION,
                    "id=?",
                    new String[] { String.valueOf(id) },
                    null);
            return getProjectData(cr, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getProjectById", e);
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The projection must include web_id and name, the two columns getProjectData reads.
     */
    public static ProjectData getProjectById(@NonNull ContentResolver cr,
                                                                 @NonNull String[] projection,
                                             int id) {
        Cursor cursor = null;
        try {
            cursor = cr.query(StandardContentProvider.CONTENT_URI_PROJECT,
                    projection,
                    "id=?",
                    new String[] { String.valueOf(id) },
                    null);
            return getProjectData(cr, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getProjectById", e);
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    public static int countProjects(@NonNull ContentResolver cr) {
        // Counts project rows through the inherited getNumberOfItems, projecting only id.
        return getNumberOfItems(cr,
                StandardContentProvider.CONTENT_URI_PROJECT,
                ErrorGroup.HELPERS,
                new String[] {"id"});
    }

    private static ProjectData getProjectData(@NonNull ContentResolver cr, Cursor cursor) {
        // moveToFirst runs outside the try, so an exception there propagates to getProjectById's
        // catch. A read failure inside the try is logged and falls through to null.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                return new ProjectData(
                        cursor.getInt(cursor.getColumnIndex("web_id")),
                        cursor.getString(cursor.getColumnIndex("name"))
                );
            } catch (Exception e) {
                ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getProjectData", e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    //Planning
    @Nullable
    public static HashMap<Integer, Integer> getProjectsByWebId(@NonNull ContentResolver cr,
                                                               @NonNull ArrayList<Integer> webIdList) {
        try {
            // Any exception is logged and turned into null, so callers must check for null and not
            // only for an empty map.
            return getHashmapByWebId(cr,
                    StandardContentProvider.CONTENT_URI_PROJECT,
                    "web_id",
                    "id",
                    webIdList);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getProjectsByWebId", e);
            return null;
        }
    }
}
