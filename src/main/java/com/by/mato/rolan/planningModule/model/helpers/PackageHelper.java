package com.by.mato.rolan.planningModule.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.model.dataObjects.PackageData;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads and writes package rows through CONTENT_URI_PACKAGE_NEW and maps cursor rows to
 * PackageData objects.
 */
public final class PackageHelper extends AbstractPlanningHelper {

    private static final String TAG = PackageHelper.class.getSimpleName();

    /**
     * Bulk insert method for rows insertions/updates.
     *
     * @param contentResolver content resolver object
     * @param cvArray array of ContentValue objects
     * @return number of inserted rows
     */
    public static Integer bulkInsertRows(final ContentResolver contentResolver, final ContentValues[] cvArray) {
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_PACKAGE_NEW, ErrorGroup.HELPERS, TAG, cvArray);
    }

    /**
     * Update method: update row by it's id.
     *
     * @param contentResolver content resolver object
     * @param cv ContentValue object
     * @param id updated row id
     * @return number of updated rows
     */
    public static int updateRowById(final ContentResolver contentResolver, final ContentValues cv, final int id) {
        return updateRowById(contentResolver, StandardContentProvider.CONTENT_URI_PACKAGE_NEW, ErrorGroup.HELPERS, cv, id);
    }

    /**
     * Update method: update row by it's qr number.
     *
     * @param contentResolver content resolver object
     * @param cv ContentValue object
     * @param qrNumber updated row's qr number
     */
    public static void updateRowByQrNumber(final ContentResolver contentResolver, final ContentValues cv, final String qrNumber) {
        try {
            // Errors are logged and swallowed. The caller cannot tell whether any row was changed.
            updateRowByQrNumber(contentResolver, StandardContentProvider.CONTENT_URI_PACKAGE_NEW, ErrorGroup.HELPERS, cv, qrNumber);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "updateRowByQrNumber", e);
        }
    }

    /**
     * Init & Get Package by id.
     *
     * @param contentResolver content resolver
     * @param id primary key of package
     * @return package data object reference
     */
    public static PackageData getPackageById(final ContentResolver contentResolver, final int id) {
        try {
            // Only the first matching row is returned. Null means no match or a failure.
            return getPackageByValue(contentResolver, com.by.mato.rolan.planningModule.model.Package.getProjection(), "id", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackageById", e);
            return null;
        }
    }

    /**
     * Init & Get Package by web id.
     *
     * @param contentResolver content resolver
     * @param webId package web id
     * @return package data object reference
     */
    public static PackageData getPackageByWebId(final ContentResolver contentResolver, final int webId) {
        try {
            return getPackageByValue(contentResolver, com.by.mato.rolan.planningModule.model.Package.getProjection(), "web_id", new String[]{String.valueOf(webId)});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackageByWebId", e);
            return null;
        }
    }

    /**
     * Getting hashmaps of web id and pk id.
     *
     * @param contentResolver content resolver object
     * @param webIds array of web ids
     * @return hashmap of web id(key) and pk tag (value)
     */
    public static HashMap<Integer, Integer> getPackagesByWebIds(final ContentResolver contentResolver, final ArrayList<Integer> webIds) {
        try {
            // On failure an empty map is returned, which looks the same as "no package known for
            // these web ids".
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_PACKAGE_NEW, "web_id", "id", webIds);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackagesByWebIds", e);
            return new HashMap<>();
        }
    }

    /**
     * Get package data by QR number.
     *
     * @param contentResolver content resolver object
     * @param qrNumber package QR number
     * @return package data object
     */
    public static PackageData getPackageByQRNumber(final ContentResolver contentResolver, final String qrNumber) {
        try {
            // The QR number is bound as a selection argument, so it is not spliced into the SQL
            // text.
            return getPackageByValue(contentResolver, com.by.mato.rolan.planningModule.model.Package.getProjection(), "qr_number", new String[]{qrNumber});
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackageByQRNumber", e);
            return null;
        }
    }

    /**
     * Get planning package list.
     *
     * @param contentResolver content resolver object
     * @return list of packages
     */
    public static ArrayList<PackageData> getPackageList(final ContentResolver contentResolver) {
        ArrayList<PackageData> packages = new ArrayList<>();
        try {
            // The list stays empty when the query fails, because the exception is logged here.
            packages = getPackagesByValues(contentResolver, com.by.mato.rolan.planningModule.model.Package.getProjection(), null, null);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackageList", e);
        }
        return packages;
    }

    /**
     * Init & Get packages for Sync.
     *
     * @param contentResolver content resolver
     * @return Package data object reference
     */
    public static ArrayList<PackageData> getDataForSync(final ContentResolver contentResolver) {
        try {
            String[] projection = com.by.mato.rolan.planningModule.model.Package.getProjection();
            // The cursor from the parent's sync query is consumed and closed by getPackages.
            return getPackages(contentResolver, projection,
                    getDataForSync(contentResolver, StandardContentProvider.CONTENT_URI_PACKAGE_NEW, projection));
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSync", e);
            return new ArrayList<>();
        }
    }

    /**
     * Matches a single column by equality and returns the first mapped row. getPackages closes the
     * cursor.
     */
    private static PackageData getPackageByValue(final ContentResolver contentResolver, final String[] projection,
            final String identifier, final String[] identifierValue) {

        try {
            Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_PACKAGE_NEW,
                    projection,
                    identifier + "=?",
                    identifierValue,
                    null);
            ArrayList<PackageData> packages = getPackages(contentResolver, projection, cursor);
            return !packages.isEmpty() ? packages.get(0) : null;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackageByValue", e);
            return null;
        }
    }

    private static ArrayList<PackageData> getPackagesByValues(final ContentResolver contentResolver, final String[] projection,
            final String[] identifiers, final String[] identifiersValues) {

        try {
            Cursor cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_PACKAGE_NEW,
                    projection,
                    getAndSelection(identifiers),
                    identifiersValues,
                    null);
            return getPackages(contentResolver, projection, cursor);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackagesByValues", e);
            return new ArrayList<>();
        }
    }

    /**
     * The cursor is always closed in finally, including after an error. A null or empty cursor
     * gives an empty list.
     */
    private static ArrayList<PackageData> getPackages(ContentResolver contentResolver, String[] projection, Cursor cursor) {

        ArrayList<PackageData> list = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PackageData data = getPackageData(contentResolver, projection, cursor);
                    // A row that fails to map is skipped rather than ending the list. An exception
                    // while moving the cursor returns only the rows read so far.
                    if (data != null) {
                        list.add(data);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackages", e);
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    /**
     * Returns null if any column fails, so getPackages drops the whole row instead of keeping a
     * half-filled object.
     */
    private static PackageData getPackageData(ContentResolver contentResolver, String[] projection, Cursor cursor) {
        PackageData data = new PackageData();
        try {
            for (String item : projection) {
                // standard columns are filled in by the parent, the returned name selects package specific ones
                switch (getStandardPlanningDataObjectValues(contentResolver, data, item, cursor)) {
                    case "package_number":
                        data.setPackageNumber(setStringValue(cursor, "package_number"));
                        break;

                    case "project_id":
                        // Triggers a separate project lookup for every package row read.
                        data.setProject(ProjectHelper.getProjectById(contentResolver, cursor.getInt(cursor.getColumnIndex("project_id"))));
                        break;

                    case "due_date":
                        data.setDueDate(cursor.getString(cursor.getColumnIndex("due_date")));
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getPackageData", e);
            return null;
        }

        return data;
    }
}
