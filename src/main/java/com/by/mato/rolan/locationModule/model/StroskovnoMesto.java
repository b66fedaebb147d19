/*
 * Creates the SQLite stroskovno_mesto table, which holds a naziv and a sifra text value plus the
 * shared sync bookkeeping columns. On upgrade it drops the table and creates it again, logging
 * success or failure under DatabaseHelper.TAG and rethrowing any failure wrapped in a new
 * Exception.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class StroskovnoMesto extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "stroskovno_mesto";
    public static final String NAZIV = "naziv";
    public static final String SIFRA = "sifra";

    /**
     * Only naziv, sifra, web_id, update_time and sync_time may be null. The other bookkeeping
     * columns are NOT NULL and must be set on every insert.
     */
    private static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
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
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * The drop must come first so that CREATE TABLE IF NOT EXISTS really builds the table; in the
     * opposite order the create would do nothing and the drop would leave no table. All existing
     * rows are discarded.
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
