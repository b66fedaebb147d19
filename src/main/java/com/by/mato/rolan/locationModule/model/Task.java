/*
 * Creates the SQLite task table and seeds it. onCreate builds the table and then calls initTable,
 * which inserts one basic task linked to the package row whose web_id matches it. For that reason
 * the package table must already exist and hold that row when Task.onCreate runs, or no task is
 * seeded. onUpgrade drops the table and recreates it, so all tasks are discarded and the basic
 * task is seeded again. getProjection and getMandatoryFields call the planning helpers and return
 * whatever the AbstractDataModel methods produce.
 */
package com.by.mato.rolan.locationModule.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

public final class Task extends AbstractPlanningDataModel {

    public static final String TABLE_NAME = "task";
    public static final String TASK_NUMBER = "task_number";
    public static final String TYPE = "type";
    public static final String NOSILEC_ID = "nosilec_id";
    public static final String STANJE_ID = "stanje_id";
    public static final String DEAD_LINE_DATE = "dead_line_date";
    public static final String DATE_TIME_START = "date_time_start";
    public static final String DATE_TIME_FINISH = "date_time_finish";
    public static final String HAS_QUANTITY = "has_quantity";
    public static final String CREATION_DATE = "creation_date";
    public static final String EDIT_DATE = "edit_date";
    public static final String WORKING_HOURS = "working_hours";
    public static final String DURATION = "duration";
    public static final String CUSTOMER = "customer";


    /**
     * Columns such as name, package_id and status_id have no constants, so initTable writes them
     * by their literal names. The NOT NULL flag and time columns must be present on every insert,
     * and initTable sets each of them.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            "web_id integer, " +
            TASK_NUMBER + " text" + ", " +
            "name text" + ", " +
            TYPE + " integer" + ", " +
            "package_id integer, " +
            NOSILEC_ID + " integer, " +
            STANJE_ID + " integer, " +
            "status_id integer, " +
            "priority_id integer, " +
            DEAD_LINE_DATE + " text, " +
            DATE_TIME_START + " text, " +
            DATE_TIME_FINISH + " text, " +
            "comment text, " +
            HAS_QUANTITY + " integer, " +
            "quantity_type integer, " +
            "quantity text, " +
            CREATION_DATE + " text, " +
            EDIT_DATE + " text, " +
            WORKING_HOURS + " text, " +
            DURATION + " text, " +
            CUSTOMER + " text," +
            "location_id integer, " +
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

            // Seeding runs only after the table exists. initTable logs its own errors and swallows
            // them, so a failed seed does not make onCreate throw.
            initTable(db);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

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

    /**
     * The return value of getStandardPlanningProjection is ignored: the call is made only for its
     * effect, and the array comes from AbstractDataModel.getProjection.
     */
    public static String[] getProjection() {
        getStandardPlanningProjection();
        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        getStandardReportMandatoryFields();
        return AbstractDataModel.getMandatoryFields();
    }

    // Seeds the basic task, linked to its package if that package exists.
    private static void initTable(SQLiteDatabase db) {
        Cursor c = null;
        try {
            // The lookup compares the package's web_id, not its local id, with the basic task
            // value. The local id of the row it finds becomes package_id.
            c = db.query("package", new String[]{"id"},
                    "web_id=?", new String[]{String.valueOf(BasicTask.SPLOSNO_DELO.getValue())}, null, null, null);

            // If no package row matches, nothing is inserted; if several match, only the first is
            // used. For example, a matching package row with local id 5 gives the seeded task
            // package_id 5.
            if (c != null && c.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("web_id", BasicTask.SPLOSNO_DELO.getValue());
                cv.put("name", BasicTask.SPLOSNO_DELO.getName());
                cv.put(Task.TYPE, TaskType.BASIC_TASK.getValue());
                cv.put("package_id", c.getInt(c.getColumnIndex("id")));
                cv.put("status_id", ClockStatus.CLOCK_OUT.getValue());
                cv.put("is_active", 1);
                cv.put("is_deleted", 0);
                cv.put("is_synced", Synced.NOT_SYNCED.getValue());
                cv.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
                // insert_time is the current time in the save format, which fills the last NOT
                // NULL column before the insert.
                cv.put("insert_time", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));

                db.insert(Task.TABLE_NAME, null, cv);

                logOnInitDatabase(DatabaseHelper.TAG, Task.TABLE_NAME);
            }
        } catch (Exception e) {
            logOnInitDatabaseFail(DatabaseHelper.TAG, TABLE_NAME);
        } finally {
            // The cursor is closed on every path; c stays null only if the query itself threw.
            if (c != null)
                c.close();
        }
    }
}
