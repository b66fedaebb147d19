/*
 * Reads and writes package rows through StandardContentProvider.CONTENT_URI_PACKAGE, building on
 * the query, insert and update routines inherited from AbstractHelper. Server JSON enters through
 * createBatchOperations. It pairs each package with an insert or update of its project built by
 * ProjectHelper, and wires the new project id in by batch back-reference, sharing the caller's
 * web_id-to-index maps across calls. Local lookups map cursor rows into either the listadapters
 * PackageData or the planning-module PackageData. Failures are reported to ErrorLogHelper under
 * TAG, and the read methods that catch errors then return null or an empty list instead of
 * throwing.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.PackageData;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PackageHelper extends AbstractHelper {

    /**
     * Tag passed to ErrorLogHelper.reportError together with the method name, identifying this
     * class in logged errors.
     */
    private static final String TAG = "PackageHelper";

    /**
     * Full column list used by the first getPackageById, getProjectIdByPackageId and
     * getAllPackages. Callers of getAllPackages read the returned cursor by these names.
     */
    public static final String[] PROJECTION = {
            "id",
            "web_id",
            "package_number",
            "name",
            "datum_izstavitve",
            "izstavil",
            "narocnik",
            "narocnik_opravila",
            "opomba",
            "nosilec_id",
            "projekt_id",
            "delovna_enota_id",
            "priority_id",
            "status_id",
            "location_id",
            "stroskovno_mesto",
            "planska_pozicija_id",
            "is_active",
            "is_deleted",
            "is_synced",
            "sync_status",
            "sync_time"
    };

    /**
     * Puts only the arguments that are not null, so the result suits partial updates. For example,
     * passing just name and syncTime yields two entries and leaves every other column as stored.
     * synced and syncStatus are written as their getValue() codes, and costCenterId lands in
     * stroskovno_mesto.
     */
    public static ContentValues setContentValues(
            @Nullable Integer webId,
            @Nullable String packageNumber,
            @Nullable String name,
            @Nullable String date,
            @Nullable String createdBy,
            @Nullable String customer,
            @Nullable String job,
            @Nullable String note,
            @Nullable Integer carrierId,
            @Nullable Integer projectId,
            @Nullable Integer workUnitId,
            @Nullable Integer priorityId,
            @Nullable Integer statusId,
            @Nullable Integer locationId,
            @Nullable Integer costCenterId,
            @Nullable Integer planPositionId,
            @Nullable Boolean active,
            @Nullable Boolean deleted,
            @Nullable Synced synced,
            @Nullable SyncStatus syncStatus,
            @Nullable String syncTime) {
        ContentValues cv = new ContentValues();
        if (webId != null) cv.put("web_id", webId);
        if (packageNumber != null) cv.put("package_number", packageNumber);
        if (name != null) cv.put("name", name);
        if (date != null) cv.put("datum_izstavitve", date);
        if (createdBy != null) cv.put("izstavil", createdBy);
        if (customer != null) cv.put("narocnik", customer);
        if (job != null) cv.put("narocnik_opravila", job);
        if (note != null) cv.put("opomba", note);
        if (carrierId != null) cv.put("nosilec_id", carrierId);
        if (projectId != null) cv.put("projekt_id", projectId);
        if (workUnitId != null) cv.put("delovna_enota_id", workUnitId);
        if (priorityId != null) cv.put("priority_id", priorityId);
        if (statusId != null) cv.put("status_id", statusId);
        if (locationId != null) cv.put("location_id", locationId);
        if (costCenterId != null) cv.put("stroskovno_mesto", costCenterId);
        if (planPositionId != null)
            cv.put("planska_pozicija_id", planPositionId);
        if (active != null) cv.put("is_active", active);
        if (deleted != null) cv.put("is_deleted", deleted);
        if (synced != null) cv.put("is_synced", synced.getValue());
        if (syncStatus != null)
            cv.put("sync_status", syncStatus.getValue());
        if (syncTime != null) cv.put("sync_time", syncTime);
        return cv;
    }

    /**
     * Queues the operations for one package from server JSON and returns one or two operations,
     * with any project operation first. backReference must be the batch index that the first
     * returned operation will take. On an insert, packageImportOrders receives the package web_id mapped to its
     * batch index. projectImportOrders maps a project web_id to the batch index of a project insert that
     * is already queued.
     */
    public static ArrayList<ContentProviderOperation> createBatchOperations(
            @NonNull ContentResolver cr,
            @NonNull JSONObject jsonObject,
            @NonNull String syncTime,
            int backReference,
            @Nullable Integer id,
            @NonNull HashMap<Integer, Integer> packageImportOrders,
            @Nullable Integer projectId,
            @NonNull HashMap<Integer, Integer> projectImportOrders) throws Exception {
        try {
            // Maps server keys onto local columns: naziv to name, create_at to datum_izstavitve
            // and description to opomba. A missing key makes the getter throw, and the catch below
            // logs the failure and rethrows it wrapped.
            ContentValues values = new ContentValues();
            values.put("web_id", jsonObject.getInt("web_id"));
            values.put("name", jsonObject.getString("naziv"));
            values.put("datum_izstavitve", jsonObject.getString("create_at"));
            values.put("opomba", jsonObject.getString("description"));
            values.put("is_active", jsonObject.getInt("active"));
            values.put("is_deleted", jsonObject.getInt("deleted"));
            // Rows built from server data are marked synced with SUCCESSFUL status and stamped
            // with the batch's syncTime.
            values.put("is_synced", 1);
            values.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
            values.put("sync_time", syncTime);

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // A project is queued at most once per batch. When its web_id is already in
            // projectImportOrders, the earlier operation is reused through its index. When projectId is
            // null, ProjectHelper records the new insert in projectImportOrders, so the back-reference
            // lookup below always finds an index.
            if (!projectImportOrders.containsKey(jsonObject.getJSONObject("project")
                    .getInt("web_id"))) {
                // Receives the same backReference because the project operation, when added, takes
                // the first slot of the returned list. A non-null projectId makes it an update of
                // that local row instead of an insert.
                operations.add(ProjectHelper.createBatchOperations(cr,
                        jsonObject.getJSONObject("project"),
                        syncTime,
                        backReference,
                        projectId,
                        projectImportOrders));
            }

            ContentProviderOperation.Builder builder;
            if (id == null) {
                // The package's index is backReference plus the operations already in the list.
                // With backReference 5 and a project insert queued, the project takes 5 and this
                // package takes 6. With the project already queued earlier, the package takes 5.
                packageImportOrders.put(jsonObject.getInt("web_id"), backReference + operations.size());
                builder = ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_PACKAGE);
            } else {
                // An existing row is updated by its local id, and packageImportOrders is left
                // untouched for it.
                builder = ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_PACKAGE);
                builder.withSelection("id=?", new String[]{String.valueOf(id)});
            }
            builder.withValues(values);
            if (projectId == null) {
                // Project id comes from the result of the project operation queued earlier in the batch
                builder.withValueBackReference("projekt_id", projectImportOrders.get(jsonObject.getJSONObject("project")
                        .getInt("web_id")));
            } else {
                // A known local project id is written directly. Any project operation queued above
                // is then an update of that same row.
                builder.withValue("projekt_id", projectId);
            }
            operations.add(builder.build());

            return operations;
        } catch (Exception e) {
            // Any failure is logged and rethrown wrapped in a new Exception. Map entries put
            // before the failure stay in place.
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "createBatchOperations", e);
            throw new Exception(e);
        }
    }

    /**
     * Binds the inherited insertRow to the package URI.
     */
    public static Integer insertRow(@NonNull ContentResolver cr,
                                    @NonNull ContentValues contentValues) {
        return insertRow(cr,
                StandardContentProvider.CONTENT_URI_PACKAGE,
                null,
                contentValues);
    }

    /**
     * Binds the inherited updateRowByWebId to the package URI, matching rows by webId.
     */
    public static int updateRowByWebId(@NonNull ContentResolver cr,
                                       @NonNull ContentValues contentValues,
                                       int webId) {
        return updateRowByWebId(cr,
                StandardContentProvider.CONTENT_URI_PACKAGE,
                null,
                contentValues,
                webId);
    }

    public static Integer insertOrUpdateRowByWebId(@NonNull ContentResolver cr,
                                                   @NonNull ContentValues contentValues,
                                                   int webId) {
        Integer result = insertOrUpdateRowByWebId(cr,
                StandardContentProvider.CONTENT_URI_PACKAGE,
                ErrorGroup.HELPERS,
                contentValues,
                webId);
        // When the inherited upsert returns SUCCESS, the status is replaced by the package's local
        // id, looked up by web_id. Any other value passes through unchanged.
        if (result == SUCCESS) result = getPackageIdByWebId(cr, webId);
        return result;
    }

    /**
     * Reads the id column of the row whose web_id matches, through the inherited getIntegerValue.
     */
    public static Integer getPackageIdByWebId(@NonNull ContentResolver cr, int webId) {
        return getIntegerValue(cr,
                StandardContentProvider.CONTENT_URI_PACKAGE,
                "id",
                "web_id=?",
                new String[]{String.valueOf(webId)});
    }

    /**
     * Inverse of getPackageIdByWebId: reads web_id for a local id.
     */
    public static Integer getPackageWebIdById(@NonNull ContentResolver cr, int id) {
        return getIntegerValue(cr,
                StandardContentProvider.CONTENT_URI_PACKAGE,
                "web_id",
                "id=?",
                new String[]{String.valueOf(id)});
    }

    @Nullable
    public static PackageData getPackageById(@NonNull ContentResolver cr,
                                             int id) {
        // The matching row is mapped by getPackageData, which also closes the cursor. A null
        // result means no row, a null cursor or a failed read.
        return getPackageData(cr,
                cr.query(StandardContentProvider.CONTENT_URI_PACKAGE,
                        PROJECTION,
                        "id=?",
                        new String[]{String.valueOf(id)},
                        null));
    }

    @Nullable
    public static PackageData getPackageById(@NonNull ContentResolver cr,
                                             @NonNull String[] projection,
                                             int id) {
        // The projection must contain id, web_id, projekt_id, package_number and name, because
        // getPackageData reads each of them. If one is absent, getColumnIndex gives -1, the read
        // throws, and the failure is logged and null returned.
        return getPackageData(cr,
                cr.query(StandardContentProvider.CONTENT_URI_PACKAGE,
                        projection,
                        "id=?",
                        new String[]{String.valueOf(id)},
                        null));
    }

    @Nullable
    public static Integer getProjectIdByPackageId(@NonNull ContentResolver cr,
                                                  int packageId) {
        // Query exceptions are logged and fall through to return null, the same result as a null
        // or empty cursor.
        try {
            Cursor cursor;
            cursor = cr.query(StandardContentProvider.CONTENT_URI_PACKAGE,
                    PROJECTION,
                    "id=?",
                    new String[]{String.valueOf(packageId)},
                    null);
            if (cursor != null) {
                try {
                    if (!cursor.moveToFirst()) return null;
                    // Only projekt_id is read even though the full PROJECTION is queried. The
                    // finally closes the cursor on both return paths.
                    return cursor.getInt(cursor.getColumnIndex("projekt_id"));
                } finally {
                    cursor.close();
                }
            }
        }catch (Exception e) {
        ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getProjectIdByPackageId", e);
        }
        return null;
    }

    public static int countPackages(@NonNull ContentResolver cr) {
        // Counts package rows through the inherited getNumberOfItems, projecting only id.
        return getNumberOfItems(cr,
                StandardContentProvider.CONTENT_URI_PACKAGE,
                null,
                new String[] {"id"});
    }

    @Nullable
    public static Cursor getAllPackages(@NonNull ContentResolver cr) {
        try {
            // The caller owns the returned cursor and must close it. Under SQLite rules, NOT
            // applied to the bound "1" gives 0, so the selection keeps rows whose is_deleted
            // equals 0.
            return cr.query(StandardContentProvider.CONTENT_URI_PACKAGE,
                    PROJECTION,
                    "is_deleted= NOT ?",
                    new String[]{"1"},
                    null);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getAllPackages", e);
            return null;
        }
    }

    //Helpers

    @Nullable
    private static PackageData getPackageData(@NonNull ContentResolver cr, Cursor cursor) {
        // Maps only the first row and closes any non-null cursor in every case.
        // Returns null for a null or empty cursor, or when a column read fails.
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) return null;
                // Only id, web_id, projekt_id, package_number and name are taken from the row. The
                // constructor's other slots get null.
                return new PackageData(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("web_id")),
                        null,
                        cursor.getInt(cursor.getColumnIndex("projekt_id")),
                        cursor.getString(cursor.getColumnIndex("package_number")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        null,
                        null,
                        null,
                        null);
            } catch (Exception e) {
                // Read failures are logged. Control then reaches the final return null after the
                // finally closes the cursor.
                ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getPackageData", e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    //Planning
    @Nullable
    public static HashMap<Integer, Integer> getPackagesByWebId(@NonNull ContentResolver cr,
                                                               @NonNull ArrayList<Integer> webIdList) {
        try {
            // Looks rows up through the inherited getHashmapByWebId, naming web_id and id as the
            // columns. Any exception is logged and turned into null, so callers must check for
            // null and not only for an empty map.
            return getHashmapByWebId(cr,
                    StandardContentProvider.CONTENT_URI_PACKAGE,
                    "web_id",
                    "id",
                    webIdList);
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getPackagesByWebId", e);
            return null;
        }
    }

    @NonNull
    public static ArrayList<com.by.mato.rolan.planningModule.model.dataObjects.PackageData> getPackagesByIdList(
            @NonNull ContentResolver cr,
            @Nullable ArrayList<Integer> idList) {
        try {
            // Projecting only id and name means the mapped objects never receive a web id.
            String columns[] = {"id", "name"};
            return getPackages(cr,
                    columns,
                    cr.query(StandardContentProvider.CONTENT_URI_PACKAGE,
                            columns,
                            getINSelection("id", idList) + " GROUP BY id",
                            getSelectionArgs(idList),
                            null));
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getPackagesByIdList", e);
            // Failures yield an empty list, never null, keeping the @NonNull contract.
            return new ArrayList<>();
        }
    }

    @NonNull
    private static ArrayList<com.by.mato.rolan.planningModule.model.dataObjects.PackageData> getPackages(
            @NonNull ContentResolver cr,
            @NonNull String[] columns,
            @Nullable Cursor cursor) {
        // Rows that map to null are skipped. If a read throws partway, the rows gathered so far
        // are still returned.
        ArrayList<com.by.mato.rolan.planningModule.model.dataObjects.PackageData> data = new ArrayList<>();
        if (cursor != null) {
            try {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            com.by.mato.rolan.planningModule.model.dataObjects.PackageData pack = getPackageData(cr, columns, cursor);
                            if (pack != null) data.add(pack);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // An Exception ends the loop but not the method: it is logged, and the partial
                    // list is returned after the cursor is closed below.
                    ErrorLogHelper.reportError(cr, AbstractClock.CLOCKING_MODULE, TAG, "getPackages", e);
                }
            } catch (Throwable t) {
                // Throwables that are not Exceptions, such as Errors, still close the cursor
                // before propagating.
                closeCursor(cursor);
                throw t;
            }
        }
        // Closes the cursor on the normal path, which is also reached after a logged Exception.
        closeCursor(cursor);
        return data;
    }

    private static com.by.mato.rolan.planningModule.model.dataObjects.PackageData getPackageData(
            @NonNull ContentResolver cr,
            @NonNull String [] columns,
            @Nullable Cursor cursor) {
        try {
            com.by.mato.rolan.planningModule.model.dataObjects.PackageData data = new com.by.mato.rolan.planningModule.model.dataObjects.PackageData();
            // Fills only the fields named in columns and ignores any other name. The cursor is
            // neither moved nor closed here, because getPackages handles both.
            for (String column : columns) {
                switch (column) {
                    case "id":
                        data.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        break;
                    case "web_id":
                        data.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
                        break;
                    case "name":
                        data.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                        break;
                }
            }
            return data;
        } catch (Exception e) {
            // A null cursor or a missing column lands here. The failure is logged and null is
            // returned, which getPackages skips.
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getPackageData", e);
        }
        return null;
    }
}
