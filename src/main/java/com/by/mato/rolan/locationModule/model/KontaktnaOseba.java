/*
 * Declares the sync-tracked SQLite table kontaktna_oseba, where each row has thirteen text columns
 * and an integer poslovni_partner_id, and creates, drops and rebuilds it. onUpgrade calls the
 * private onDrop and then onCreate. Each of the three methods logs success or failure with
 * DatabaseHelper.TAG and rethrows errors wrapped in a new Exception.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class KontaktnaOseba extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "kontaktna_oseba";
    public static final String IME = "ime";
    public static final String PRIIMEK = "priimek";
    public static final String NAZIV = "naziv";
    public static final String FUNKCIJA = "funkcija";
    public static final String EPOSTA = "eposta";
    public static final String PRENOSNI_TELEFON = "prenosni_telefon";
    public static final String SLUZBEN_TELEFON = "sluzben_telefon";
    public static final String FAX = "fax";
    public static final String NASLOV = "naslov";
    public static final String ULICA = "ulica";
    public static final String MESTO = "mesto";
    public static final String POSTNA_STEVILKA = "postna_stevilka";
    public static final String DRZAVA = "drzava";
    /**
     * The constant's name differs from its column: the stored name is poslovni_partner_id.
     */
    public static final String PARTNER_ID = "poslovni_partner_id";
    public static final String DELETED = "deleted";

    /**
     * Every field, postna_stevilka included, has text affinity, so values are kept as the string
     * written, leading zeros too, and comparisons and sorting on them are textual.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            IME + " text, " +
            PRIIMEK + " text, " +
            NAZIV + " text, " +
            FUNKCIJA + " text, " +
            EPOSTA + " text, " +
            PRENOSNI_TELEFON + " text, " +
            SLUZBEN_TELEFON + " text, " +
            FAX + " text, " +
            NASLOV + " text, " +
            ULICA + " text, " +
            MESTO + " text, " +
            POSTNA_STEVILKA + " text, " +
            DRZAVA + " text, " +
            PARTNER_ID + " integer, " +
            "is_active integer NOT NULL, " +
            "is_deleted integer NOT NULL, " +
            "insert_time text NOT NULL, " +
            "update_time text, " +
            "is_synced integer NOT NULL, " +
            "sync_status integer NOT NULL, " +
            "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so calling this on a database
     * that already has kontaktna_oseba neither fails nor changes its columns.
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
     * DROP TABLE IF EXISTS makes a missing table a no-op, so an upgrade still succeeds on a
     * database that never had this table.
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
