/*
 * Declares the sync-tracked SQLite table location, which holds position fixes, and builds both its
 * column projection and the ContentValues for inserting a fix. onCreate, onUpgrade and the private
 * onDrop manage the table as the other models do, logging each outcome with DatabaseHelper.TAG.
 * getProjection fills the projection list shared through the base classes. setContentValues rounds
 * the measured values and marks the row as active and already synced.
 */
package com.by.mato.rolan.locationModule.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.numbers.Rounding;

public final class Location extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "location";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ACCURACY = "accuracy";
    public static final String ALTITUDE = "altitude";
    public static final String BEARING = "bearing";
    public static final String SPEED = "speed";
    public static final String TIME = "time";
    public static final String PROVIDER = "provider";

    /**
     * latitude and longitude are NOT NULL with text affinity. SQLite therefore stores the Doubles
     * from setContentValues as text, and an insert fails if either one is null.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            LATITUDE + " text NOT NULL, " +
            LONGITUDE + " text NOT NULL, " +
            ACCURACY + " real, " +
            ALTITUDE + " real, " +
            BEARING + " real, " +
            SPEED + " real, " +
            TIME + " text, " +
            PROVIDER + " text, " +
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
        } catch(Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch(Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch(Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * getSyncProjection must run before the eight location columns are appended to the inherited
     * projection list. The returned array comes from AbstractDataModel.getProjection, so the list
     * is state shared with the base classes rather than local to this call.
     */
    public static String[] getProjection() {
        getSyncProjection();
        projection.add(LATITUDE);
        projection.add(LONGITUDE);
        projection.add(ACCURACY);
        projection.add(ALTITUDE);
        projection.add(BEARING);
        projection.add(SPEED);
        projection.add(TIME);
        projection.add(PROVIDER);
        return AbstractDataModel.getProjection();
    }

    public static ContentValues setContentValues(
            Double latitude,
            Double longitude,
            Float accuracy,
            Double altitude,
            Float bearing,
            Float speed,
            String time,
            String provider) {
        ContentValues cv = new ContentValues();

        cv.put(LATITUDE, latitude);
        cv.put(LONGITUDE, longitude);

        // Each measurement is checked for null first, so a missing value becomes SQL NULL instead
        // of being passed to Rounding. Accuracy uses the one-argument Rounding.round, while
        // altitude, bearing and speed pass 1 as the second argument.
        cv.put(ACCURACY, accuracy != null ? Rounding.round(accuracy) : null);
        cv.put(ALTITUDE, altitude != null ? Rounding.round(altitude, 1) : null);
        cv.put(BEARING, bearing != null ? Rounding.round(bearing, 1) : null);
        cv.put(SPEED, speed != null ? Rounding.round(speed, 1) : null);

        cv.put(TIME, time);
        cv.put(PROVIDER, provider);

        // A new fix is marked active, not deleted, and already synced with a successful status.
        // insert_time is NOT NULL but is not set here, so the caller must add it to the returned
        // ContentValues or the insert fails.
        cv.put("is_active", 1);
        cv.put("is_deleted", 0);
        cv.put("is_synced", Synced.SYNCED.getValue());
        cv.put("sync_status", SyncStatus.SUCCESSFUL.getValue());

        return cv;
    }

}
