/*
 * Declares the sync-tracked SQLite table delovna_enota_dn, with text columns naziv and sifra, and
 * creates, drops and rebuilds it as the database helper's lifecycle requires. onCreate runs
 * CREATE_TABLE, and onUpgrade runs the private onDrop and then onCreate. Each step reports success
 * or failure through the inherited log methods tagged with DatabaseHelper.TAG.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class DelovnaEnotaDelovniNalog extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "delovna_enota_dn";
    public static final String NAZIV = "naziv";
    public static final String SIFRA = "sifra";

    /**
     * An insert must supply is_active, is_deleted, insert_time, is_synced and sync_status, because
     * they are NOT NULL; web_id may stay null. AUTOINCREMENT stops SQLite from reusing an id once
     * its row is deleted.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            NAZIV + " text, " +
            SIFRA + " text, " +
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

    /**
     * Every row is discarded whatever the two versions are, since they only reach the log calls.
     * Dropping first matters: CREATE TABLE IF NOT EXISTS alone would leave the old schema in
     * place.
     */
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
}
