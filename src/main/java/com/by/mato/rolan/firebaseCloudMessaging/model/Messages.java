/*
 * Holds the messages table's column names and its SQL schema, and creates or replaces that table
 * on the SQLiteDatabase it is given. onCreate runs CREATE_TABLE. onUpgrade calls onDrop and then
 * onCreate, so any version change discards every stored message and leaves an empty table. Each
 * step calls the matching inherited log method on success; on failure it calls the *Fail variant
 * and rethrows the cause wrapped in a new Exception.
 */
package com.by.mato.rolan.firebaseCloudMessaging.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;

public final class Messages extends AbstractDataModel
{
    public static final String TABLE_NAME = "messages";

    // Columns just for Messages
    public static final String SENDER = "sender";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_HTML = "message_html";
    public static final String SENT_TIME = "sent_time";
    public static final String DELIVERY_TIME = "delivery_time";
    public static final String READED = "readed";
    public static final String READED_TIME = "read_time";
    public static final String CHECKED = "checked";

    /**
     * IF NOT EXISTS lets onCreate run against a database that already has the table without
     * failing. insert_time is the only NOT NULL column besides the autoincrement key.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id" + " integer PRIMARY KEY AUTOINCREMENT, " +
            "web_id" + " integer, " +
            SENDER + " text, " +
            TITLE + " text, " +
            MESSAGE + " text, " +
            MESSAGE_HTML + " text, " +
            SENT_TIME + " text, " +
            DELIVERY_TIME + " text, " +
            READED + " integer, " +
            READED_TIME + " text, " +
            CHECKED + " integer, " +
            "is_deleted" + " integer," +
            "insert_time" + " text NOT NULL, " +
            "update_time" + " text, " +
            "is_synced" + " integer, " +
            "sync_status" + " integer, " +
            "sync_time" + " text" +
            ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase database) throws Exception
    {
        try
        {
            database.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        }
        catch (Exception e)
        {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            // The failure is logged first and then rethrown, so the caller still sees the failure
            // while the log records which table it came from.
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception
    {
        try
        {
            // The drop must come before the create. Otherwise CREATE TABLE IF NOT EXISTS would
            // keep the old table and its old columns.
            onDrop(database);
            onCreate(database);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        }
        catch (Exception e)
        {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    private static void onDrop(SQLiteDatabase database) throws Exception
    {
        try
        {
            database.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        }
        catch (Exception e)
        {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }
}
