/*
 * Defines the SQLite table for transporter report rows: its column names, a projection, a
 * mandatory field list, and static steps that create it and rebuild it on upgrade.
 * setContentValues fills the shared report columns through the inherited overload, then adds the
 * two columns only this table has. Each schema step logs its outcome and rethrows failures wrapped
 * in a new Exception.
 */
package com.by.mato.rolan.reports.transporterReport.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.reports.model.AbstractReportDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class Transporter extends AbstractReportDataModel {
    public static final String TABLE_NAME = "transporter";

    /**
     * Each constant's text is the column name stored on disk, spelling included, so SQL must name
     * columns through these constants.
     */
    public static final String SUM_ROUTES = "sum_routes";
    public static final String SUM_DISTANCE = "sum_distance";
    public static final String TARVEL_ORDER_NUMBER = "tarvel_order_number";
    public static final String OPERATOR_SIGNATURE_ID = "operator_signature_id";
    /**
     * This is not a column of this table. It is the column name that child tables such as
     * TransporterRoute use to reference this table's ID.
     */
    public static final String TRANSPORTER_ID = "transporter_id";
    /**
     * Lists all fourteen columns of CREATE_TABLE in declaration order, so a column added to the
     * table must also be added here before queries using this projection can read it.
     */
    public static final String[] PROJECTION = new String[]{
            ID,
            WEB_ID,
            SUM_ROUTES,
            SUM_DISTANCE,
            TARVEL_ORDER_NUMBER,
            SUPERVISOR_ID,
            OPERATOR_SIGNATURE_ID,
            STATUS_ID,
            IS_SIGNED,
            IS_ACTIVE,
            IS_DELETED,
            IS_SYNCED,
            SYNC_STATUS,
            SYNC_TIME
    };
    /**
     * Holds four of the NOT NULL columns; SUM_ROUTES, SUM_DISTANCE, IS_SIGNED, IS_SYNCED,
     * SYNC_STATUS and SYNC_TIME are NOT NULL as well but are not listed.
     */
    public static final String[] MANDATORY_FIELDS = new String[]{
            WEB_ID,
            STATUS_ID,
            IS_ACTIVE,
            IS_DELETED
    };

    /**
     * SUM_ROUTES and SUM_DISTANCE have integer affinity, but setContentValues takes them as
     * strings: SQLite stores "12" as the integer 12 and keeps non-numeric text such as "12 km" as
     * text. SYNC_TIME is NOT NULL, so every insert needs a sync time.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
            WEB_ID + " integer NOT NULL, " +
            SUM_ROUTES + " integer NOT NULL, " +
            SUM_DISTANCE + " integer NOT NULL, " +
            TARVEL_ORDER_NUMBER + " text, " +
            SUPERVISOR_ID + " integer, " +
            OPERATOR_SIGNATURE_ID + " integer, " +
            STATUS_ID + " integer NOT NULL, " +
            IS_SIGNED + " integer NOT NULL, " +
            IS_ACTIVE + " integer NOT NULL, " +
            IS_DELETED + " integer NOT NULL, " +
            IS_SYNCED + " integer NOT NULL, " +
            SYNC_STATUS + " integer NOT NULL, " +
            SYNC_TIME + " text NOT NULL);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static void onCreate(SQLiteDatabase mDatabase) throws Exception {
        try {
            mDatabase.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * Dropping an AUTOINCREMENT table also removes its sqlite_sequence entry, so IDs in the
     * recreated table start again from 1.
     */
    public static void onUpgrade(SQLiteDatabase mDatabase, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(mDatabase);
            onCreate(mDatabase);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    private static void onDrop(SQLiteDatabase mDatabase) throws Exception {
        try {
            mDatabase.execSQL(DROP_TABLE);
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }


    }

    /**
     * A null operatorSignatureId or travelOrderNumber is stored as SQL NULL, which both of those
     * nullable columns accept.
     */
    public static ContentValues setContentValues(int webID,
                                                 String sumRoutes, String sumDistance,
                                                 String note,
                                                 String travelOrderNumber,
                                                 Integer operatorSignatureId,
                                                 int statusId,
                                                 int supervisorId,
                                                 boolean isActive, boolean isDelete, boolean isSynced,
                                                 boolean isSigned,
                                                 SyncStatus syncStatus, String syncTime
    ) {
        // The inherited overload receives supervisorId before statusId, the reverse of this
        // method's parameter order, so any edit here must keep each argument in the position that
        // overload expects.
        ContentValues values = setContentValues(webID, sumRoutes, sumDistance, note, supervisorId, statusId, isActive, isDelete, isSynced, isSigned, syncStatus, syncTime);
        values.put(TARVEL_ORDER_NUMBER, travelOrderNumber);
        values.put(OPERATOR_SIGNATURE_ID, operatorSignatureId);
        return values;
    }

}
