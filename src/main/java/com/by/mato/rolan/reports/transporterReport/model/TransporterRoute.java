/*
 * Defines the SQLite table for route rows of a transporter report. Each row holds a start group
 * and a stop group of event time, time, position, place and kilometre reading, plus the id of its
 * parent transporter row. Static steps create the table and drop and recreate it on upgrade; each
 * step logs its outcome and rethrows failures wrapped in a new Exception.
 */
package com.by.mato.rolan.reports.transporterReport.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.clockInModule.model.AbstractTimeIntervalModel;

public final class TransporterRoute extends AbstractTimeIntervalModel {
    public static final String TABLE_NAME = "transporter_route";

    /**
     * The start and stop columns form matching groups of latitude, longitude, place and kilometre
     * reading.
     */
    public static final String LATITUDE_START = "latitude_start";
    public static final String LONGITUDE_START = "longitude_start";
    public static final String DESTINATION_FROM = "destination_from";
    public static final String START_KILOMETERS = "start_kilometers";

    /**
     * The stored column name is "latitide_stop", exactly as written in the value, so SQL must
     * refer to it through this constant and not through a retyped name.
     */
    public static final String LATITUDE_STOP = "latitide_stop";
    public static final String LONGITUDE_STOP = "longitude_stop";
    public static final String DESTINATION_TO = "destination_to";
    public static final String STOP_KILOMETERS = "stop_kilometers";

    /**
     * Coordinates and kilometre readings are text columns, so numbers written to them are stored
     * as text and numeric comparison needs a cast. Stop fields are nullable, so a row can hold
     * only start data. TRANSPORTER_ID is required and references transporter.ID, but SQLite
     * checks that only when foreign key enforcement is on for the connection.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            WEB_ID + " integer, " +
            STATUS_ID + " integer NOT NULL, " +
            START_EVENT_TIME + " text, " +
            START_TIME + " text, " +
            LATITUDE_START + " text, " +
            LONGITUDE_START + " text, " +
            DESTINATION_FROM + " text, " +
            START_KILOMETERS + " text, " +
            STOP_EVENT_TIME + " text, " +
            STOP_TIME + " text, " +
            LATITUDE_STOP + " text, " +
            LONGITUDE_STOP + " text, " +
            DESTINATION_TO + " text, " +
            STOP_KILOMETERS + " text, " +
            Transporter.TRANSPORTER_ID + " text NOT NULL, " +
            INSERT_TIME + " text NOT NULL, " +
            UPDATE_TIME + " text, " +
            IS_SYNCED + " integer NOT NULL, " +
            SYNC_STATUS + " integer NOT NULL, " +
            SYNC_TIME + " text," +
            "FOREIGN KEY (" + Transporter.TRANSPORTER_ID + ") REFERENCES " + Transporter.TABLE_NAME + " (" + ID + ")" +
            ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * The text transporter_id column still joins to transporter.ID: when comparing, SQLite applies
     * numeric affinity to the text side, so a stored '5' matches ID 5.
     */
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
     * Routes are not kept across a version change; the table is recreated empty and no rows are
     * copied.
     */
    public static void onUpgrade(SQLiteDatabase mDatabase, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(mDatabase);
            onCreate(mDatabase);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * Only onUpgrade calls this; a failure here is logged and wrapped, then logged and wrapped
     * again by onUpgrade.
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
