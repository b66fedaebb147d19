package com.by.mato.rolan.errorLog.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

import java.util.ArrayList;

/**
 * Error log.
 */
public final class ErrorLog extends AbstractDataModel {

    /**Table name.*/
    public static final String TABLE_NAME =  "error_log";
    /**Column exception time.*/
    public static final String EXCEPTION_TIME = "exception_time";
    /**Column error group.*/
    public static final String ERROR_GROUP = "error_group";
    /**Column Method name.*/
    public static final String METHOD_NAME = "method_name";
    /**Column class name.*/
    public static final String CLASS_NAME = "class_name";
    /**Column error message.*/
    public static final String ERROR_MESSAGE = "error_message";
    /**Column counter.*/
    public static final String COUNTER = "counter";

    /**SQL Create table script.*/
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + EXCEPTION_TIME + " text, "
            + ERROR_GROUP + " text, "
            + CLASS_NAME + " text, "
            + METHOD_NAME + " text, "
            + ERROR_MESSAGE + " text, "
            + COUNTER + " integer, "
            + "insert_time text NOT NULL, "
            + "update_time text);";

    /**SQL Drop table script.*/
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Do on creating table.
     *
     * @param database Database.
     * @throws Exception On database error.
     */
    public static void onCreate(SQLiteDatabase database) throws Exception {
        try {
            // IF NOT EXISTS makes a repeated call a no-op. insert_time is NOT NULL, so every
            // insert must set it or the row is rejected.
            database.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        }
        catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Do on upgrade table.
     *
     * @param database Database.
     * @param oldVersion Old Version of database.
     * @param newVersion New Version of database.
     * @throws Exception On database error.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception {
        try {
            // Dropping before creating discards every stored error on any version change. Without
            // the drop, IF NOT EXISTS would keep the old schema.
            onDrop(database);
            onCreate(database);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        }
        catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            // The original exception is kept as the cause. The failure is logged first, then
            // rethrown to the caller.
            throw new Exception(e);
        }
    }

    /**
     * Do on drop table.
     *
     * @param database Database.
     * @throws Exception On database error.
     */
    private static void onDrop(SQLiteDatabase database) throws Exception {
        try {
            database.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        }
        catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Get all column keys for this table.
     *
     * @return String array full of column keys.
     */
    public static String[] getProjection() {
        // The inherited static list is started anew on every call, so no columns carry over from
        // an earlier call. It is filled before the base call returns the array.
        projection.clear();
        projection.add("id");
        projection.add(EXCEPTION_TIME);
        projection.add(ERROR_GROUP);
        projection.add(CLASS_NAME);
        projection.add(METHOD_NAME);
        projection.add(ERROR_MESSAGE);
        projection.add(COUNTER);

        return AbstractDataModel.getProjection();
    }
}
