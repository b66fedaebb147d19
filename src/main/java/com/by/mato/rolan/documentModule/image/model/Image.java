/*
 * Defines the SQLite table for images and the helpers around it. onCreate and onUpgrade build the
 * table from the base model's shared file columns plus comment, thumbnail, user and location
 * columns, and an upgrade drops the table and recreates it. getProjection and getMandatoryFields
 * fill the base models' shared static lists and return them as arrays. setContentValues turns
 * server-side image fields into a row that is already marked as synced.
 */
package com.by.mato.rolan.documentModule.image.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.documentModule.image.enums.ImageType;
import com.by.mato.rolan.documentModule.model.AbstractFilesModel;
import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class Image extends AbstractFilesModel{
    public static final String TABLE_NAME = "image";
    public static final String COMMENT = "comment";
    public static final String THUMBNAIL = "thumbnail";
    public static final String USER_ID = "user_id";
    public static final String LOCATION_ID = "location_id";

    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * id is the local autoincrement key and web_id the server's id, which may be null. task_id is
     * required and location_id optional, and both point at other tables. thumbnail holds raw
     * bytes.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                    WEB_ID + " integer, " +
                    NAME + " text NOT NULL, " +
                    TYPE + " integer NOT NULL, " +
                    SIZE + " real NOT NULL, " +
                    PATH + " text, " +
                    COMMENT + " text, " +
                    THUMBNAIL + " blob, " +
                    TASK_ID + " integer NOT NULL, " +
                    USER_ID + " integer, " +
                    LOCATION_ID + " integer, " +
                    CREATED + " text NOT NULL, " +
                    MODIFIED + " text, " +
                    ACCESSED + " text, " +
                    IS_DOWNLOADED + " integer, " +
                    IS_ACTIVE + " integer NOT NULL, " +
                    IS_DELETED + " integer NOT NULL, " +
                    INSERT_TIME + " text NOT NULL, " +
                    UPDATE_TIME + " text, " +
                    IS_SYNCED + " integer NOT NULL, " +
                    SYNC_STATUS + " integer NOT NULL, " +
                    SYNC_TIME + " text, " +
                    "FOREIGN KEY (" + LOCATION_ID + ") REFERENCES location (id)," +
                    " FOREIGN KEY (" + TASK_ID + ") REFERENCES task (id)" +
                    ");";

    /**
     * Any failure is logged and rethrown wrapped in a new Exception, so the caller sees that the
     * table was not created.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, TABLE_NAME);
        } catch(Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * The versions only go into the log: every upgrade drops the table before recreating it, so
     * all stored image rows are lost.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            onDrop(db);
            onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
        } catch(Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            // The drop is logged before it runs, so a failed drop leaves both the drop entry and
            // its failure entry.
            logOnDrop(DatabaseHelper.TAG, TABLE_NAME);
            db.execSQL(DROP_TABLE);
        } catch(Exception e) {
            logOnDropFail(DatabaseHelper.TAG, TABLE_NAME);
            throw new Exception(e);
        }
    }

    public static String[] getProjection() {
        // The shared file columns go into the inherited projection list first, then the four image
        // columns, and the base class turns the list into the returned array.
        getFilesProjections();

        projection.add(COMMENT);
        projection.add(THUMBNAIL);
        projection.add(USER_ID);
        projection.add(LOCATION_ID);

        return AbstractDataModel.getProjection();
    }

    public static String[] getMandatoryFields() {
        // Only the file-level mandatory fields are added, so no image column is mandatory beyond
        // those.
        getFilesMandatoryFields();

        return AbstractDataModel.getMandatoryFields();
    }


    public static ContentValues setContentValues(Integer newId, String name, int type, double size, String path,
                                                 String comment, String thumbnail, int taskId, Integer userId, Integer locationId,
                                                 String created, String modified, String accessed, boolean isDownloaded, boolean isActive,
                                                 boolean isDeleted)  {
        ContentValues values = new ContentValues();

        // The server id goes into web_id, and the local id is left to the table's autoincrement.
        values.put(Image.WEB_ID, newId);
        values.put(Image.NAME, name);
        // The type number is passed through ImageType and back, so the stored value is the enum's
        // own value.
        values.put(Image.TYPE, ImageType.getByValue(type).getValue());
        values.put(Image.SIZE, size);
        values.put(Image.PATH, path);
        values.put(Image.COMMENT, comment);
        values.put(Image.THUMBNAIL, thumbnail);
        values.put(Image.TASK_ID, taskId);
        values.put(Image.USER_ID, userId);
        values.put(Image.LOCATION_ID, locationId);
        values.put(Image.CREATED, created);
        values.put(Image.MODIFIED, modified);
        values.put(Image.ACCESSED, accessed);
        values.put(Image.IS_DOWNLOADED, isDownloaded ? 1 : 0);
        values.put(Image.IS_ACTIVE, isActive ? 1 : 0);
        values.put(Image.IS_DELETED, isDeleted ? 1 : 0);
        // Every row built here starts out synced with a SUCCESSFUL status, and its sync time
        // copies the modified time, which may be null.
        values.put(Image.IS_SYNCED, 1);
        values.put(Image.SYNC_STATUS, SyncStatus.SUCCESSFUL.getValue());
        values.put(Image.SYNC_TIME, modified);

        return values;
    }
}
