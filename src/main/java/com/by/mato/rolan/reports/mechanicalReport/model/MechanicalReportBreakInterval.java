/*
 * Defines the SQLite table of breaks taken during a mechanical report. Each row ties a code from
 * mechanical_report_break_code to a report, with start and stop event data, tracker locations and
 * an acceptance flag. The DDL methods create the table, or drop and recreate it on upgrade,
 * logging each step and wrapping failures. getProjection and getMandatoryFields extend the base
 * interval lists, and setContentValues fills a row from explicit values and marks it as synced.
 */
package com.by.mato.rolan.reports.mechanicalReport.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.reports.model.helpers.AbstractReportBreakInterval;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

/**
 * Constants and SQL query for the MechanicalReportBreakInterval table
 */
public final class MechanicalReportBreakInterval extends AbstractReportBreakInterval {

    // ======= DB ================================================================================================================================

    public static final String TABLE_NAME = "mechanical_report_break_interval";
    /**
     * Foreign key to mechanical_report_break_code (id), declared NOT NULL in the schema.
     */
    public static final String BREAK_ID = "break_id";
    /**
     * Nullable integer column. A null isAccepted leaves it NULL, while true and false are stored
     * by SQLite as 1 and 0.
     */
    public static final String IS_ACCEPTED = "is_accepted";

    /**
     * Unlike the attachment interval table, this one also has start and stop tracker location
     * columns, and these carry no foreign key.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    WEB_ID + " integer, " +
                    STATUS_ID + " integer NOT NULL, " +
                    START_EVENT_TIME + " text NOT NULL, " +
                    START_TIME + " text, " +
                    START_EMPLOYEE_ID + " integer, " +
                    START_DEVICE_ID + " integer, " +
                    START_APPLICATION_ID + " text, " +
                    START_DEVICE_LOCATION_ID + " integer, " +
                    START_TRACKER_LOCATION_ID + " integer, " +
                    STOP_EVENT_TIME + " text, " +
                    STOP_TIME + " text, " +
                    STOP_EMPLOYEE_ID + " integer, " +
                    STOP_DEVICE_ID + " integer, " +
                    STOP_APPLICATION_ID + " text, " +
                    STOP_DEVICE_LOCATION_ID + " integer, " +
                    STOP_TRACKER_LOCATION_ID + " integer, " +
                    BREAK_ID + " integer NOT NULL, " +
                    MechanicalReport.MECHANICAL_REPORT_ID + " integer NOT NULL, " +
                    IS_ACCEPTED + " integer, " +
                    IS_ACTIVE + " integer NOT NULL, " +
                    IS_DELETED + " integer NOT NULL, " +
                    INSERT_TIME + " text NOT NULL, " +
                    UPDATE_TIME + " text, " +
                    IS_SYNCED + " integer NOT NULL, " +
                    SYNC_STATUS + " integer NOT NULL, " +
                    SYNC_TIME + " text, " +

                    "FOREIGN KEY (" + BREAK_ID + ") REFERENCES mechanical_report_break_code (id), " +
                    "FOREIGN KEY (" + MechanicalReport.MECHANICAL_REPORT_ID + ") REFERENCES " + MechanicalReport.TABLE_NAME + " (id)" +
                    ");";
    /**
     * onUpgrade drops the table before recreating it, so every upgrade discards all stored break
     * intervals.
     */
    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;



    // =======  DDL  ==================================================================================================================================

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // The original exception is kept as the cause after the failure is logged.
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            // Drop first, because CREATE TABLE IF NOT EXISTS would otherwise keep the old table
            // and its columns.
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    // =======  Model specific methods ==================================================================================================================

    public static String[] getProjection() {
        // The base interval columns fill the inherited static list first, and BREAK_ID and the
        // report id are appended after them.
        getTimeIntervalProjection();
        projection.add(BREAK_ID);
        projection.add(MechanicalReport.MECHANICAL_REPORT_ID);
        return AbstractDataModel.getProjection();
    }

    /**
     * Suppresses the inspection that flags toArray calls passing a zero-length array.
     */
    @SuppressWarnings("ToArrayCallWithZeroLengthArrayArgument")
    public static String[] getMandatoryFields() {
        getTimeIntervalMandatoryFields();
        mandatoryFields.add(MechanicalReport.MECHANICAL_REPORT_ID);
        // Converts the list directly, returning the base mandatory interval fields plus the report
        // id.
        return mandatoryFields.toArray(new String[] {});
    }

    public static ContentValues setContentValues(int webId, int statusId, String startEventTime, String startTime,
                                                 Integer startEmployeeId, Integer startDeviceId, String startApplicationId, Integer startDeviceLocationId,
                                                 Integer startTrackerLocationId,
                                                 String stopEventTime, String stopTime,
                                                 Integer stopEmployeeId, Integer stopDeviceId, String stopApplicationId, Integer stopDeviceLocationId,
                                                 Integer stopTrackerLocationId,
                                                 int breakId, Boolean isAccepted,
                                                 boolean isActive, boolean isDeleted,
                                                 Date updateTime) {
        // Starts from the base overload that takes only the two flags, then sets every interval
        // column explicitly from the arguments.
        ContentValues contentValues = setContentValues(isActive, isDeleted);
        // webId is a primitive int here, so the nullable web id column always receives a value.
        contentValues.put(WEB_ID, webId);
        contentValues.put(STATUS_ID, statusId);
        contentValues.put(START_EVENT_TIME, startEventTime);
        contentValues.put(START_TIME, startTime);
        contentValues.put(START_EMPLOYEE_ID, startEmployeeId);
        contentValues.put(START_DEVICE_ID, startDeviceId);
        contentValues.put(START_APPLICATION_ID, startApplicationId);
        contentValues.put(START_DEVICE_LOCATION_ID, startDeviceLocationId);
        contentValues.put(START_TRACKER_LOCATION_ID, startTrackerLocationId);
        contentValues.put(STOP_EVENT_TIME, stopEventTime);
        contentValues.put(STOP_TIME, stopTime);
        contentValues.put(STOP_EMPLOYEE_ID, stopEmployeeId);
        contentValues.put(STOP_DEVICE_ID, stopDeviceId);
        contentValues.put(STOP_APPLICATION_ID, stopApplicationId);
        contentValues.put(STOP_DEVICE_LOCATION_ID, stopDeviceLocationId);
        contentValues.put(STOP_TRACKER_LOCATION_ID, stopTrackerLocationId);
        // breakId is a primitive int, which matches the NOT NULL break column.
        contentValues.put(BREAK_ID, breakId);
        contentValues.put(IS_ACCEPTED, isAccepted);
        // Rows built here are marked as synced with a successful sync status rather than left
        // pending.
        contentValues.put(IS_SYNCED, Synced.SYNCED.getValue());
        contentValues.put(SYNC_STATUS, SyncStatus.SUCCESSFUL.getValue());
        // updateTime is formatted with DateTools.formatDateForSave and stored as the sync time,
        // not in UPDATE_TIME.
        contentValues.put(SYNC_TIME, DateTools.formatDateForSave(updateTime));
        return contentValues;
    }

}
