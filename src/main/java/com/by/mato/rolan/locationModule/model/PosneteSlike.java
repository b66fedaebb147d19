/*
 * Creates, drops and rebuilds the posneta_slika table through static hooks. Each row stores file
 * details (name, size, path), a latitude/longitude pair, a date-time text, two container ids and
 * the shared activity and sync columns. No seed row is inserted. onUpgrade drops and recreates the
 * table, so stored rows do not survive it.
 */
package com.by.mato.rolan.locationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public final class PosneteSlike extends AbstractSyncDataModel {

    /**
     * The table name differs from the class name, so raw SQL must use this constant rather than
     * the class name.
     */
    public static final String TABLE_NAME = "posneta_slika";

    public static final String OPRAVILO_ID = "opravilo_id";
    public static final String AKTIVNOST_ID = "aktivnost_id";
    public static final String DESCRIPTION = "description";
    public static final String ID_CONTAINER = "id_container";
    public static final String ID_WEB_CONTAINER = "id_web_contaier";
    public static final String TYPE = "type";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_SIZE = "file_size";
    public static final String PATH_NAME = "path_name";
    public static final String SIZE = "size";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DATE_TIME = "date_time";
    public static final String STANJE = "stanje";

    /**
     * LATITUDE and LONGITUDE have real affinity, while FILE_SIZE and SIZE are text, so sizes are
     * read back as strings and compare as text in SQL. The NOT NULL shared columns must be set on
     * every insert.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + OPRAVILO_ID + " integer, "
            + AKTIVNOST_ID + " integer, "
            + DESCRIPTION + " text, "
            + ID_CONTAINER + " integer, "
            + ID_WEB_CONTAINER + " integer, "
            + TYPE + " integer, "
            + FILE_NAME + " text, "
            + FILE_SIZE + " text, "
            + PATH_NAME + " text, "
            + SIZE + " text, "
            + LATITUDE + " real, "
            + LONGITUDE + " real, "
            + DATE_TIME + " text, "
            + STANJE + " integer, "
            + "is_active integer NOT NULL, "
            + "is_deleted integer NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text, "
            + "is_synced integer NOT NULL, "
            + "sync_status integer NOT NULL, "
            + "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * A failed CREATE is logged and rethrown wrapped in a plain Exception with the original as
     * cause. IF NOT EXISTS makes a repeat call a no-op.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(PosneteSlike.CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception ex) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(ex);
        }
    }

    /**
     * Drop runs before create, so the CREATE always builds a fresh empty table. The version pair
     * only reaches the log helpers.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception exc) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(exc);
        }
    }

    /**
     * IF EXISTS lets this succeed on a database where the table was never created.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(PosneteSlike.DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception exc) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(exc);
        }
    }

}
