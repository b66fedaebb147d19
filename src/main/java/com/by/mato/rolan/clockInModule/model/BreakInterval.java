/*
 * Defines the break_interval table, which holds a break's type, the shared clock-in and clock-out
 * columns and a link to its work interval, and creates, upgrades and drops it. Upgrading drops the
 * table and recreates it empty, and every failure is logged and then rethrown wrapped in an
 * Exception.
 */
package com.by.mato.rolan.clockInModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;

public final class BreakInterval extends AbstractInterval {

    public static final String TABLE_NAME = "break_interval", BREAK_INTERVAL_TYPE = "break_type";

    /**
     * NOT NULL falls only on id and on the bookkeeping columns is_active, is_deleted, insert_time,
     * is_synced and sync_status. The break type column is named break_type.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS break_interval (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            BREAK_INTERVAL_TYPE + " integer, " +

            CLOCK_STATUS + " integer, " +
            CLOCK_IN_TYPE + " integer, " +
            CLOCK_IN_BY + " integer, " +
            CLOCK_IN_TIME + " text, " +
            CLOCK_IN_LOCATION_ID + " integer, " +

            CLOCK_OUT_TYPE + " integer, " +
            CLOCK_OUT_BY + " integer, " +
            CLOCK_OUT_TIME + " text, " +
            CLOCK_OUT_LOCATION_ID + " integer, " +

            WORK_INTERVAL_ID + " integer, " +
            "employee_id integer, " +

            "is_active integer NOT NULL, " +
            "is_deleted integer NOT NULL, " +
            "insert_time text NOT NULL, " +
            "update_time text, " +
            "is_synced integer NOT NULL, " +
            "sync_status integer NOT NULL, " +
            "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS break_interval";

    /**
     * IF NOT EXISTS lets this run against an existing table without error. A failure is logged and
     * then rethrown with the original exception as its cause.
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
     * The old and new versions only feed the log, and any existing break rows are discarded by the
     * drop.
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
     * A drop failure is logged here and then logged again as an upgrade failure by onUpgrade.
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
