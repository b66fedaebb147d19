/*
 * Defines the SQLite table that stores tasks and the static steps that build, rebuild and remove
 * it. onCreate runs the CREATE statement and then seeds one row through insertBasicTask. onUpgrade
 * drops the table and calls onCreate again, so an upgrade discards the existing task rows and
 * leaves a fresh seed row. Each step logs success or failure under DatabaseHelper.TAG and rethrows
 * a failure wrapped in a new Exception. getProjection builds the task column list on top of the
 * inherited planning columns.
 */
package com.by.mato.rolan.planningModule.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.enums.BasicTask;
import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;

public final class Task extends AbstractPlanningDataModel {

    //region Constants

    public static final String TABLE_NAME = "task";

    /**
     * Columns only the task table has; ID, TITLE, STATUS_ID and the other shared column names used
     * below are inherited.
     */
    public static final String TASK_NUMBER = "task_number";
    public static final String TYPE_ID = "type_id";
    public static final String PLANNED_WORK_HOURS = "planned_work_hours";
    public static final String SPEND_WORK_HOURS = "spend_work_hours";
    public static final String PACKAGE_ID = "package_id";

    /**
     * IF NOT EXISTS means that onCreate on a database that already has this table keeps its rows,
     * yet insertBasicTask still adds another seed row with a new autoincremented id.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            WEB_ID + " integer, " +
            TASK_NUMBER + " text, " +
            QR_NUMBER + " text, " +
            TITLE + " text NOT NULL, " +
            STATUS_ID + " integer NOT NULL, " +
            PRIORITY_ID + " integer, " +
            TYPE_ID + " integer NOT NULL, " +
            SCHEDULE_FROM + " text, " +
            SCHEDULE_TO + " text, " +
            DURATION + " integer, " +
            DUE_DATE + " text, " +
            PLANNED_WORK_HOURS + " integer, " +
            SPEND_WORK_HOURS + " integer, " +
            DESCRIPTION + " text, " +
            ASSIGNEE_ID + " integer," +
            LOCATION_ID + " integer, " +
            PACKAGE_ID + " integer NOT NULL, " +
            IS_ACTIVE + " integer NOT NULL, " +
            IS_DELETED + " integer NOT NULL, " +
            INSERT_TIME + " text NOT NULL, " +
            UPDATE_TIME + " text, " +
            IS_SYNCED + " integer NOT NULL, " +
            SYNC_STATUS + " integer NOT NULL, " +
            SYNC_TIME + " text, " +
            "FOREIGN KEY (" + ASSIGNEE_ID + ") REFERENCES employee (id), " +
            "FOREIGN KEY (" + LOCATION_ID + ") REFERENCES location (id), " +
            "FOREIGN KEY (" + PACKAGE_ID + ") REFERENCES package (id)" +
            ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    //endregion

    //region Methods - create, upgrade, drop, basic packages

    public static void onCreate(final SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            // Seeding runs after the CREATE so that the table exists, and an exception thrown by
            // either step reaches the catch below.
            insertBasicTask(db);

            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    public static void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) throws Exception {
        try {
            // Dropping first is what lets the CREATE in onCreate build the current schema, because
            // IF NOT EXISTS would otherwise keep the old table.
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

    public static String[] getProjection() {
        // The base call runs first, and the task columns are then appended to the inherited
        // projection list, which the base getProjection returns as an array.
        getAbstractPlanningDataModelProjection();
        projection.add(TASK_NUMBER);
        projection.add(TYPE_ID);
        projection.add(DUE_DATE);
        projection.add(PLANNED_WORK_HOURS);
        projection.add(SPEND_WORK_HOURS);
        projection.add(PACKAGE_ID);
        return AbstractPlanningDataModel.getProjection();
    }

    private static void insertBasicTask(SQLiteDatabase db) {
        // Fills every NOT NULL column except the autoincremented id. PACKAGE_ID 1 refers to the
        // package row with id 1 through the foreign key, and the row is stored with synced and
        // successful sync flags.
        final ContentValues values = new ContentValues();
        values.put(WEB_ID, BasicTask.SPLOSNO_DELO.getValue());
        values.put(TITLE, BasicTask.SPLOSNO_DELO.getName());
        values.put(STATUS_ID, StandardStatus.DAILY.getValue());
        values.put(TYPE_ID, TaskType.BASIC_TASK.getValue());
        values.put(PACKAGE_ID, 1);
        values.put(IS_ACTIVE, 1);
        values.put(IS_DELETED, 0);
        values.put(INSERT_TIME, DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
        values.put(IS_SYNCED, Synced.SYNCED.getValue());
        values.put(SYNC_STATUS, SyncStatus.SUCCESSFUL.getValue());

        db.insert(TABLE_NAME, null, values);
    }

    //endregion
}
