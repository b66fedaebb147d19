/*
 * Owns the attendance_sub_interval table, whose rows carry the same status, start, stop and
 * auto-logout columns as attendance_interval plus an interval_id link to it, but no web_id,
 * employee_id or sync columns. Creation, drop-and-recreate upgrades and logging follow the same
 * pattern as the other tables, with failures logged and rethrown wrapped. Break rows point at this
 * table through sub_interval_id.
 */
package com.by.mato.rolan.attendanceModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

public final class SubInterval extends AbstractIntervalDataModel {

    public static final String TABLE_NAME = "attendance_sub_interval";
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS attendance_sub_interval (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "status_id integer NOT NULL, start_event_time text, start_time text NOT NULL, start_employee_id integer, " +
            "start_device_id integer NOT NULL, start_location_id integer, stop_event_time text, stop_time text, " +
            "stop_employee_id integer, stop_device_id integer, stop_location_id integer, " +
            "interval_id integer NOT NULL, is_auto_logout integer NOT NULL, " +
            "is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, " +
            "FOREIGN KEY (start_employee_id) REFERENCES employee (id), " +
            "FOREIGN KEY (start_location_id) REFERENCES location (id), " +
            "FOREIGN KEY (stop_employee_id) REFERENCES employee (id), " +
            "FOREIGN KEY (stop_location_id) REFERENCES location (id), " +
            "FOREIGN KEY (interval_id) REFERENCES attendance_interval (id)" +
            ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String INTERVAL_ID = "interval_id";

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
     * Drop runs before create, so an upgrade discards every stored sub-interval while break rows
     * keep their old sub_interval_id values.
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
     * Uses the standard projection rather than the sync one, matching the table's lack of sync
     * columns, then adds the interval columns and interval_id.
     */
    public static String[] getProjection(){
        getStandardProjection();
        getStandardIntervalProjection();
        projection.add(SubInterval.INTERVAL_ID);
        return AbstractDataModel.getProjection();
    }

    /**
     * Builds the array straight from the shared list instead of through a parent getter.
     * interval_id is mandatory, matching its NOT NULL column.
     */
    public static String[] getMandatoryFields(){
        getStandardIntervalMandatoryFields();
        mandatoryFields.add(SubInterval.INTERVAL_ID);
        return mandatoryFields.toArray(new String[]{});
    }
}
