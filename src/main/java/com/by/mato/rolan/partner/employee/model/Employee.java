/*
 * Defines the local SQLite employee table and the static helpers that create, rebuild and fill it.
 * onCreate runs the CREATE statement, and onUpgrade drops the table and creates it again, so every
 * stored employee row is lost on a version change. getProjection and getMandatoryFields append
 * employee columns to inherited static lists. setContentValues turns partner fields plus the two
 * names into a row for insertion.
 */
package com.by.mato.rolan.partner.employee.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.partner.model.AbstractPartner;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class Employee extends AbstractPartner {
    public static final String EMPLOYEE_ID = "employee_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String CLOCK_BY_SUPERVISOR = "clock_by_supervisor";
    public static final String PERMISSION_MOBILE_CLOCK_IN = "permission_mobile_clock_in";
    public static final String DEFAULT_TASK_ID = "default_task_id";

    public static final String TABLE_NAME = "employee";
    /**
     * Most columns are nullable; the names, is_active, is_deleted, insert_time, is_synced and
     * sync_status are NOT NULL, so SQLite refuses a row missing first_name or last_name.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    "web_id integer, " +
                    FIRST_NAME + " text NOT NULL, " +
                    LAST_NAME + " text NOT NULL, " +
                    "email text, " +
                    "phone_number text, " +
                    "mobile_number text, " +
                    CLOCK_BY_SUPERVISOR + " integer, " +
                    PERMISSION_MOBILE_CLOCK_IN + " integer, " +
                    DEFAULT_TASK_ID + " integer, " +
                    "is_active integer NOT NULL, " +
                    "is_deleted integer NOT NULL, " +
                    "insert_time text NOT NULL, " +
                    "update_time text, " +
                    "is_synced integer NOT NULL, " +
                    "sync_status integer NOT NULL, " +
                    "sync_time text" +
            ");";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);

            db.execSQL(CREATE_TABLE);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);

            // Wraps the failure, after it has been logged, so callers get a checked Exception
            // whose cause is the original error.
            throw new Exception(e);
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) throws Exception {
        try {
            // The drop must come first, because CREATE TABLE IF NOT EXISTS would otherwise keep
            // the old table and its old columns.
            onDrop(db);
            onCreate(db);

            // Logged only once both steps succeed; a failure in onCreate is wrapped once there and
            // again in this method's catch.
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, currentVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, currentVersion);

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
     * Works on the inherited static projection list: the partner call runs first, then the four
     * employee columns are appended before AbstractDataModel.getProjection() returns the array.
     */
    public static String[] getProjection() {
        getAbstractPartnerProjection();

        projection.add(FIRST_NAME);
        projection.add(LAST_NAME);
        projection.add(CLOCK_BY_SUPERVISOR);
        projection.add(PERMISSION_MOBILE_CLOCK_IN);

        return AbstractDataModel.getProjection();
    }

    /**
     * Follows the same pattern as getProjection, starting from the sync mandatory fields and
     * adding the two names, which match the NOT NULL name columns.
     */
    public static String[] getMandatoryFields() {
        getSyncMandatoryFields();
        mandatoryFields.add(FIRST_NAME);
        mandatoryFields.add(LAST_NAME);

        return AbstractDataModel.getMandatoryFields();
    }

    /**
     * Builds the partner values through the inherited overload, then adds the two name columns and the
     * default task when one is given.
     */
    public static ContentValues setContentValues(Integer _webId, String _firstName, String _lastName,
            String _emailAddress, Integer _phoneNumber, String _mobileNumber, String _address, String _city,
            String _country, String _insertTime, Integer _defaultTask, boolean _isActive, boolean _isDeleted,
            boolean _isSynced, SyncStatus _syncStatus, String _syncTime) {

        // The inherited overload takes no names or default task, so those are added below.
        ContentValues values = setContentValues(_webId, _emailAddress, _phoneNumber, _mobileNumber, _address, _city,
                _country, _insertTime, _isActive, _isDeleted, _isSynced, _syncStatus, _syncTime);
        // The employee table has no address columns, and SQLite rejects a row that names one.
        values.remove(ADDRESS);
        values.remove(ZIP_CODE);
        values.remove(CITY);
        values.remove(COUNTRY);
        values.put(FIRST_NAME, _firstName);
        values.put(LAST_NAME, _lastName);
        // Leaving the key out when the task is null lets an insert store NULL and an update keep
        // the stored value instead of clearing it.
        if (_defaultTask != null) values.put(DEFAULT_TASK_ID, _defaultTask);

        return values;
    }
}
