/*
 * Defines the local SQLite table for breaks, each row pointing at an attendance_sub_interval row
 * and an employee, plus the column lists used to read and check its rows. onCreate runs the create
 * statement, and onUpgrade drops and recreates the table, so stored breaks are lost on any version
 * change. Each step logs success or failure and rethrows failures wrapped in a checked Exception.
 * getProjection and getMandatoryFields fill the inherited shared lists and then return them as
 * arrays.
 */
package com.by.mato.rolan.attendanceModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.planningModule.model.AbstractPlanningDataModel;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class Break extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "break";
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS break (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            "break_number text, " +
            "break_type integer NOT NULL, " +
            "status_id integer NOT NULL, " +
            "sub_interval_id integer NOT NULL, " +
            "employee_id integer NOT NULL, " +
            "is_active integer NOT NULL, is_deleted integer NOT NULL, insert_time text NOT NULL, update_time text, " +
            "is_synced integer NOT NULL, sync_status integer NOT NULL, sync_time text, " +
            "FOREIGN KEY (sub_interval_id) REFERENCES attendance_sub_interval (id), " +
            "FOREIGN KEY (employee_id) REFERENCES employee (id)" +
            ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String BREAK_NUMBER = "break_number";
    public static final String BREAK_TYPE = "break_type";
    public static final String STATUS_ID = "status_id";
    public static final String SUB_INTERVAL_ID = "sub_interval_id";

    public static void onCreate(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // Wrapping keeps the original as the cause but turns any runtime error into a checked
            // Exception that callers must declare.
            throw new Exception(e);
        }
    }

    /**
     * A failing drop is logged twice, once as a drop failure in onDrop and once here as an update
     * failure, and reaches the caller wrapped in two Exceptions.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception{
        try {
            onDrop(database);
            onCreate(database);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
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
     * Starts from the sync column set, then appends the break columns. employee_id is added by its
     * literal name because this class does not inherit the interval constants.
     */
    public static String[] getProjection(){
        getSyncProjection();
        projection.add(Break.BREAK_NUMBER);
        projection.add(Break.BREAK_TYPE);
        projection.add(Break.STATUS_ID);
        projection.add(Break.SUB_INTERVAL_ID);
        projection.add("employee_id");
        return AbstractPlanningDataModel.getProjection();
    }

    /**
     * Only break_type is added beyond the standard mandatory set before the shared list is read
     * back.
     */
    public static String[] getMandatoryFields(){
        getStandardMandatoryFields();
        mandatoryFields.add(Break.BREAK_TYPE);
        return AbstractPlanningDataModel.getMandatoryFields();
    }
}
