/*
 * Rebuilds the user table for schema version 88 by renaming it aside, creating the new layout
 * under the same name, copying the rows across and dropping the renamed copy. Rows get fresh ids
 * from the new autoincrement key, the old sync_web column feeds is_synced, and default_task_id and
 * update_time are left empty. Any failing step is logged as a failed migration and rethrown
 * wrapped in a new Exception.
 */
package com.by.mato.rolan.standard.providers.migration;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

public final class MigrationVersion88 extends AbstractDataModel {

    private static final String TAG = "MigrationToVersion88";
    private static final int NEW_VERSION = 88;
    private static final String NEW_TABLE_NAME = "user";
    private static final String OLD_TABLE_NAME = "user";
    private static final String TEMPORARY_TABLE_NAME = "user_temp";

    /**
     * The old and new tables share one name, so the old one must be renamed before CREATE TABLE
     * can make the new one.
     */
    private static final String ALTER_TABLE = "ALTER TABLE " + OLD_TABLE_NAME + " RENAME TO " + TEMPORARY_TABLE_NAME;
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + NEW_TABLE_NAME + " ("
            + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + "user_type integer, "
            + "first_name text, "
            + "last_name text, "
            + "avatar text, "
            + "clock_in_employes integer, "
            + "default_task_id integer, "
            + "instance_id text, "
            + "instance_id_time text, "
            + "insert_time text, "
            + "update_time text, "
            + "is_synced integer NOT NULL, "
            + "sync_status integer NOT NULL, "
            + "sync_time text"
            + ");";

    // insert_time of the migrated rows is set to the time of migration
    private static final String MIGRATE_TABLE = "INSERT INTO " + NEW_TABLE_NAME + " ("
            + "web_id, "
            + "user_type, "
            + "first_name, "
            + "last_name, "
            + "avatar, "
            + "clock_in_employes, "
            + "instance_id, "
            + "instance_id_time, "
            + "insert_time, "
            + "is_synced, "
            + "sync_status, "
            + "sync_time"
            + ") SELECT " + "web_id, "
            + "user_type, "
            + "first_name, "
            + "last_name, "
            + "avatar, "
            + "clock_in_employes, "
            + "instance_id, "
            + "instance_id_time, "
            + "'" + DateTools.formatDateForSave(new Date(System.currentTimeMillis())) + "', "
            + "sync_web, "
            + "sync_status, "
            + "sync_time "
            + "FROM " + TEMPORARY_TABLE_NAME + ";";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TEMPORARY_TABLE_NAME;

    /**
     * Steps run in this order and stop at the first failing statement; the insert_time string was
     * fixed when this class was initialised, because the statement is a static constant, so every
     * copied row gets the same value.
     */
    public static void migrate(SQLiteDatabase sqlite, final int oldVersion) throws Exception {
        try {
            // Rename old table
            sqlite.execSQL(ALTER_TABLE);

            // Create new table
            sqlite.execSQL(CREATE_TABLE);

            // insert old data to new table
            sqlite.execSQL(MIGRATE_TABLE);

            // drop old table
            sqlite.execSQL(DROP_TABLE);

            logOnMigrate(TAG, OLD_TABLE_NAME, oldVersion, NEW_VERSION);
        } catch (Exception ex) {
            logOnMigrateFail(TAG, OLD_TABLE_NAME, oldVersion, NEW_VERSION);
            // The original exception becomes the cause of the new one, so callers can still reach
            // the SQL error.
            throw new Exception(ex);
        }
    }
}
