/*
 * Declares the SQLite table delovni_nalog_obracun, which holds real-valued cost columns tied to an
 * id_dn integer, and manages its creation, drop and rebuild. Unlike the sync-tracked tables, it
 * extends AbstractDataModel and has no web_id, is_synced, sync_status or sync_time columns.
 * onUpgrade chains the private onDrop into onCreate. Each step logs through DatabaseHelper.TAG
 * before rethrowing a failure wrapped in a new Exception.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

public final class DelovniNalogObracun extends AbstractDataModel {

    public static final String TABLE_NAME = "delovni_nalog_obracun";
    public static final String ID_DN = "id_dn";
    public static final String STROSKI_DELO = "stroski_delo";
    public static final String STROSKI_MATERIAL = "stroski_material";
    /**
     * This constant's column is tuje_storitve, without the stroski_ prefix the other cost columns
     * share, so raw SQL must use that spelling.
     */
    public static final String STROSKI_TUJE_STORITVE = "tuje_storitve";
    /**
     * Stored as its own column, and nothing here derives it from the other cost columns, so
     * whoever writes a row must keep it consistent.
     */
    public static final String STROSKI_SKUPAJ = "stroski_skupaj";
    public static final String IZSTAVLJENI_RACUNI = "stroski_izstavljeni_racuni";

    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            ID_DN + " integer, " +
            STROSKI_DELO + " real, " +
            STROSKI_MATERIAL + " real, " +
            STROSKI_TUJE_STORITVE + " real, " +
            STROSKI_SKUPAJ + " real, " +
            IZSTAVLJENI_RACUNI + " real, " +
            "is_active integer NOT NULL, " +
            "is_deleted integer NOT NULL, " +
            "insert_time text NOT NULL, " +
            "update_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch(Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // When CREATE fails, the caller gets a checked Exception whose cause is the original
            // SQL error, after logOnCreateFail has run.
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
}
