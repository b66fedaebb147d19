/*
 * Column names, schema fragments and builders for code-list tables, whose rows add an integer
 * value, a text and two optional strings to the sync and standard columns. Each builder goes
 * through the sync chain, which clears this thread's list first, so every call rebuilds it.
 */
package com.by.mato.rolan.standard.model;

import android.content.ContentValues;

import com.by.mato.rolan.syncModule.enums.SyncStatus;

public abstract class AbstractCodeDataModel extends AbstractSyncDataModel {
    public static final String VALUE = "value";
    public static final String TEXT = "text";
    public static final String VALUE_TEXT = "value_text";
    public static final String VALUE_CODE = "value_code";

    protected static final String VALUE_COLUMN = "value integer NOT NULL";
    protected static final String TEXT_COLUMN = "text text NOT NULL";
    protected static final String VALUE_TEXT_COLUMN = "value_text text";
    protected static final String VALUE_CODE_COLUMN = "value_code text";

    protected static void getCodeProjection() {
        getSyncProjection();
        projection.add(VALUE);
        projection.add(TEXT);
        projection.add(VALUE_TEXT);
        projection.add(VALUE_CODE);
    }

    protected static void getCodeMandatoryFields() {
        getSyncMandatoryFields();
        mandatoryFields.add(VALUE);
        mandatoryFields.add(TEXT);
    }

    /**
     * Hides the base getProjection: it builds the list first, then returns 13 names in order, the
     * nine standard and sync columns followed by value, text, value_text and value_code.
     */
    public static String[] getProjection() {
        getCodeProjection();
        return AbstractDataModel.getProjection();
    }

    /**
     * Yields is_deleted, web_id, value and text for the calling thread.
     */
    public static String[] getMandatoryFields() {
        getCodeMandatoryFields();
        return AbstractDataModel.getMandatoryFields();
    }

    /**
     * valueText and valueCode may be null, as their columns allow; insert_time is not set here, so
     * callers add it before an insert.
     */
    public static ContentValues setContentValues(Integer webId, int value, String text, String valueText,
                                                 String valueCode, boolean isActive, boolean isDeleted,
                                                 boolean isSynced, SyncStatus syncStatus, String syncTime) {
        ContentValues contentValues  = setContentValues(webId, isActive, isDeleted, isSynced, syncStatus, syncTime);
        contentValues.put(VALUE, value);
        contentValues.put(TEXT, text);
        contentValues.put(VALUE_TEXT, valueText);
        contentValues.put(VALUE_CODE, valueCode);
        return contentValues;
    }
}
