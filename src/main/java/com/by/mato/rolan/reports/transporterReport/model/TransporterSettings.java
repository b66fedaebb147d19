/*
 * Defines the SQLite table for transporter settings rows, whose columns are eight integer flags
 * plus sync bookkeeping. It also holds the list of fields a settings row must carry and static
 * steps that create, rebuild and drop the table. Each schema step logs its outcome and rethrows
 * failures wrapped in a new Exception.
 */
package com.by.mato.rolan.reports.transporterReport.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class TransporterSettings extends AbstractSyncDataModel {
    public static final String TABLE_NAME = "transporter_settings";

    /**
     * These values, spelling included, are the stored column names, so queries and ContentValues
     * keys must use these constants.
     */
    public static final String MULTIPLE_ACTIVE_TRANSPOTRES = "multiple_active_transpotres";
    public static final String MULTIPLE_ACTIVE_ROUTES = "multiple_active_routes";
    public static final String ASIGN_FOR_CLOSE_STATUS = "asign_for_close_status";
    public static final String ENABLE_EDITING = "enable_editing";
    public static final String MANUAL_TIME_SET = "manual_time_set";
    public static final String MANUAL_LOCATION_SET = "manual_location_set";
    public static final String REQUIRE_PRESET_LOCATIONS = "require_preset_locations";
    public static final String MANUAL_ODOMETER_SET = "manual_odometer_set";


    /**
     * The eight flags between the markers are the NOT NULL flag columns of CREATE_TABLE; WEB_ID
     * and SYNC_TIME are listed too, although the table accepts null in both.
     */
    public static String[] mandatoryFields = new String[]{
            WEB_ID,
            //start
            MULTIPLE_ACTIVE_TRANSPOTRES,
            MULTIPLE_ACTIVE_ROUTES,
            ASIGN_FOR_CLOSE_STATUS,
            ENABLE_EDITING,
            MANUAL_TIME_SET,
            MANUAL_LOCATION_SET,
            REQUIRE_PRESET_LOCATIONS,
            MANUAL_ODOMETER_SET,
            //end
            SYNC_TIME
    };


    /**
     * Flags are integer columns because SQLite has no boolean type; a Boolean put into
     * ContentValues is bound as 1 or 0.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            WEB_ID + " integer, " +
            MULTIPLE_ACTIVE_TRANSPOTRES + " integer NOT NULL, " +
            MULTIPLE_ACTIVE_ROUTES + " integer NOT NULL, " +
            ASIGN_FOR_CLOSE_STATUS + " integer NOT NULL, " +
            ENABLE_EDITING + " integer NOT NULL, " +
            MANUAL_TIME_SET + " integer NOT NULL, " +
            MANUAL_LOCATION_SET + " integer NOT NULL, " +
            REQUIRE_PRESET_LOCATIONS + " integer NOT NULL, " +
            MANUAL_ODOMETER_SET + " integer NOT NULL, " +
            INSERT_TIME + " text NOT NULL, " +
            UPDATE_TIME + " text, " +
            IS_SYNCED + " integer NOT NULL, " +
            SYNC_STATUS + " integer NOT NULL, " +
            SYNC_TIME + " text);";


    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase mDatabase) throws Exception {
        try {
            mDatabase.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Settings rows do not survive an upgrade: the table is dropped and created empty, and nothing
     * here copies the old rows over.
     */
    public static void onUpgrade(SQLiteDatabase mDatabase, int oldVersion, int newVersion) throws Exception {
        try {
            // Dropping first matters because CREATE TABLE IF NOT EXISTS would otherwise keep the
            // old table and its schema.
            onDrop(mDatabase);
            onCreate(mDatabase);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * Private, so only onUpgrade drops this table.
     */
    private static void onDrop(SQLiteDatabase mDatabase) throws Exception {
        try {
            mDatabase.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }
}
