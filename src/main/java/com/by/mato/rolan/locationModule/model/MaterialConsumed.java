/*
 * Declares the sync-tracked SQLite table material_consumed, which links the integers opravilo_id
 * and material_id with a note and a real quantity, and manages its creation, drop and rebuild.
 * onUpgrade calls the private onDrop and then onCreate, and each step logs through
 * DatabaseHelper.TAG.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class MaterialConsumed extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "material_consumed";
    /**
     * The constant is TASK_ID, but the stored column is opravilo_id.
     */
    public static final String TASK_ID = "opravilo_id";
    public static final String MATERIAL_ID = "material_id";
    public static final String NOTE = "note";

    /**
     * quantity has no constant, so code that reads or writes it must use the literal column name.
     * Being real, it can hold fractional amounts.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            TASK_ID + " integer, " +
            MATERIAL_ID + " integer, " +
            NOTE + " text, " +
            "quantity real, " +
            "is_active integer NOT NULL, " +
            "is_deleted integer NOT NULL, " +
            "insert_time text NOT NULL, " +
            "update_time text, " +
            "is_synced integer NOT NULL, " +
            "sync_status integer NOT NULL, " +
            "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * On an existing table this does nothing, because of IF NOT EXISTS. Any SQL error is logged
     * and rethrown wrapped.
     */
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

    /**
     * A failure here is logged by logOnDropFail and rethrown wrapped, and the onUpgrade catch then
     * logs it and wraps it again.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch(Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }
}
