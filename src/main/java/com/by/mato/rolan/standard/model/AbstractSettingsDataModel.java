/*
 * Column names and builders for key-value settings tables; although it extends the sync model, it
 * skips the sync and standard chains and lists only its own five columns.
 */
package com.by.mato.rolan.standard.model;

import android.content.ContentValues;

public abstract class AbstractSettingsDataModel extends AbstractSyncDataModel {
    public static final String SETTING_NAME = "setting_name";
    public static final String VALUE = "value";

    protected static final String SETTING_NAME_COLUMN = "setting_name text NOT NULL";
    protected static final String VALUE_COLUMN = "value text NOT NULL";

    /**
     * Clears and fills this thread's list with id, setting_name, value, insert_time and
     * update_time, the same five columns AppSettings creates.
     */
    public static String[] getProjection() {
        projection.clear();
        projection.add(ID);
        projection.add(SETTING_NAME);
        projection.add(VALUE);
        projection.add(INSERT_TIME);
        projection.add(UPDATE_TIME);
        return AbstractDataModel.getProjection();
    }

    /**
     * Starts this thread's list anew, so is_deleted and web_id are not mandatory here.
     */
    public static String[] getMandatoryFields() {
        mandatoryFields.clear();
        mandatoryFields.add(SETTING_NAME);
        mandatoryFields.add(VALUE);
        return AbstractDataModel.getMandatoryFields();
    }

    /**
     * Both arguments are ints although value is a text column, which SQLite's text affinity stores
     * as text; insert_time, NOT NULL in AppSettings, must be added by the caller.
     */
    public static ContentValues setContentValues(int name, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SETTING_NAME, name);
        contentValues.put(VALUE, value);
        return contentValues;
    }
}
