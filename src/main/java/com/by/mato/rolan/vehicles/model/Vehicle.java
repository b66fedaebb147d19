/*
 * Defines the vehicle table and its static helpers for creating, rebuilding, describing and
 * filling it. The table holds the shared name and inventory columns plus a required registration
 * number and optional odometer and hour-meter readings stored as reals. onUpgrade drops the table
 * and then calls onCreate, logging each outcome and rethrowing failures wrapped in a new
 * Exception. Projection and mandatory-field lists are built by the shared vehicle helpers first
 * and then extended, and setContentValues layers the vehicle-only values over the shared row
 * values.
 */
package com.by.mato.rolan.vehicles.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class Vehicle extends AbstractVehicleDataModel {
    //Columns
    public static final String TABLE_NAME = "vehicle";
    public static final String REGISTRATION_NUMBER = "registration_number";
    public static final String ODOMETER = "odometer";
    public static final String HOUR_METER = "hour_meter";
    /**
     * NOT NULL, so setContentValues must be given a registration number or SQLite rejects the
     * insert.
     */
    private static final String REGISTRATION_NUMBER_COLUMN = REGISTRATION_NUMBER + " text NOT NULL";
    private static final String ODOMETER_COLUMN = ODOMETER + " real";
    private static final String HOUR_METER_COLUMN = HOUR_METER + " real";
    /**
     * Column order here differs from the attachment table: registration number sits between name
     * and inventory number.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + NAME_COLUMN + ", "
            + REGISTRATION_NUMBER_COLUMN + ", "
            + INVENTORY_NUMBER_COLUMN + ", "
            + ODOMETER_COLUMN + ", "
            + HOUR_METER_COLUMN + ", "
            + "is_active integer NOT NULL, "
            + "is_deleted integer NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text, "
            + "is_synced integer NOT NULL, "
            + "sync_status integer NOT NULL, "
            + "sync_time text"
            + ");";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public Vehicle() {
    }

    public static void onCreate(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception {
        try {
            // Dropping before creating is what makes the new schema take effect; every stored
            // vehicle row is lost in the process.
            onDrop(database);
            onCreate(database);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            // Wrapping keeps the original error as the cause while logging the failure first.
            throw new Exception(e);
        }
    }

    private static void onDrop(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Registration number, odometer and hour meter are added after the shared name and inventory
     * columns. The array comes from the base getter, so additions must come before that call.
     */
    public static String[] getProjection() {
        getAbstractVehicleProjection();
        projection.add(REGISTRATION_NUMBER);
        projection.add(ODOMETER);
        projection.add(HOUR_METER);
        return AbstractSyncDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        // The vehicle entries are appended after the shared ones, before the base getter turns the
        // list into an array.
        getAbstractVehicleMandatoryFields();
        mandatoryFields.add("vehicle_name");
        mandatoryFields.add(REGISTRATION_NUMBER);
        return AbstractSyncDataModel.getMandatoryFields();
    }

    public static ContentValues setContentValues(Integer webId, String name, String registrationNumber,
                                                 String inventoryNumber, Double odometer, Double hourMeter,
                                                 boolean isActive, boolean isDeleted, boolean isSynced,
                                                 SyncStatus syncStatus, String syncTime) {
        ContentValues contentValues = AbstractVehicleDataModel.setContentValues(webId, name, inventoryNumber, isActive,
                isDeleted, isSynced, syncStatus, syncTime);
        contentValues.put(REGISTRATION_NUMBER, registrationNumber);
        // Null odometer or hour-meter values are stored as SQL NULL, which both real columns
        // allow; for example a vehicle with no hour meter passes null and only the odometer gets a
        // number.
        contentValues.put(ODOMETER, odometer);
        contentValues.put(HOUR_METER, hourMeter);
        return contentValues;
    }
}
