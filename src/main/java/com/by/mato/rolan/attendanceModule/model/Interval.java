/*
 * Owns the attendance_interval table, whose rows carry start and stop event data, an employee
 * link, an auto-logout flag and sync bookkeeping columns. onCreate builds the table, and onUpgrade
 * drops and rebuilds it, discarding stored intervals. Each step logs its outcome and rethrows
 * failures wrapped in a checked Exception. The projection and mandatory-field getters combine the
 * sync helpers from the parent chain with the shared interval helpers. They append into inherited
 * static lists, which AbstractDataModel then returns as arrays.
 */
package com.by.mato.rolan.attendanceModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

/**
 * Attendance {@link Interval} table class for operations. Holds the structure of the current
 * table, using stored attributes and its methods.
 */
public final class Interval extends AbstractIntervalDataModel {

    public static final String TABLE_NAME = "attendance_interval";

    /**
     * attendance_sub_interval.interval_id references this table's id.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS attendance_interval (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            "status_id integer NOT NULL, start_event_time text, start_time text NOT NULL, start_employee_id integer, " +
            "start_device_id integer NOT NULL, start_location_id integer, stop_event_time text, stop_time text, " +
            "stop_employee_id integer, stop_device_id integer, stop_location_id integer, " +
            "employee_id integer NOT NULL, is_auto_logout integer NOT NULL, " +
            "is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, " +
            "is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text, " +
            "FOREIGN KEY (start_employee_id) REFERENCES employee (id), " +
            "FOREIGN KEY (start_location_id) REFERENCES location (id), " +
            "FOREIGN KEY (stop_employee_id) REFERENCES employee (id), " +
            "FOREIGN KEY (stop_location_id) REFERENCES location (id), " +
            "FOREIGN KEY (employee_id) REFERENCES employee (id)" +
            ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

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
     * The drop must run before the create, because CREATE TABLE IF NOT EXISTS alone would leave an
     * existing table and its old schema untouched.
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
     * Private, so the table is dropped only as part of onUpgrade.
     */
    private static void onDrop(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw  new Exception(e);
        }
    }

    /**
     * Columns are appended in this order: sync columns, then the twelve interval columns, then
     * employee_id.
     */
    public static String[] getProjection(){
        getSyncProjection();
        getStandardIntervalProjection();
        projection.add(Interval.EMPLOYEE_ID);
        return AbstractDataModel.getProjection();
    }

    /**
     * Interval fields go in first, together with the standard ones the helper adds itself, and
     * sync fields are appended after them.
     */
    public static String[] getMandatoryFields(){
        getStandardIntervalMandatoryFields();
        getSyncMandatoryFields();
        return AbstractDataModel.getMandatoryFields();
    }
}
