/*
 * Declares the sync-tracked SQLite table machine, with text columns naziv, registerska_stevilka,
 * komponente_list and inventary_number and integer columns skrbnik_id and lastnik_id, and creates,
 * drops and rebuilds it. onUpgrade runs the private onDrop before onCreate. Every step logs its
 * outcome with DatabaseHelper.TAG and rethrows a failure wrapped in a new Exception.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class Machine extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "machine";
    public static final String NAZIV = "naziv";
    public static final String REGISTERSKA_STEVILKA = "registerska_stevilka";
    public static final String SKRBNIK_ID = "skrbnik_id";
    public static final String LASTNIK_ID = "lastnik_id";
    /**
     * komponente_list is a single text column, so whatever list it holds must be encoded into one
     * string by the writer and decoded by the reader.
     */
    public static final String KOMPONENTE_LIST = "komponente_list";
    public static final String INVENTARY_NUMBER = "inventary_number";

    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            NAZIV + " text, " +
            REGISTERSKA_STEVILKA + " text, " +
            SKRBNIK_ID + " integer, " +
            LASTNIK_ID + " integer, " +
            KOMPONENTE_LIST + " text, " +
            INVENTARY_NUMBER + " text, " +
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
     * Rows are lost on every upgrade, whatever oldVersion and newVersion are. If onDrop throws,
     * onCreate is skipped, and the error reaches the caller wrapped twice: once by onDrop and once
     * here.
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
