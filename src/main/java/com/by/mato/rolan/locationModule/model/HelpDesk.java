/*
 * Declares the sync-tracked SQLite table help_desk. Its rows carry an opis text, links held as
 * integer ids (stranka_id, dn_id, izstavil_id, stanje_id, prioriteta_id, za_oseba_id), two
 * timestamps stored as text, and a latitude/longitude pair. onCreate issues CREATE_TABLE, and
 * onUpgrade drops the table through onDrop and then recreates it. Each step reports through the
 * inherited log methods with DatabaseHelper.TAG.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class HelpDesk extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "help_desk";
    public static final String OPIS = "opis";
    public static final String STRANKA_ID = "stranka_id";
    public static final String DN_ID = "dn_id";
    public static final String IZSTAVIL_ID = "izstavil_id";
    public static final String DATUM_CAS = "datum_cas";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DATE_TIME_SPREMENJENO = "datum_cas_spremenjeno";
    public static final String STANJE_ID = "stanje_id";
    /**
     * The name is kept as text next to stranka_id, so each row holds its own copy, and nothing in
     * this table keeps it in step with anything else.
     */
    public static final String STRANKA_NAZIV = "stranka_naziv";
    public static final String PRIORITETA_ID = "prioriteta_id";
    public static final String ZA_OSEBA_ID = "za_oseba_id";

    /**
     * Latitude and longitude are nullable text here, unlike the location table, where they are NOT
     * NULL. datum_cas and datum_cas_spremenjeno are plain text, so SQLite does no date checking on
     * them.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            OPIS + " text, " +
            STRANKA_ID + " integer, " +
            DN_ID + " integer, " +
            IZSTAVIL_ID + " integer, " +
            DATUM_CAS + " text, " +
            LATITUDE + " text, " +
            LONGITUDE + " text, " +
            DATE_TIME_SPREMENJENO + " text, " +
            STANJE_ID + " integer, " +
            STRANKA_NAZIV + " text, " +
            PRIORITETA_ID + " integer, " +
            ZA_OSEBA_ID + " integer, " +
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
     * If onCreate fails during the upgrade, its own catch logs and wraps the error, and then this
     * catch logs and wraps it again. The caller therefore sees Exception(Exception(original))
     * after both fail logs have run.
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
