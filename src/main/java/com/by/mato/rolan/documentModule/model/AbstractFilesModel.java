/*
 * Declares the column names and SQLite column definitions for stored file records. It also adds
 * the file columns to the static projection and mandatory field lists it inherits. Each helper
 * first calls the base sync version and then appends its own entries, so the base columns always
 * come first.
 */
package com.by.mato.rolan.documentModule.model;

import com.by.mato.rolan.standard.model.AbstractSyncDataModel;

public abstract class AbstractFilesModel extends AbstractSyncDataModel {
    //table name
    public static final String TABLE_NAME = "pictures";

    //columns
    public static final String NAME = "name";
    /**
     * Each *_COLUMN constant joins the column name with its SQLite type and constraint, ready to
     * be placed in a table definition.
     */
    protected static final String NAME_COLUMN = NAME + " text NOT NULL";

    public static final String TYPE = "type";
    protected static final String TYPE_COLUMN = TYPE + " integer NOT NULL";

    public static final String CREATED = "created";
    protected static final String CREATED_COLUMN = CREATED + " text NOT NULL";

    public static final String MODIFIED = "modified";
    protected static final String MODIFIED_COLUMN = MODIFIED + " text";

    public static final String ACCESSED = "accessed";
    protected static final String ACCESSED_COLUMN = ACCESSED + " text";

    public static final String PATH = "path";
    protected static final String PATH_COLUMN = PATH + " text";

    public static final String SIZE = "size";
    protected static final String SIZE_COLUMN = SIZE + " real NOT NULL";

    public static final String TASK_ID = "task_id";
    protected static final String TASK_ID_COLUMN = TASK_ID + " integer NOT NULL";

    /**
     * This is stored as an integer flag: elsewhere 1 means the file is on the device and 0 means
     * it is not.
     */
    public static final String IS_DOWNLOADED = "is_downloaded";
    protected static final String IS_DOWNLOADED_COLUMN = IS_DOWNLOADED + " integer";

    /**
     * The base sync projection has to be filled first, because this method only appends the nine
     * file columns to the shared projection list.
     */
    protected static void getFilesProjections() {
        getSyncProjection();
        projection.add(NAME);
        projection.add(TYPE);
        projection.add(SIZE);
        projection.add(PATH);
        projection.add(CREATED);
        projection.add(MODIFIED);
        projection.add(ACCESSED);
        projection.add(TASK_ID);
        projection.add(IS_DOWNLOADED);
    }

    /**
     * The five fields added here are exactly the columns declared NOT NULL, which makes them
     * required on top of the standard mandatory fields.
     */
    protected static void getFilesMandatoryFields() {
        getStandardMandatoryFields();
        mandatoryFields.add(NAME);
        mandatoryFields.add(TYPE);
        mandatoryFields.add(SIZE);
        mandatoryFields.add(CREATED);
        mandatoryFields.add(TASK_ID);
    }
}
