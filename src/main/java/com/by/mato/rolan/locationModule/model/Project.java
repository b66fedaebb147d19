/*
 * Creates, drops and rebuilds the project table through static hooks. After creating the table,
 * onCreate tries to insert one seed row built from BasicTask.SPLOSNO_DELO. Package.initTable looks
 * that row up by web_id to link its own seed, so this table has to be created before the package
 * table for that seed to be written. onUpgrade drops and recreates, losing stored rows. A private
 * migration copies rows from a renamed projekt table.
 */
package com.by.mato.rolan.locationModule.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

public final class Project extends AbstractPlanningDataModel {

    public static final String TABLE_NAME = "project";

    public static final String PROJECT_NUMBER = "project_number";

    public static final String DURATION = "duration";
    public static final String DEADLINE = "deadline";
    public static final String CARRIER_ID = "carrier_id";
    public static final String CUSTOMER_ID = "customer_id";

    /**
     * Five shared columns are NOT NULL, and the seed in initTable fills exactly those plus web_id,
     * name and status_id.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + PROJECT_NUMBER + " text, "
            + "name text, "
            + "schedule_from text, "
            + "schedule_to text, "
            + DURATION + " real, "
            + DEADLINE + " text, "
            + "priority_id integer, "
            + "status_id integer, "
            + "location_id integer, "
            + CARRIER_ID + " integer, "
            + CUSTOMER_ID + " integer, "
            + "is_active integer NOT NULL, "
            + "is_deleted integer NOT NULL, "
            + "insert_time text NOT NULL, "
            + "update_time text, "
            + "is_synced integer NOT NULL, "
            + "sync_status integer NOT NULL, "
            + "sync_time text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * A CREATE failure is logged and rethrown wrapped; seeding failures are swallowed inside
     * initTable and never reach this catch.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(Project.CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);

            initTable(db);
        } catch (Exception ex) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(ex);
        }
    }

    /**
     * Dropping before creating discards every project row, and initTable then writes a new seed
     * row with a new local id. Example: a seed that had id 1 before an upgrade may get a different
     * id afterwards.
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

    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(Project.DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception exc) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(exc);
        }
    }

    /**
     * The insert is unconditional, so each onCreate call on an existing table adds another seed
     * row with the same web_id.
     */
    private static void initTable(SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put("web_id", BasicTask.SPLOSNO_DELO.getValue());
            values.put("name", BasicTask.SPLOSNO_DELO.getName());
            values.put("status_id", StandardStatus.SCHEDULED.getValue());
            // Booleans go in through ContentValues, and Android binds them to SQLite as the
            // integers 1 and 0.
            values.put("is_active", true);
            values.put("is_deleted", false);
            values.put("is_synced", Synced.NOT_SYNCED.getValue());
            values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
            // insert_time is formatted by DateTools for storage, as the NOT NULL text column
            // requires.
            values.put("insert_time", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));

            db.insert(Project.TABLE_NAME, null, values);
            logOnInitDatabase(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception exc) {
            // Failures are logged only, so table creation still succeeds without the seed row.
            logOnInitDatabaseFail(DatabaseHelper.TAG, TABLE_NAME);
        }
    }

    /**
     * Renames projekt to projekt_temp, runs onCreate (creating project and its seed row), copies
     * rows from the temp table, marks rows synced, then drops the temp table. Any exception is
     * logged and not rethrown.
     */
    private static void migrateToVersion87(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            logOnMigrate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);

            String oldTableName = "projekt";
            String tmpTableName = oldTableName + "_temp";
            String altetTaskQuery = "ALTER TABLE " +
                    oldTableName + " RENAME TO " + tmpTableName;

            // With no WHERE clause, every project row gets the synced flags, including the seed
            // row inserted by onCreate just before.
            String updateFlagsOldDataQuery = "UPDATE " + TABLE_NAME
                    + " SET is_synced=" + Synced.SYNCED.getValue()
                    + ", sync_status=" + SyncStatus.SUCCESSFUL.getValue();

            // Target and source columns are matched by position in INSERT ... SELECT, so both
            // lists must change together.
            String insertDataQuery = "INSERT INTO " + TABLE_NAME + " (" +
                    "web_id, " +
                    "name, " +
                    "schedule_from, " +
                    "schedule_to, " +
                    DURATION + ", " +
                    DEADLINE + ", " +
                    "status_id, " +
                    CARRIER_ID + ", " +
                    "location_id, " +
                    CUSTOMER_ID + ", " +
                    "is_active, " +
                    "is_deleted, " +
                    "sync_time" +
                    ") SELECT " +
                    "projekt_id_web, " +
                    "projekt_naziv, " +
                    "projekt_start_date, " +
                    "projekt_stop_date" +
                    "projekt_trajanje" +
                    "projekt_rok" +
                    "projekt_status_id" +
                    "projekt_nosilec_id, " +
                    "projekt_lokacija_id, " +
                    "projekt_lokacija_string, " +
                    "projekt_stranka_id, " +
                    "active, " +
                    "deleted, " +
                    "projekt_updated" +
                    " FROM " + tmpTableName;

            String dropTempDataTableQuery = "DROP TABLE IF EXISTS " + tmpTableName;

            // Rename first and drop last, so the source rows stay readable until the copy has run.
            db.execSQL(altetTaskQuery);
            Project.onCreate(db);
            db.execSQL(insertDataQuery);
            db.execSQL(updateFlagsOldDataQuery);
            db.execSQL(dropTempDataTableQuery);

            logOnMigrate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception exception) {
            logOnMigrateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        }
    }
}
