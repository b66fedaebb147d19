/*
 * Creates, drops and rebuilds the SQLite `package` table through static hooks. onCreate runs the
 * CREATE statement and then seeds one row tied to the project row whose web_id equals the
 * BasicTask.SPLOSNO_DELO value. That means the project table must already hold that row, or no
 * seed is written. onUpgrade drops and recreates the table, discarding every stored row. A private
 * migration method copies rows out of a renamed delovni_nalog table using plain SQL.
 */
package com.by.mato.rolan.locationModule.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

public final class Package extends AbstractPlanningDataModel {

    /**
     * Log tag built from the simple class name; every log call in this class passes it.
     */
    private static final String TAG = Package.class.getSimpleName();

    public static final String TABLE_NAME = "package";

    /**
     * Column-name constants; CREATE_TABLE, initTable and the migration build their SQL from these,
     * so changing a value renames the column everywhere in this class at once.
     */
    public static final String PACKAGE_NUMBER = "package_number";
    public static final String DATE = "datum_izstavitve";
    public static final String IZSTAVIL = "izstavil";
    public static final String PACKAGE_SUBSCRIBER = "narocnik";
    public static final String TASK_SUBSCRIBER = "narocnik_opravila";
    public static final String COMMENT = "opomba";
    public static final String CARRIER_ID = "nosilec_id";
    public static final String PROJECT_ID = "projekt_id";
    public static final String UNIT_ID = "delovna_enota_id";
    public static final String STATE_ID = "stanje_id";
    public static final String PRIORITY_ID = "priority_id";
    public static final String STROSKOVNO_MESTO_ID = "stroskovno_mesto";
    public static final String PLANSKA_POZICIJA_ID = "planska_pozicija_id";

    /**
     * is_active, is_deleted, insert_time, is_synced and sync_status are NOT NULL, so every insert
     * must supply all five, as initTable does.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "web_id integer, "
            + PACKAGE_NUMBER + " text, "
            + "name text, "
            + DATE + " text, "
            + IZSTAVIL + " text, "
            + PACKAGE_SUBSCRIBER + " text, "
            + TASK_SUBSCRIBER + " text, "
            + COMMENT + " text, "
            + CARRIER_ID + " integer, "
            + PROJECT_ID + " integer, "
            + UNIT_ID + " integer, "
            + PRIORITY_ID + " integer, "
            + "status_id integer, "
            + "location_id integer, "
            + STROSKOVNO_MESTO_ID + " integer, "
            + PLANSKA_POZICIJA_ID + " integer, "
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
     * cause. Seeding failures never reach here, because initTable catches its own.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(Package.CREATE_TABLE);
            logOnCreate(TAG, TABLE_NAME);

            // Seeding runs even when CREATE TABLE IF NOT EXISTS found an existing table, so
            // calling onCreate twice can add a second seed row.
            initTable(db);
        } catch (Exception ex) {
            logOnCreateFail(TAG, TABLE_NAME);
            throw new Exception(ex);
        }
    }

    /**
     * The version numbers are only logged; the table is always rebuilt from scratch. Only the seed
     * row comes back, and only when the project seed row exists.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception exc) {
            logOnUpdateFail(TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(exc);
        }
    }

    /**
     * The drop is logged before it runs, so a drop entry can be followed by a failure entry when
     * the statement throws.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            logOnDrop(TAG, TABLE_NAME);
            db.execSQL(Package.DROP_TABLE);
        } catch (Exception exc) {
            logOnDropFail(TAG, TABLE_NAME);
            throw new Exception(exc);
        }
    }

    /**
     * Example: if project holds a row with web_id equal to SPLOSNO_DELO's value and local id 5,
     * the new row gets that web_id and name, project_id 5, CARRIER_ID 0, and UNIT_ID, status_id
     * and PLANSKA_POZICIJA_ID of 1.
     */
    private static void initTable(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // The web_id is bound as a string argument, and only the local id column is read back.
            cursor = db.query(Project.TABLE_NAME,
                    new String[] { "id" }, "web_id=?",
                    new String[]{ String.valueOf(BasicTask.SPLOSNO_DELO.getValue()) }, null, null, null);

            // An empty result skips the insert and writes no log entry, so a missing project seed
            // row silently leaves this table empty.
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("web_id", BasicTask.SPLOSNO_DELO.getValue());
                values.put("name", BasicTask.SPLOSNO_DELO.getName());
                values.put(CARRIER_ID, 0);
                // If several project rows share that web_id, only the first one returned is used.
                values.put(PROJECT_ID, cursor.getInt(cursor.getColumnIndex("id")));
                values.put(UNIT_ID, 1);
                values.put("status_id", 1);
                values.put(PLANSKA_POZICIJA_ID, 1);
                values.put("is_active", 1);
                values.put("is_deleted", 0);
                values.put("is_synced", Synced.NOT_SYNCED.getValue());
                values.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
                values.put("insert_time", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));

                db.insert(Package.TABLE_NAME, null, values);
                logOnInitDatabase(TAG, TABLE_NAME);
            }
        } catch (Exception exc) {
            // Errors are logged and swallowed, so table creation still counts as successful
            // without the seed row.
            logOnInitDatabaseFail(TAG, TABLE_NAME);
        } finally {
            // Closing in finally covers every path, including a query that threw before the cursor
            // was assigned.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Renames delovni_nalog to a temp name, calls onCreate, copies rows into work_order with
     * INSERT ... SELECT, sets the sync flags on every work_order row, then drops the temp table.
     * Failures are only logged, so the caller cannot tell whether the migration ran.
     */
    private static void migrateToVersion87(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            String oldTableName = "delovni_nalog";
            String newTableName = "work_order";
            String tmpTableName = oldTableName + "_temp";
            String altetTaskQuery = "ALTER TABLE " +
                    oldTableName + " RENAME TO " + tmpTableName;

            // With no WHERE clause, the flags change on every row in work_order, not only on the
            // copied ones.
            String updateFlagsOldDataQuery = "UPDATE " + newTableName
                    + " SET is_synced=" + Synced.SYNCED.getValue()
                    + ", sync_status=" + SyncStatus.SUCCESSFUL.getValue();

            // INSERT ... SELECT pairs target and source columns by position, so both lists must be
            // edited together in the same order.
            String insertDataQuery = "INSERT INTO " + newTableName + " (" +
                    "web_id, " +
                    PACKAGE_NUMBER + ", " +
                    "name, " +
                    DATE + ", " +
                    IZSTAVIL + ", " +
                    PACKAGE_SUBSCRIBER + ", " +
                    TASK_SUBSCRIBER + ", " +
                    COMMENT + ", " +
                    CARRIER_ID + ", " +
                    PROJECT_ID + ", " +
                    UNIT_ID + ", " +
                    STATE_ID + ", " +
                    PRIORITY_ID + ", " +
                    STROSKOVNO_MESTO_ID + ", " +
                    PLANSKA_POZICIJA_ID + ", " +
                    "is_active, " +
                    "is_deleted, " +
                    "is_synced" +
                    ") SELECT " +
                    "delovni_nalog_id_web, " +
                    "delovni_nalog_sifra, " +
                    "delovni_nalog_opis_dela, " +
                    "delovni_nalog_datum_izstavitve, " +
                    "delovni_nalog_kraj_izvajanja, " +
                    "delovni_nalog_latitude, " +
                    "delovni_nalog_longitude, " +
                    "delovni_nalog_izstavil, " +
                    "delovni_nalog_narocnik, " +
                    "delovni_nalog_narocnik_opravila, " +
                    "delovni_nalog_opomba, " +
                    "delovni_nalog_nosilec_id, " +
                    "delovni_nalog_projekt_id, " +
                    "delovni_nalog_delovna_enota_id, " +
                    "delovni_nalog_stanje_id, " +
                    "delovni_nalog_prioriteta_id, " +
                    "delovni_nalog_stroskovno_mesto, " +
                    "delovni_nalog_planska_pozicija_id, " +
                    "active, " +
                    "deleted, " +
                    "delovni_nalog_updated" +
                    " FROM " + tmpTableName;

            String dropTempDataTableQuery = "DROP TABLE IF EXISTS " + tmpTableName;

            // The rename must come first, because the copy and the final drop read from the temp
            // name. The drop must come last, so the source rows survive until they are copied.
            db.execSQL(altetTaskQuery);
            Package.onCreate(db);
            db.execSQL(insertDataQuery);
            db.execSQL(updateFlagsOldDataQuery);
            db.execSQL(dropTempDataTableQuery);

            Log.i(TAG, TABLE_NAME +  " MIGRATED (" + oldVersion + " to " + newVersion + ")");
        } catch (Exception exception) {
            Log.e(TAG, TABLE_NAME +  " migrated FAILED (" + oldVersion + " > " + newVersion + ")");
        }
    }
}
