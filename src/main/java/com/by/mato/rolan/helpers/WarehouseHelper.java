/*
 * Reads and writes material rows of the warehouse table through a ContentResolver and the
 * provider's warehouse URI. Callers build a ContentValues with setContentValues and pass it to
 * insertOrUpdateRowByWebId, which tries an update keyed on web_id and falls back to an insert.
 * Arrays of rows go to the inherited bulk insert helper. Lookups query by web_id, local id or EAN
 * code and return a single value or a MaterialData, closing their cursor; the full listing instead
 * returns an open cursor sorted by name.
 */
package com.by.mato.rolan.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.listadapters.MaterialData;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

public class WarehouseHelper extends AbstractHelper {

    /**
     * Passed as the tag to the inherited bulkInsertRows, together with ErrorGroup.HELPERS.
     */
    private static final String TAG = "WarehouseHelper";

    /**
     * Full column list for the table, used by the id and web_id lookups and the listing; the
     * MaterialData queries use their own list without the flag and sync columns.
     */
    private static String[] PROJECTION = {
            "id",
            "web_id",
            "warehouse_id",
            "name",
            "stock",
            "unit",
            "ean_code",
            "qr_code",
            "is_active",
            "is_deleted",
            "is_synced",
            "sync_status",
            "sync_time"};

    /**
     * Builds a partial row: each null argument is left out, so an update with these values changes
     * only the columns given. Both sync enums are stored as their getValue() integers.
     */
    public static ContentValues setContentValues(Integer webId,
                                                 Integer warehouseId,
                                                 String name,
                                                 Integer stock,
                                                 String unit,
                                                 String eanCode,
                                                 String qrCode,
                                                 Integer isActive,
                                                 Integer isDeleted,
                                                 Synced isSynced,
                                                 SyncStatus syncStatus,
                                                 String syncTime) {
        ContentValues contentValues = new ContentValues();
        if (webId != null) {
            contentValues.put("web_id", webId);
        }
        if (warehouseId != null) {
            contentValues.put("warehouse_id", warehouseId);
        }
        if (name != null) {
            contentValues.put("name", name);
        }
        if (stock != null) {
            contentValues.put("stock", stock);
        }
        if (unit != null) {
            contentValues.put("unit", unit);
        }
        if (eanCode != null) {
            contentValues.put("ean_code", eanCode);
        }
        if (qrCode != null) {
            contentValues.put("qr_code", qrCode);
        }
        if (isActive != null) {
            contentValues.put("is_active", isActive);
        }
        if (isDeleted != null) {
            contentValues.put("is_deleted", isDeleted);
        }
        if (isSynced != null) {
            contentValues.put("is_synced", Integer.valueOf(isSynced.getValue()));
        }
        if (syncStatus != null) {
            contentValues.put("sync_status", Integer.valueOf(syncStatus.getValue()));
        }
        if (syncTime != null) {
            contentValues.put("sync_time", syncTime);
        }
        return contentValues;
    }

    /**
     * Returns the new row's id by parsing the last path segment of the URI the provider returns,
     * so a non-numeric segment makes Integer.valueOf throw. Null values or a null URI give null.
     */
    private static Integer insertRow(ContentResolver contentResolver,
                                     ContentValues contentValues) {
        if (contentValues != null) {
            Uri uri = contentResolver.insert(StandardContentProvider.CONTENT_URI_WAREHOUSE, contentValues);
            if (uri != null) {
                return Integer.valueOf(uri.getLastPathSegment());
            }
        }
        return null;
    }

    /**
     * Delegates to the AbstractHelper overload with the warehouse URI, the helpers error group and
     * this class's tag.
     */
    public static Integer bulkInsertRows(ContentResolver contentResolver,
                                          ContentValues[] contentValues) {
        return bulkInsertRows(contentResolver,
                StandardContentProvider.CONTENT_URI_WAREHOUSE, ErrorGroup.HELPERS, TAG, contentValues);
    }

    /**
     * Updates every row whose web_id matches and returns how many changed; null for null values or
     * a result of -1.
     */
    private static Integer updateRowByWebId(ContentResolver contentResolver,
                                            int webId,
                                            ContentValues contentValues) {
        if (contentValues != null) {
            int rowsUpdate = contentResolver.update(StandardContentProvider.CONTENT_URI_WAREHOUSE,
                    contentValues,
                    "web_id=?",
                    new String[]{String.valueOf(webId)});
            if (rowsUpdate != -1) {
                return rowsUpdate;
            }
        }
        return null;
    }

    /**
     * Upsert keyed on web_id, whose result means different things per path: a positive count of
     * updated rows, or, when none matched, the id of the inserted row. Example: web_id 42 absent,
     * update returns 0, the same values are inserted and the id from the insert URI comes back.
     * The insert reuses the given values, so web_id must be among them for later updates to find
     * the new row.
     */
    public static Integer insertOrUpdateRowByWebId(ContentResolver contentResolver,
                                                   int webId,
                                                   ContentValues contentValues) {
        Integer rowsUpdate = updateRowByWebId(contentResolver, webId, contentValues);
        if (rowsUpdate != null) {
            if (rowsUpdate == 0) {
                return insertRow(contentResolver, contentValues);
            } else if (rowsUpdate == -1) {
                return null;
            }
        }
        return rowsUpdate;
    }

    /**
     * Returns the local id of the first row with this web_id, or null when none exists; the cursor
     * is closed on both paths.
     */
    public static Integer getMaterialIdByWebId(ContentResolver contentResolver, int webId) {
        Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_WAREHOUSE,
                PROJECTION,
                "web_id=?",
                new String[]{String.valueOf(webId)},
                null);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex("id"));
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Exact match on EAN code; getMaterialData turns the first hit into MaterialData or null.
     */
    public static MaterialData getMaterialByEAN(ContentResolver contentResolver, String eanCode) {
        Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_WAREHOUSE,
                new String[]{"id",
                        "web_id", "warehouse_id",
                        "name", "stock",
                        "unit", "ean_code",
                        "qr_code"},
                "ean_code=?",
                new String[]{eanCode}, null);
        return getMaterialData(cursor);
    }

    public static MaterialData getMaterialById(ContentResolver contentResolver, int materialId) {
        Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_WAREHOUSE,
                new String[]{"id",
                        "web_id", "warehouse_id",
                        "name", "stock",
                        "unit", "ean_code",
                        "qr_code"},
                "id=?",
                new String[]{String.valueOf(materialId)}, null);
        return getMaterialData(cursor);
    }

    /**
     * Reads the first row into MaterialData and closes the cursor whether or not a row was found.
     * The query must include all eight columns read here; empty text comes back as null.
     */
    private static MaterialData getMaterialData(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            try {
                return new MaterialData(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("web_id")),
                        cursor.getInt(cursor.getColumnIndex("warehouse_id")),
                        setStringValue(cursor.getString(cursor.getColumnIndex("name"))),
                        cursor.getInt(cursor.getColumnIndex("stock")),
                        setStringValue(cursor.getString(cursor.getColumnIndex("unit"))),
                        setStringValue(cursor.getString(cursor.getColumnIndex("ean_code"))),
                        setStringValue(cursor.getString(cursor.getColumnIndex("qr_code"))), null);
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns every row ordered by name with no filter on stock; the cursor stays open and the
     * caller must close it.
     */
    public static Cursor getMaterialInStock(ContentResolver contentResolver) {
        return contentResolver.query(StandardContentProvider.CONTENT_URI_WAREHOUSE, PROJECTION,
                null, null, "name ASC");
    }

    /**
     * Maps a local id to its web_id, null when no row has that id.
     */
    public static Integer getMaterialWebIdById(ContentResolver contentResolver, int materialId) {
        Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_WAREHOUSE,
                PROJECTION,
                "id=?",
                new String[]{String.valueOf(materialId)},
                null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                return cursor.getInt(cursor.getColumnIndex("web_id"));
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Turns both null and the empty string into null, so callers test only one case.
     */
    private static String setStringValue(String value) {
        if (value == null) {
            return null;
        } else if (value.isEmpty()) {
            return null;
        } else {
            return value;
        }
    }
}
