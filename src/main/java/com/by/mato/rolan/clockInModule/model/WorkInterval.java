/*
 * Defines the work_interval table: the shared clock-in and clock-out columns, an application id
 * for each side, an auto-logout flag, and links to an activity, a break interval and a mechanical
 * report, with create, upgrade and drop routines. Upgrading drops and recreates the table, so
 * stored rows do not survive, and failures are logged and then rethrown wrapped.
 */
package com.by.mato.rolan.clockInModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;

@SuppressWarnings("unused,  WeakerAccess, SimplifiableIfStatement")
public final class WorkInterval extends AbstractInterval {

    /**
     * AUTO_LOGOUT names the column auto_logout, unlike the is_auto_logout column in the
     * time_interval model.
     */
    public static final String  TABLE_NAME = "work_interval",
            BREAK_INTERVAL_ID = "break_interval_id",
            AUTO_LOGOUT = "auto_logout";

    /**
     * start_application_id and stop_application_id are written as literals here, with the same
     * names as the time-interval model's keys. NOT NULL applies only to id and the five
     * bookkeeping columns.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS work_interval (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            CLOCK_STATUS + " integer, " +

            CLOCK_IN_TYPE + " integer, " +
            "start_application_id text, " +
            CLOCK_IN_BY + " integer, " +
            CLOCK_IN_TIME + " text, " +
            CLOCK_IN_LOCATION_ID + " integer, " +

            CLOCK_OUT_TYPE + " integer, " +
            "stop_application_id text, " +
            CLOCK_OUT_BY + " integer, " +
            CLOCK_OUT_TIME + " text, " +
            CLOCK_OUT_LOCATION_ID + " integer, " +
            AUTO_LOGOUT + " integer, " +

            "employee_id integer, " +
            ACTIVITY_ID + " integer, " +
            BREAK_INTERVAL_ID + " integer, " +
            "mechanical_report_id integer, " +

            "is_active integer NOT NULL, " +
            "is_deleted integer NOT NULL, " +
            "insert_time text NOT NULL, " +
            "update_time text, " +
            "is_synced integer NOT NULL, " +
            "sync_status integer NOT NULL, " +
            "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS work_interval";

    /**
     * IF NOT EXISTS lets this run against an existing table without error.
     */
    public static void onCreate(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }

    }

    /**
     * If onDrop or onCreate fails, the exception ends up wrapped twice, because each layer adds
     * its own Exception.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(database);
            onCreate(database);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * Called only from onUpgrade. Its failure is logged once here and once more as an upgrade
     * failure.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }
}
