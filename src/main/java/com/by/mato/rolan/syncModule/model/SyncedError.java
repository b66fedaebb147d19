/*
 * Describes the synced_error SQLite table and its lifecycle: onCreate builds it, onUpgrade drops
 * and rebuilds it, and static helpers supply column lists and insert values for the two
 * row-specific columns. The projection and mandatory-field lists live in AbstractDataModel, so
 * each getter refills them before asking the base class for the array.
 */
package com.by.mato.rolan.syncModule.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

public final class SyncedError extends AbstractDataModel {

    public static final String TABLE_NAME = "synced_error";

    public static final String ENDPOINT_NAME = "endpoint_name";

    /**
     * endpoint_name is an integer column here, matching the int taken by setContentValues.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer NOT NULL, "
            + ENDPOINT_NAME +" integer NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text"
            +");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
            + TABLE_NAME;

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception ex) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // Wrapping keeps the original failure as the cause after the failure is logged.
            throw new Exception(ex);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            // Dropping first means any rows stored under the old version are lost.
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
        // Cleared by hand rather than through getStandardProjection, so the five columns are
        // exactly those listed here, in this order.
        projection.clear();
        projection.add("id");
        projection.add("insert_time");
        projection.add("update_time");
        projection.add("web_id");
        projection.add(ENDPOINT_NAME);

        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        getStandardMandatoryFields();
        mandatoryFields.add("web_id");
        mandatoryFields.add(ENDPOINT_NAME);

        return AbstractDataModel.getMandatoryFields();
    }

    /**
     * Puts only web_id and endpoint_name; insert_time, which the table declares NOT NULL, is not
     * set here.
     */
    public static ContentValues setContentValues(int webId, int endpointName) {
        ContentValues cVal = new ContentValues();
        cVal.put("web_id", webId);
        cVal.put(ENDPOINT_NAME, endpointName);

        return cVal;
    }
}
