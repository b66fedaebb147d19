/*
 * Reads and writes vehicle rows through the content provider's vehicle URI, and builds VehicleData
 * objects from query cursors. Write and map calls pass the vehicle URI, the HELPERS error group
 * and TAG to the inherited AbstractVehicleHelper methods. Single-vehicle lookups run
 * getVehicleByValues, then getVehiclesByValues, which calls getVehicle for each cursor row.
 * getVehicle first fills the id, then each projected column through getVehicleDataObjectValues.
 * Failures are logged through ErrorLogHelper instead of thrown, so callers see null, an empty list
 * or a partly filled object.
 */
package com.by.mato.rolan.vehicles.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;
import java.util.HashMap;

public final class VehicleHelper extends AbstractVehicleHelper {
    private static final String TAG = "VehicleHelper";

    // Functions
    public static Integer bulkInsertRows(final ContentResolver contentResolver, final ContentValues[] contentValues) {
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_VEHICLE, ErrorGroup.HELPERS, TAG, contentValues);
    }

    /**
     * Falls back to the caller's objectId when the inherited call yields null, so a non-null
     * Integer is always returned.
     */
    protected static Integer insertOrUpdateRowById(final ContentResolver contentResolver, final ContentValues contentValues, final int objectId) {
        final Integer localId = insertOrUpdateRowById(contentResolver, StandardContentProvider.CONTENT_URI_VEHICLE, ErrorGroup.HELPERS, contentValues, objectId);
        if (localId != null) {
            return localId;
        }

        return objectId;
    }

    public static int updateRowById(final ContentResolver contentResolver,
                                    final ContentValues contentValues,
                                    final int objectId) {
        return updateRowById(contentResolver, StandardContentProvider.CONTENT_URI_VEHICLE, ErrorGroup.HELPERS, contentValues, objectId);
    }

    public static VehicleData getVehicleById(final ContentResolver contentResolver, final String[] projection, final int id) {
        // The id is passed as a string selection argument against the "id" column; a missing row
        // or a failed query both give null.
        return getVehicleByValues(contentResolver, projection, new String[]{"id"}, new String[]{String.valueOf(id)});
    }

    /**
     * A null return means the lookup threw and was logged, which callers can tell apart from an
     * empty map.
     */
    public static HashMap<Integer, Integer> getVehiclesByWebId(final ContentResolver contentResolver, final ArrayList<Integer> webIds) {
        try {
            return getHashmapByWebId(contentResolver, StandardContentProvider.CONTENT_URI_VEHICLE, "web_id", "id", webIds);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getVehiclesByWebId", e);

            return null;
        }
    }

    public static VehicleData getVehicleByValues(final ContentResolver contentResolver, final String[] projection, final String[] selection, final String[] selectionArgs) {
        final ArrayList<VehicleData> vehicles = getVehiclesByValues(contentResolver, projection, selection, selectionArgs);

        // Only the first matching row is used; rows after it are read but dropped.
        return !vehicles.isEmpty() ? vehicles.get(0) : null;
    }

    /**
     * Always returns a list, never null: a query error is logged and whatever rows were read
     * before it are kept.
     */
    private static ArrayList<VehicleData> getVehiclesByValues(
            final ContentResolver contentResolver,
            final String[] projection,
            final String[] selection,
            final String[] selectionArgs) {

        final ArrayList<VehicleData> vehicleDataArrayList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // The selection columns are joined by getAndSelection, and selectionArgs must line up
            // with them one for one.
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_VEHICLE, projection, getAndSelection(selection), selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A null vehicle means getVehicle logged an error for this row, so the row is
                    // skipped and the loop goes on.
                    final VehicleData vehicle = getVehicle(contentResolver, projection, cursor);
                    if (vehicle != null) {
                        vehicleDataArrayList.add(vehicle);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getVehiclesByValues", e);
        } finally {
            // Runs on both success and failure, so the cursor is released even when reading a row
            // throws.
            closeCursor(cursor);
        }

        return vehicleDataArrayList;
    }

    /**
     * Returns null only on an exception; a row whose id reads as 0 still gives a vehicle, but with
     * no projected columns filled.
     */
    private static VehicleData getVehicle(final ContentResolver contentResolver, final String[] projection, final Cursor cursor) {
        try {
            final VehicleData vehicle = new VehicleData();

            getVehicleDataObjectValues(contentResolver, vehicle, "id", cursor);

            if (vehicle.getId() != 0) {
                // A null projection makes this loop throw, so the catch logs it and returns null
                // for the row.
                for (final String columnName : projection) {
                    // getVehicleDataObjectValues hands back the column name it was given, so this
                    // test picks out hour_meter, which is then set again through setDoubleValue;
                    // that value is the one the vehicle keeps.
                    if (getVehicleDataObjectValues(contentResolver, vehicle, columnName, cursor).equals("hour_meter")) {
                        vehicle.setHourMeter(setDoubleValue(cursor, "hour_meter"));
                    }
                }
            }

            return vehicle;
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getVehicle", e);

            return null;
        }
    }

    public static HashMap<Integer, Integer> getVehicles(final ContentResolver contentResolver) {
        // Only id and web_id are projected, which is all the map needs.
        return getHashMap(contentResolver, StandardContentProvider.CONTENT_URI_VEHICLE, new String[]{"id", "web_id"}, "web_id", "id");
    }

    private static String getVehicleDataObjectValues(final ContentResolver contentResolver, final VehicleData vehicle, final String columnName, final Cursor cursor) {
        try {
            // The switch keys on the string the base class method returns; columns other than the
            // three below have no effect here.
            switch (getAbstractVehicleDataObjectValues(contentResolver, vehicle, columnName, cursor)) {
                case "registration_number":
                    vehicle.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("registration_number")));
                    break;

                case "odometer":
                    vehicle.setOdometer(cursor.getDouble(cursor.getColumnIndex("odometer")));
                    break;

                //Hour meter staff
                case "hour_meter":
                    vehicle.setHourMeter(cursor.getDouble(cursor.getColumnIndex("hour_meter")));
                    break;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getVehicleDataObjectValues", e);
        }

        // The given name is returned even after a logged error, so getVehicle's loop keeps going.
        return columnName;
    }
}
