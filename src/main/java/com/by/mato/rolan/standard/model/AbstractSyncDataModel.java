/*
 * Adds server-sync columns (web_id, sync flag, status and time) to the standard ones; its builders
 * call the standard builders first, which clear this thread's list, then append, and subclasses
 * call these in turn before appending their own.
 */
package com.by.mato.rolan.standard.model;

import android.content.ContentValues;

import com.by.mato.rolan.syncModule.enums.SyncStatus;

public abstract class AbstractSyncDataModel extends AbstractDataModel {
    public static final String WEB_ID = "web_id";
    public static final String IS_SYNCED = "is_synced";
    public static final String SYNC_STATUS = "sync_status";
    public static final String SYNC_TIME = "sync_time";

    protected static final String WEB_ID_COLUMN = "web_id integer";
    protected static final String IS_SYNCED_COLUMN = "is_synced integer NOT NULL";
    protected static final String SYNC_STATUS_COLUMN = "sync_status integer NOT NULL";
    protected static final String SYNC_TIME_COLUMN = "sync_time text";

    /**
     * Yields nine names: the five standard columns, then web_id, is_synced, sync_status and
     * sync_time.
     */
    protected static void getSyncProjection() {
        getStandardProjection();
        projection.add(WEB_ID);
        projection.add(IS_SYNCED);
        projection.add(SYNC_STATUS);
        projection.add(SYNC_TIME);
    }

    protected static void getSyncMandatoryFields() {
        getStandardMandatoryFields();
        mandatoryFields.add(WEB_ID);
    }

    /**
     * A null webId is stored as null; isSynced becomes 1 or 0; a null syncStatus throws
     * NullPointerException on getValue.
     */
    protected static ContentValues setContentValues(Integer webId, boolean isActive, boolean isDeleted, boolean isSynced, SyncStatus syncStatus, String syncTime) {
        ContentValues contentValues = setContentValues(isActive, isDeleted);
        contentValues.put(WEB_ID, webId);
        contentValues.put(IS_SYNCED, isSynced ? 1 : 0);
        contentValues.put(SYNC_STATUS, syncStatus.getValue());
        contentValues.put(SYNC_TIME, syncTime);
        return contentValues;
    }
}
