/*
 * Defines the SQLite user table, which holds the user's web id, type, names, avatar, employee
 * clock-in flag, default task id and device instance id with its time, plus sync bookkeeping.
 * onCreate builds the table from the column constants. onUpgrade does not drop the table. It walks
 * the versions between the old and new database versions and runs a migration step for the
 * versions it knows, so existing rows are kept.
 */
package com.by.mato.rolan.registrationModule.model;

import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractSyncDataModel;
import com.by.mato.rolan.standard.providers.migration.MigrationVersion88;

public final class User extends AbstractSyncDataModel {

    public static final String TABLE_NAME = "user";

    //columns
    public static final String USER_TYPE = "user_type";
    public static final String AVATAR = "avatar";
    /**
     * The column name is spelled "clock_in_employes", the same spelling as the key the login
     * response carries.
     */
    public static final String CLOCK_IN_EMPLOYEES = "clock_in_employes";
    public static final String INSTANCE_ID = "instance_id";
    public static final String INSTANCE_ID_TIME = "instance_id_time";

    //create table
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
                    + "web_id integer, "
                    + USER_TYPE + " integer, "
                    + "first_name text, "
                    + "last_name text, "
                    + AVATAR + " text, "
                    + CLOCK_IN_EMPLOYEES + " integer, "
                    + "default_task_id integer, "
                    + INSTANCE_ID + " text, "
                    + INSTANCE_ID_TIME + " text, "
                    + "insert_time text, "
                    + "update_time text, "
                    + "is_synced integer NOT NULL, "
                    + "sync_status integer NOT NULL, "
                    + "sync_time text"
                    + ");";

    /**
     * On failure the error is logged and rethrown wrapped, which aborts the caller's create step.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, User.TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, User.TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Each version from old up to new minus one is visited once. For example, going from 85 to 90
     * visits 85 to 89, and the version-88 migration runs when the loop reaches 87. Starting at 88
     * or later skips it. No other version has a step here, so other upgrades leave the table
     * unchanged.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldDatabaseVersion, int newDatabaseVersion) throws Exception {
        for (int version = oldDatabaseVersion; version < newDatabaseVersion; version++)
            switch (version) {
                case 87:
                    MigrationVersion88.migrate(db, oldDatabaseVersion);
            }
    }

}
