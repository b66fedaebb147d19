/*
 * Owns the SQLite schema of the activity table: the activity-specific column names, the CREATE
 * TABLE statement that joins them with the clock-in and clock-out columns from the parent, and the
 * create, upgrade and drop routines. An upgrade drops the table and creates it again, logging each
 * step under the database helper's tag. Each routine logs a failure and then rethrows it wrapped
 * in a plain Exception, so the caller still sees any failure, including one partway through an
 * upgrade.
 */
package com.by.mato.rolan.clockInModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;

@SuppressWarnings("unused,  WeakerAccess, SimplifiableIfStatement")
public final class Activity extends AbstractInterval {

    /**
     * Names of the activity-only columns. The name, schedule_from, schedule_to, status_id and
     * employee_id columns are written as literals in CREATE_TABLE instead.
     */
    public static final String  TABLE_NAME = "activity",
            QR_NUMBER = "qr_number",
            PRIORITY = "priority",
            PLANNED_DURATION = "planned_duration",
            REMINDER_STATUS = "reminder_status",
            REMINDER_MINUTE = "reminder_minute",
            HAS_QUANTITY = "has_quantity",
            QUANTITY_TYPE = "quantity_type",
            QUANTITY = "quantity",
            COMMENT = "comment",
            TASK_ID = "task_id",
            PACKAGE_ID = "package_id",
            RESPONSIBLE_EMPLOYEE_ID = "responsible_employee_id",
            PRIORITY_ID = "priority_id",
            DEFAULT_ACTIVITY = "default_activity";

    /**
     * NOT NULL applies only to id and to the five bookkeeping columns is_active, is_deleted,
     * insert_time, is_synced and sync_status, so every insert must supply those five. IF NOT
     * EXISTS makes a repeated call a no-op.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS activity (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            "name text, " +
            QR_NUMBER + " integer, " +
            "schedule_from text, " +
            "schedule_to text, " +
            "status_id integer, " +
            PRIORITY + " integer, " +
            PLANNED_DURATION + " real, " +
            REMINDER_STATUS + " integer, " +
            REMINDER_MINUTE + " integer, " +
            HAS_QUANTITY + " integer, " +
            QUANTITY_TYPE + " integer, " +
            QUANTITY + " integer, " +
            COMMENT + " text, " +

            CLOCK_STATUS + " integer, " +
            CLOCK_IN_TYPE + " integer, " +
            CLOCK_IN_BY + " integer, " +
            CLOCK_IN_TIME + " text, " +
            CLOCK_IN_LOCATION_ID + " integer, " +

            CLOCK_OUT_TYPE + " integer, " +
            CLOCK_OUT_BY + " integer, " +
            CLOCK_OUT_TIME + " text, " +
            CLOCK_OUT_LOCATION_ID + " integer, " +

            TASK_ID + " integer, " +
            PACKAGE_ID + " integer, " +
            WORK_INTERVAL_ID + " integer, " +
            "employee_id integer, " +
            RESPONSIBLE_EMPLOYEE_ID + " integer, " +
            PRIORITY_ID + " integer, " +
            DEFAULT_ACTIVITY + " integer, " +
            "is_active integer NOT NULL, " +
            "is_deleted integer NOT NULL, " +
            "insert_time text NOT NULL, " +
            "update_time text, " +
            "is_synced integer NOT NULL, " +
            "sync_status integer NOT NULL, " +
            "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS activity";

    /**
     * A failed execSQL is logged and then rethrown wrapped, with the original exception as its
     * cause.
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
     * Drops and then recreates the table, so every stored activity row is lost, and the version
     * numbers are used only for logging. If the drop fails, the create is not attempted, and the
     * log records an upgrade failure after the drop failure.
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
     * Private, so within this class only onUpgrade drops the table.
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
