/*
 * Reads and writes transporter rows through the app's content provider. Every call targets the
 * transporter content URI and uses the shared helpers of the base class. Lookups build a selection
 * from key and value arrays, query the provider, and turn each cursor row into a TransporterData
 * through getTransporter, which fills standard report fields, four transporter-specific columns
 * and vehicle data. Writes either go straight through the base insert and update helpers or, in
 * applyBatch, choose insert or update by first looking up the local id for the row's web_id.
 * Failures are sent to ErrorLogHelper and usually surface to the caller as null.
 */
package com.by.mato.rolan.reports.transporterReport.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.reports.model.helpers.AbstractReportHelper;
import com.by.mato.rolan.reports.transporterReport.model.Transporter;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.RouteData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;

public final class TransporterHelper extends AbstractReportHelper {

    private final static String TAG = "TransporterHelper";

    /**
     * Inserts the values into the transporter table; the Integer result and error reporting under
     * the HELPERS group come from the base helper.
     */
    public static Integer insertRow(ContentResolver contentResolver,
                                    ContentValues contentValues) {
        final Uri CONTENT_URI = StandardContentProvider.CONTENT_URI_TRANSPORTER;
        return insertRow(contentResolver, CONTENT_URI, ErrorGroup.HELPERS, contentValues);
    }

    /**
     * Upserts one transporter in a single provider batch, where the web_id inside cv decides
     * whether an insert or an update by local id is queued.
     */
    public static void applyBatch(final ContentResolver contentResolver,
                                  final ContentValues cv, final Integer supervisorWebId, final int vehicleWebId) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // cv must carry a web_id: getAsInteger yields null for a missing key, and unboxing that to
        // the int parameter throws here, before any try block.
        Integer transporterId = getTransporterIdByWebId(contentResolver, cv.getAsInteger("web_id"));

        Integer supervisorId = null;
        // supervisorWebId is only resolved when given, so a null supervisorWebId skips the employee lookup entirely.
        if (supervisorWebId != null)
            supervisorId = EmployeeHelper.getEmployeeIdByWebId(contentResolver, supervisorWebId);

        // No local row has this web_id yet, so the full values are queued as an insert.
        if (transporterId == null) {
            operations.add(ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_TRANSPORTER).withValues(cv).build());
        } else {
            // An existing row is updated by its local id, so the matched row keeps its primary
            // key.
            operations.add(ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_TRANSPORTER)
                    .withSelection("id=?", new String[]{String.valueOf(transporterId)})
                    .withValues(cv).build());
            if (supervisorId != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("supervisor_id", supervisorId);
                contentValues.put("transporter_id", transporterId);
            }
        }

        try {
            // The batch is sent to the provider authority named here. An exception from any
            // operation is logged and swallowed, so the caller gets no return value or exception
            // to act on.
            contentResolver.applyBatch("com.by.rolan.epro.contentprovider", operations);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "applyBatch", e);
        }

    }

    public static int updateRowById(ContentResolver contentResolver,
                                    ContentValues contentValues, int rowId) {
        final Uri CONTENT_URI = StandardContentProvider.CONTENT_URI_TRANSPORTER;
        return updateRowById(contentResolver, CONTENT_URI, ErrorGroup.HELPERS, contentValues, rowId);
    }

    /**
     * When the base upsert yields null, the local id is fetched by web_id, so a row that already
     * exists still returns its id. Null remains only when no row matches or that lookup fails.
     */
    public static Integer insertOrUpdateRowByWebId(
            ContentResolver contentResolver, ContentValues values, int webId) {
        final Uri CONTENT_URI = StandardContentProvider.CONTENT_URI_TRANSPORTER;
        Integer rowId = insertOrUpdateRowByWebId(contentResolver, CONTENT_URI, ErrorGroup.HELPERS, values, webId);
        if (rowId == null) {
            rowId = getTransporterIdByWebId(contentResolver, webId);
        }
        return rowId;
    }

    /**
     * Single-row lookup by local primary key; an id with no row gives null.
     */
    public static TransporterData getTransporterById(ContentResolver cr, int id) {
        String[] keys = new String[]{"id"};
        String[] values = new String[]{String.valueOf(id)};
        return getTransporterByValues(cr, keys, values);
    }

    /**
     * Returns the local id column of the row whose web_id matches. An exception is logged and
     * gives null; the no-match result is whatever getIntegerValue returns.
     */
    public static Integer getTransporterIdByWebId(ContentResolver contentResolver,
                                                  int webId) {
        try {
            final Uri CPU = StandardContentProvider.CONTENT_URI_TRANSPORTER;
            final String CID = "id";
            final String[] WHERE_KEY = new String[]{"web_id"};
            final String[] WHERE_ARGS = new String[]{String.valueOf(webId)};

            return getIntegerValue(contentResolver, CPU, CID, WHERE_KEY, WHERE_ARGS);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTransporterIdByWebId", e);
            return null;
        }
    }

    private static ArrayList<RouteData> getRelatedRoutes(ContentResolver cr, TransporterData transporter) {
        try {
            return new ArrayList<>();

        } catch (Exception ex) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getRelatedRoutes", ex);
            return null;
        }
    }

    /**
     * Returns only the first match. No sort order is passed to the query, so with several matches
     * the provider's default order decides. An empty list gives null, and a null list from the
     * inner lookup throws on isEmpty, is logged and also gives null.
     */
    public static TransporterData getTransporterByValues(ContentResolver cr, String[] keys, String[] values) {
        try {
            ArrayList<TransporterData> transporters = getTransportersByValues(cr, keys, values);
            return (!transporters.isEmpty()) ? transporters.get(0) : null;
        } catch (Exception e) {
            ErrorLogHelper.reportError(cr, ErrorGroup.HELPERS, TAG, "getTransporterByValues", e);
            return null;
        }
    }

    /**
     * Supplies the default column set Transporter.PROJECTION to the public overload.
     */
    private static ArrayList<TransporterData> getTransportersByValues(
            ContentResolver contentResolver, String[] keys, String[] valueArray) {
        try {
            return getTransportersByValues(
                    contentResolver, Transporter.PROJECTION, keys, valueArray);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTransportersByValues", ex);
            return null;
        }
    }

    public static ArrayList<TransporterData> getTransportersByValues(
            ContentResolver contentResolver, String[] projection,
            String[] keys, String[] valueArray) {
        try {
            final Uri CPU = StandardContentProvider.CONTENT_URI_TRANSPORTER;
            // valueArray is passed as the selection arguments, so its order must match the keys
            // handed to getAndSelection.
            Cursor cursor = contentResolver.query(CPU, projection, getAndSelection(keys), valueArray, null);

            return getTransporters(contentResolver, projection, cursor);
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTransportersByValues", ex);
            return null;
        }
    }

    /**
     * Walks the cursor from the first row to the last. A null cursor yields an empty list, and an
     * error midway keeps the rows already read. The finally block closes the cursor in every case.
     * Rows that getTransporter cannot map are added as null entries.
     */
    private static ArrayList<TransporterData> getTransporters(ContentResolver contentResolver, String[] projection, Cursor cursor) {
        ArrayList<TransporterData> transporters = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        transporters.add(getTransporter(contentResolver, projection, cursor));
                    } while (cursor.moveToNext());
                }

            } catch (Exception ex) {
                ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE, TAG, "getTransporters", ex);
            } finally {
                closeCursor(cursor);
            }
        }
        return transporters;
    }

    /**
     * Maps the cursor's current row. The id is read first, and an id of 0 returns null, so callers
     * never receive a half-filled object for such a row.
     */
    private static TransporterData getTransporter(ContentResolver contentResolver, String[] projection, Cursor cursor) {
        try {
            TransporterData data = new TransporterData();
            getStandardReportValue(contentResolver, data, "id", cursor);
            if (data.getId() == 0) return null;

            for (String field : projection) {
                // The switch acts on the string returned by getStandardReportValue for each
                // projected field; only these four names are mapped here.
                switch (getStandardReportValue(contentResolver, data, field, cursor)) {
                    case "sum_routes": {
                        data.setSumRoutes(setIntegerValue(cursor, "sum_routes"));
                        break;
                    }
                    case "sum_distance": {
                        data.setSumRouteDistance(setIntegerValue(cursor, "sum_distance"));
                        break;
                    }
                    case "tarvel_order_number": {
                        data.setTarvelOrderNumber(setStringValue(cursor, "tarvel_order_number"));
                        break;
                    }
                    case "operator_signature_id": {
                        data.setOperatorSignatureId(setIntegerValue(cursor, "operator_signature_id"));
                        break;
                    }
                }
            }
            // Vehicle data is attached last, linked through the transporter_id key, after all
            // columns have been read.
            appendVehicleData(contentResolver, "transporter_id", data, true);

            return data;
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getTransporter", ex);
            return null;
        }
    }
}
