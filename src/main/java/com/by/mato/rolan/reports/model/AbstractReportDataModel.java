/*
 * Defines the shared column names, SQLite column definitions and static helpers that report tables
 * build on top of the sync columns. The projection and mandatory-field helpers append to the
 * inherited static projection and mandatoryFields lists after the sync helpers fill them, so a
 * subclass calls them first and then adds its own columns. setContentValues fills the sync columns
 * through the parent overload and then adds the report columns to the same object.
 */
package com.by.mato.rolan.reports.model;

import android.content.ContentValues;

import com.by.mato.rolan.standard.model.AbstractSyncDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public abstract class AbstractReportDataModel extends AbstractSyncDataModel {


    /**
     * Constants
     */
    public static final String SCHEDULE_FROM = "schedule_from";
    public static final String SCHEDULE_TO = "schedule_to";
    public static final String COMMENT = "comment";
    public static final String STATUS_ID = "status_id";
    public static final String TASK_ID = "task_id";
    public static final String EMPLOYEE_ID = "employee_id";
    public static final String SUPERVISOR_ID = "supervisor_id";
    public static final String IS_SIGNED = "is_signed";


    /**
     * Abstract report model columns
     */
    protected static final String SCHEDULE_FROM_COLUMN = "schedule_from  text NOT NULL";
    protected static final String SCHEDULE_TO_COLUMN = "schedule_to  text NOT NULL";
    protected static final String COMMENT_COLUMN = "comment text";
    protected static final String STATUS_ID_COLUMN = "status_id integer NOT NULL";
    protected static final String TASK_ID_COLUMN = "task_id integer NOT NULL";
    protected static final String EMPLOYEE_ID_COLUMN = "employee_id integer NOT NULL";
    protected static final String SUPERVISOR_ID_COLUMN = "supervisor_id integer";
    protected static final String IS_SIGNED_COLUMN = "is_signed integer";

    /**
     * Standard report methods
     * get[ddd] - list of public columns
     * get[ddd]MandatoryFields - list of mandatory fields
     * setContentValues[ccc] - method fill content values with data
     */

    protected static void getStandardReportProjection() {
        // The sync columns are added first, so the report columns follow them in the shared list.
        getSyncProjection();
        projection.add(SCHEDULE_FROM);
        projection.add(SCHEDULE_TO);
        projection.add(COMMENT);
        projection.add(STATUS_ID);
        projection.add(TASK_ID);
        projection.add(EMPLOYEE_ID);
        projection.add(SUPERVISOR_ID);
        projection.add(IS_SIGNED);
    }

    protected static void getStandardReportMandatoryFields() {
        getSyncMandatoryFields();
        mandatoryFields.add(SCHEDULE_FROM);
        mandatoryFields.add(SCHEDULE_TO);
        mandatoryFields.add(STATUS_ID);
        mandatoryFields.add(IS_SIGNED);
        mandatoryFields.add("is_active");
    }

    public static ContentValues setContentValues(Integer webID, String scheduleFrom, String scheduleTo,
                                                 String comment, Integer taskId, int statusId,
                                                 boolean isSigned,
                                                 boolean isActive, boolean isDeleted,
                                                 boolean isSynced, SyncStatus syncStatus,
                                                 String syncTime) {
        // The sync overload creates the ContentValues with web id, activity and sync state; the
        // report columns are then put into that same instance.
        ContentValues values = setContentValues(webID, isActive, isDeleted, isSynced, syncStatus, syncTime);
        values.put(SCHEDULE_FROM, scheduleFrom);
        values.put(SCHEDULE_TO, scheduleTo);
        values.put(COMMENT, comment);
        values.put(TASK_ID, taskId);
        values.put(STATUS_ID, statusId);
        // ContentValues keeps the Boolean, which SQLite stores as 1 or 0 in the integer is_signed
        // column; a null comment is put as NULL, which the nullable comment column allows.
        values.put(IS_SIGNED, isSigned);
        return values;
    }
}
