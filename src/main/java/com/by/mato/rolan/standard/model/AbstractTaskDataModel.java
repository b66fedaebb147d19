/*
 * Column names, schema fragments and builders for task tables, adding a comment, a status, a
 * priority and a nullable rank to the sync columns. The builders go through the sync chain first,
 * so the list is cleared and rebuilt on every call, and subclasses extend these before reading the
 * result.
 */
package com.by.mato.rolan.standard.model;

import android.content.ContentValues;

import com.by.mato.rolan.syncModule.enums.SyncStatus;

public abstract class AbstractTaskDataModel extends AbstractSyncDataModel {
    public static final String COMMENT = "comment";
    public static final String PRIORITY_RANK = "priority_rank";
    public static final String STATUS_ID = "status";
    public static final String PRIORITY_ID = "priority_id";

    protected static final String COMMENT_COLUMN = "comment text";
    protected static final String PRIORITY_RANK_COLUMN = "priority_rank integer";
    protected static final String STATUS_ID_COLUMN = "status integer NOT NULL";
    protected static final String PRIORITY_ID_COLUMN = "priority_id integer NOT NULL";

    /**
     * Gives 13 names: the nine sync-chain columns, then comment, status, priority_id and
     * priority_rank.
     */
    protected static void getStandardTaskProjection() {
        getSyncProjection();
        projection.add(COMMENT);
        projection.add(STATUS_ID);
        projection.add(PRIORITY_ID);
        projection.add(PRIORITY_RANK);
    }

    /**
     * Mandatory for tasks: is_deleted, web_id, status and priority_id; comment and rank may be
     * absent.
     */
    protected static void getStandardTaskMandatoryFields() {
        getSyncMandatoryFields();
        mandatoryFields.add(STATUS_ID);
        mandatoryFields.add(PRIORITY_ID);
    }

    /**
     * priorityRank and comment may be null, matching their nullable columns; the status is stored
     * under the key "status".
     */
    protected static ContentValues setContentValues(Integer webId, String comment, int status, int priorityId, Integer priorityRank,
                                                    boolean isActive, boolean isDeleted, boolean isSynced,
                                                    SyncStatus syncStatus, String syncTime) {
        ContentValues contentValues = setContentValues(webId, isActive, isDeleted, isSynced, syncStatus, syncTime);
        contentValues.put(COMMENT, comment);
        contentValues.put(STATUS_ID, status);
        contentValues.put(PRIORITY_ID, priorityId);
        contentValues.put(PRIORITY_RANK, priorityRank);
        return contentValues;
    }
}
