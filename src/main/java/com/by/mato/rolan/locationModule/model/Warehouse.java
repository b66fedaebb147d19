/*
 * Creates the SQLite warehouse table for stock items. Each row holds a warehouse_id, a name, an
 * integer stock, a unit, and EAN and QR code text. onCreate builds the table and onUpgrade drops
 * and recreates it; each outcome is logged, and failures are rethrown wrapped in a new Exception.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class Warehouse extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "warehouse";
    public static final String WAREHOUSE_ID = "warehouse_id";
    public static final String STOCK = "stock";
    public static final String UNIT = "unit";
    public static final String EAN_CODE = "ean_code";
    public static final String QR_CODE = "qr_code";

    /**
     * unit, ean_code and qr_code are free text with no uniqueness constraint, so the same code can
     * appear on several rows. Every insert must supply is_active, is_deleted, insert_time,
     * is_synced and sync_status.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            WAREHOUSE_ID + " integer" + ", " +
            "name text" + ", " +
            STOCK + " integer" + ", " +
            UNIT + " text" + ", " +
            EAN_CODE + " text" + ", " +
            QR_CODE + " text, " +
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
     * The drop runs first so that CREATE TABLE IF NOT EXISTS in onCreate builds the current
     * schema. All stock rows are discarded, and the versions are only logged.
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
