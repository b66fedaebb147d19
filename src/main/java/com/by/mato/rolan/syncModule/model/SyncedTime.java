/*
 * Describes the synced_time SQLite table, which pairs an endpoint name with a synced time as text,
 * and its lifecycle: onCreate builds it, onUpgrade drops and rebuilds it. Static helpers give the
 * column lists, appended to the base class's standard lists, and the content values for the two
 * row-specific columns.
 */
package com.by.mato.rolan.syncModule.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

public final class SyncedTime extends AbstractDataModel {

    public static final String TABLE_NAME = "synced_time";

    public static final String ENDPOINT_NAME = "endpoint_name";
    /**
     * The column shares its name with the table, synced_time.
     */
    public static final String SYNCED_TIME = "synced_time";

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + ENDPOINT_NAME +" text NOT NULL, "
            + SYNCED_TIME +" text NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
            + TABLE_NAME;

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception ex) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // The original exception is kept as the cause after the failure is logged.
            throw new Exception(ex);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            // Drop then create, so rows saved under the old schema version do not survive an
            // upgrade.
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception ex) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(ex);
        }
    }

    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception ex) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(ex);
        }
    }

    public static String[] getProjection() {
        // Starts from the base class's standard columns and appends the two specific ones, so the
        // result changes if that standard set does.
        getStandardProjection();
        projection.add(ENDPOINT_NAME);
        projection.add(SYNCED_TIME);

        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        getStandardMandatoryFields();
        mandatoryFields.add(ENDPOINT_NAME);
        mandatoryFields.add(SYNCED_TIME);

        return AbstractDataModel.getMandatoryFields();
    }

    /**
     * Both values are stored as text; insert_time and update_time are not part of these values.
     */
    public static ContentValues setContentValues(String endpointName, String syncedTime) {
        ContentValues cVal = new ContentValues();

        cVal.put(ENDPOINT_NAME, endpointName);
        cVal.put(SYNCED_TIME, syncedTime);

        return cVal;
    }

}
