/*
 * Creates the SQLite travel_order table. It records a departure leg and an arrival leg, each with
 * a place, start and stop times and a distance, plus a task_id and the shared sync bookkeeping
 * columns. onCreate creates the table and onUpgrade drops and recreates it. Every step logs its
 * outcome under DatabaseHelper.TAG, and failures are rethrown wrapped in a new Exception.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class TravelOrder extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "travel_order";
    public static final String DEPARTURE_PLACE = "departure_place";
    public static final String DEPARTURE_START_TIME = "departure_start_time";
    public static final String DEPARTURE_STOP_TIME = "departure_stop_time";
    public static final String DEPARTURE_DISTANCE = "departure_distance";
    public static final String ARRIVAL_PLACE = "arrival_place";
    public static final String ARRIVAL_START_TIME = "arrival_start_time";
    public static final String ARRIVAL_STOP_TIME = "arrival_stop_time";
    public static final String ARRIVAL_DISTANCE = "arrival_distance";

    /**
     * task_id is a plain integer with no foreign-key constraint, so the schema does not require
     * the id to exist in the task table. Times are stored as text and distances as integers. Every
     * leg column may be null; only the bookkeeping flags and insert_time are required.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            "task_id integer, " +
            DEPARTURE_PLACE + " text" + ", " +
            DEPARTURE_START_TIME + " text" + ", " +
            DEPARTURE_STOP_TIME + " text" + ", " +
            DEPARTURE_DISTANCE + " integer" + ", " +
            ARRIVAL_PLACE  + " text, " +
            ARRIVAL_START_TIME + " text, " +
            ARRIVAL_STOP_TIME + " text, " +
            ARRIVAL_DISTANCE + " integer, " +
            "is_active integer NOT NULL, " +
            "is_deleted integer NOT NULL, " +
            "insert_time text NOT NULL, " +
            "update_time text, " +
            "is_synced integer NOT NULL, " +
            "sync_status integer NOT NULL, " +
            "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * The drop runs before the create so that IF NOT EXISTS does not keep the old schema. Every
     * travel order is lost, and the versions appear only in the log.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * onDrop is private, so only onUpgrade in this class can drop the table.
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
