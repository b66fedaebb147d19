/*
 * Defines the SQLite table for documents that belong to tasks, and builds insertable rows for it.
 * Creating, upgrading and dropping each log success or failure through the inherited log helpers,
 * and each rethrows any error wrapped in a new Exception. An upgrade drops the table and then
 * creates it again, so every stored document row is lost whatever the version step. Rows are built
 * as ContentValues, with booleans stored as 1 or 0 and the sync columns preset.
 */
package com.by.mato.rolan.documentModule.document.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.by.mato.rolan.documentModule.document.enums.DocumetType;
import com.by.mato.rolan.documentModule.model.AbstractFilesModel;
import com.by.mato.rolan.helpers.DatabaseHelper;
import com.by.mato.rolan.standard.model.AbstractDataModel;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class Document
    extends AbstractFilesModel {

    /**
     * Each row points at a task through task_id, which is required. The flags and the sync columns
     * are also required, while web_id, path, modified, accessed and is_downloaded may be null.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS document ("
        + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
        + "web_id integer, "

        + "name text NOT NULL, "
        + "type integer NOT NULL, "
        + "size real NOT NULL, "
        + "path text, "
        + "created text NOT NULL, "
        + "modified text, "
        + "accessed text, "
        + "task_id integer NOT NULL, "
        + "is_downloaded integer, "

        + "is_active integer NOT NULL, "
        + "is_deleted integer NOT NULL, "
        + "insert_time text NOT NULL, "
        + "update_time text, "
        + "is_synced integer NOT NULL, "
        + "sync_status integer NOT NULL, "
        + "sync_time text, "
        + "FOREIGN KEY (task_id) REFERENCES task (id)"
        + ");";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS document";
    public static final String TABLE_NAME = "document";

    /**
     * The original error becomes the cause of the rethrown Exception, so callers can still reach
     * it.
     */
    public static void onCreate(SQLiteDatabase db) throws Exception {
        try {
            db.execSQL(Document.CREATE_TABLE);
            logOnCreate(DatabaseHelper.TAG, Document.TABLE_NAME);
        } catch (Exception e) {
            logOnCreateFail(DatabaseHelper.TAG, Document.TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * The drop runs before the create, and the two versions are used only for logging, so every
     * upgrade leaves an empty table.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        try {
            Document.onDrop(db);
            Document.onCreate(db);
            logOnUpdate(DatabaseHelper.TAG, Document.TABLE_NAME, oldVersion, newVersion);
        } catch (Exception e) {
            logOnUpdateFail(DatabaseHelper.TAG, Document.TABLE_NAME, oldVersion, newVersion);
            throw new Exception(e);
        }
    }

    /**
     * The drop is logged before the statement runs, so a drop entry is logged even when the
     * statement then fails.
     */
    private static void onDrop(SQLiteDatabase db) throws Exception {
        try {
            logOnDrop(DatabaseHelper.TAG, Document.TABLE_NAME);
            db.execSQL(Document.DROP_TABLE);
        } catch (Exception e) {
            logOnDropFail(DatabaseHelper.TAG, Document.TABLE_NAME);
            throw new Exception(e);
        }
    }

    /**
     * The array returned by getFilesProjections is discarded, and the result comes from
     * AbstractDataModel.getProjection, which is called after it.
     */
    public static String[] getProjections() {
        getFilesProjections();
        return AbstractDataModel.getProjection();
    }

    /**
     * As with the projections, the result of getFilesMandatoryFields is discarded, and
     * AbstractDataModel supplies the returned array.
     */
    public static String[] getMandatoryFields() {
        getFilesMandatoryFields();
        return AbstractDataModel.getMandatoryFields();
    }

    public static ContentValues setContentValues(Integer webId, String name, int type, double size, String path,
                                                 String created, String modified, String accessed, int taskId,
                                                 boolean isDownloaded, boolean isActive, boolean isDeleted) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("web_id", webId);

        contentValues.put("name", name);
        // The int is converted to DocumetType and back, so the stored number is the enum's own
        // value for that type.
        contentValues.put("type", DocumetType.getByValue(type).getValue());
        contentValues.put("size", size);
        contentValues.put("path", path);
        contentValues.put("created", created);
        contentValues.put("modified", modified);
        contentValues.put("accessed", accessed);
        contentValues.put("task_id", taskId);
        // Booleans become integers: for example, isDownloaded false stores is_downloaded 0, and
        // isActive true stores is_active 1.
        contentValues.put("is_downloaded", isDownloaded ? 1 : 0);

        contentValues.put("is_active", isActive ? 1 : 0);
        contentValues.put("is_deleted", isDeleted ? 1 : 0);
        // Every row built here is marked as already synced with status SUCCESSFUL, whatever its
        // origin. The sync time is the row's server modified time.
        contentValues.put("is_synced", 1);
        contentValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
        contentValues.put("sync_time", modified);

        return contentValues;
    }
}
