/*
 * Static helpers for file tables that sit behind a content provider. deleteUnusedFiles calls
 * deleteFiles to remove stale downloaded files from storage, then resets those rows in one batch.
 * The other methods copy cursor columns into AbstractFileDataObject instances and update a row's
 * accessed date or download state. Most methods log errors and carry on, but deleteUnusedFiles and
 * getStandardFileData wrap the error and throw it again.
 */
package com.by.mato.rolan.documentModule.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.by.mato.rolan.documentModule.model.AbstractFilesModel;
import com.by.mato.rolan.documentModule.model.dataObject.AbstractFileDataObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class AbstractFilesHelper extends AbstractSyncDataObjectHelper {
    private static final String TAG = "AbstractFilesHelper";

    /**
     * Picks rows that are downloaded, successfully synced and were last accessed on or before the
     * cutoff day, then deletes each row's local file. It returns the ids of rows whose file is now
     * gone. If the query fails, an empty list is returned; if an error happens partway through,
     * the ids collected so far are returned.
     */
    protected static ArrayList<Integer> deleteFiles(ContentResolver aContentResolver, Uri aUri, String aTAG) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        Cursor filesCursor = null;

        try {
            // The cutoff is today minus one calendar day, and date() compares only the day part.
            // So when run on day D, files accessed at any time on day D-1 qualify, even if that
            // was less than 24 hours ago.
            Calendar cutoffDay = Calendar.getInstance();
            cutoffDay.setTime(new Date(System.currentTimeMillis()));
            cutoffDay.add(Calendar.DATE, -1);

            filesCursor = aContentResolver.query(
                    aUri,
                    new String[]{
                            "id",
                            "path"
                    }, "is_downloaded=1 AND sync_status=" + SyncStatus.SUCCESSFUL.getValue() + " AND date(accessed) <= date(?)",
                    new String[]{
                            DateTools.formatDate("yyyy-MM-dd", cutoffDay.getTime())
                    }, null
            );
            result = new ArrayList<Integer>();

            if (filesCursor != null && filesCursor.moveToFirst()) {
                do {
                    // A null path makes the File constructor throw, which stops the loop; the ids
                    // gathered before that point are still returned.
                    File file = new File(filesCursor.getString(filesCursor.getColumnIndex("path")));

                    // A file that is already missing counts as deleted, so its row is reset too.
                    // If a delete fails, the row is left unchanged and will be picked again on the
                    // next run.
                    if (!file.exists() || file.delete()) {
                        result.add(filesCursor.getInt(filesCursor.getColumnIndex("id")));
                    }
                } while (filesCursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(aContentResolver, ErrorGroup.HELPERS, aTAG, "collectFilesForDelete", e);
        } finally {
            if (filesCursor != null) {
                filesCursor.close();
            }
        }

        return result;
    }

    /**
     * Builds one update per returned id that sets path to null and is_downloaded to 0, and applies
     * all of them in a single batch. When no files were removed, nothing is sent.
     */
    protected static void deleteUnusedFiles(ContentResolver aContentResolver, Uri aUri) throws Exception {
        try {
            ArrayList<Integer> deletedFileIds = deleteFiles(aContentResolver, aUri, TAG);

            if (!deletedFileIds.isEmpty()) {
                ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

                for (int id : deletedFileIds) {
                    ContentValues contentValues = new ContentValues();
                    // The String cast selects the put(String, String) overload, since a bare null
                    // would be ambiguous between the put overloads.
                    contentValues.put(AbstractFilesModel.PATH, (String) null);
                    contentValues.put(AbstractFilesModel.IS_DOWNLOADED, 0);

                    operationList.add(ContentProviderOperation.newUpdate(aUri)
                            .withValues(contentValues)
                            .withSelection("id=?", new String[]{String.valueOf(id)})
                            .build());
                }

                // This authority has to be the provider that serves aUri, or the batch will not
                // reach the right table.
                aContentResolver.applyBatch("com.by.rolan.epro.contentprovider", operationList);
            }
        } catch (Exception e){
            throw new Exception(e);
        }
    }

    /**
     * The base helper handles the sync columns first and returns a column name; the switch then
     * fills the matching file field. Unknown columns are ignored. The method returns aColumn
     * unchanged.
     */
    protected static String getStandardFileData(ContentResolver aContentResolver, AbstractFileDataObject aItem, String aColumn, Cursor aCursor) throws Exception {
        try {
            String column = getSyncDataObjectValues(aContentResolver, aItem, aColumn, aCursor);

            switch (column) {
                case AbstractFilesModel.NAME:
                    aItem.setName(aCursor.getString(aCursor.getColumnIndex(AbstractFilesModel.NAME)));
                    break;
                case AbstractFilesModel.TYPE:
                    aItem.setTypeId(aCursor.getInt(aCursor.getColumnIndex(AbstractFilesModel.TYPE)));
                    break;
                case AbstractFilesModel.CREATED:
                    aItem.setCreated(aCursor.getString(aCursor.getColumnIndex(AbstractFilesModel.CREATED)));
                    break;
                case AbstractFilesModel.MODIFIED:
                    // The nullable columns are read through setStringValue, while the NOT NULL
                    // columns (name and created) are read straight from the cursor.
                    aItem.setModified(setStringValue(aCursor, AbstractFilesModel.MODIFIED));
                    break;
                case AbstractFilesModel.ACCESSED:
                    aItem.setAccessed(setStringValue(aCursor, AbstractFilesModel.ACCESSED));
                    break;
                case AbstractFilesModel.PATH:
                    aItem.setPath(setStringValue(aCursor, AbstractFilesModel.PATH));
                    break;
                case AbstractFilesModel.SIZE:
                    aItem.setSize(aCursor.getDouble(aCursor.getColumnIndex(AbstractFilesModel.SIZE)));
                    break;
                case AbstractFilesModel.TASK_ID:
                    aItem.setTaskId(aCursor.getInt(aCursor.getColumnIndex(AbstractFilesModel.TASK_ID)));
                    break;
                case AbstractFilesModel.IS_DOWNLOADED:
                    // Any nonzero stored value counts as downloaded.
                    aItem.setIsDownloaded(aCursor.getInt(aCursor.getColumnIndex(AbstractFilesModel.IS_DOWNLOADED)) != 0);
                    break;
                default:
                    break;
            }

            return aColumn;
        } catch (Exception e) {
            ErrorLogHelper.reportError(aContentResolver, ErrorGroup.HELPERS, TAG, "getStandardFileData", e);
            throw new Exception(e);
        }
    }

    /**
     * Reads id and task_id from rows whose is_deleted matches 0 and passes them to getHashMap,
     * using task_id and id as the two map columns.
     */
    protected static HashMap<Integer, Integer> getNotDeletedFiles(ContentResolver aContentResolver, Uri aUri) {
        return getHashMap(aContentResolver,
                aUri,
                new String[]{
                        "id",
                        AbstractFilesModel.TASK_ID
                },
                AbstractFilesModel.TASK_ID,
                "id",
                getOrSelection(new String[]{
                        "is_deleted"
                }),
                new String[]{
                        String.valueOf(0)
                });
    }

    /**
     * The value written here is the accessed date that deleteFiles compares against its cutoff, so
     * calling this keeps a file from being cleaned up for at least another day. Errors are logged,
     * not thrown.
     */
    protected static void setAccessedDateByFileId(ContentResolver aContentResolver, Uri aUri, String aTag, Date aDate, int aId) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AbstractFilesModel.ACCESSED, DateTools.formatDateForSave(aDate));
            updateRow(aContentResolver, aUri, ErrorGroup.HELPERS, "id", contentValues, String.valueOf(aId));
        } catch (Exception e) {
            ErrorLogHelper.reportError(aContentResolver, ErrorGroup.HELPERS, aTag, "setAccessedDateByFileId", e);
        }
    }

    protected static void setDownloadedById(ContentResolver aContentResolver, Uri aUri, String aTag, String aPath, boolean aIsDownloaded, int aId) {
        try {
            ContentValues contentValues = new ContentValues();
            // A path is stored only when the file is downloaded. Otherwise the path is cleared,
            // which leaves the row in the same state as after cleanup.
            contentValues.put(AbstractFilesModel.PATH, aIsDownloaded ? aPath : null);
            contentValues.put(AbstractFilesModel.IS_DOWNLOADED, aIsDownloaded ? 1 : 0);
            updateRow(aContentResolver, aUri, ErrorGroup.HELPERS, "id", contentValues, String.valueOf(aId));
        } catch (Exception e) {
            ErrorLogHelper.reportError(aContentResolver, ErrorGroup.HELPERS, aTag, "setDownloadedById", e);
        }
    }

    /**
     * Copies one row into the given object, turning SQL NULL into null for each nullable column.
     * The cursor must already be on a row and must include every column read here. If a column is
     * missing, the read throws, the error is logged, and the object is returned filled only up to
     * that point.
     */
    protected static AbstractFileDataObject getFileData(ContentResolver aContentResolver, Cursor aCursor, String aTag, AbstractFileDataObject aDataObject) {
        try {
            aDataObject.setId(aCursor.getInt(aCursor.getColumnIndex("id")));

            aDataObject.setWebId(!aCursor.isNull(aCursor.getColumnIndex("web_id"))
                    ? aCursor.getInt(aCursor.getColumnIndex("web_id"))
                    : null);

            aDataObject.setName(!aCursor.isNull(aCursor.getColumnIndex(AbstractFilesModel.NAME))
                    ? aCursor.getString(aCursor.getColumnIndex(AbstractFilesModel.NAME))
                    : null);

            aDataObject.setTypeId(!aCursor.isNull(aCursor.getColumnIndex(AbstractFilesModel.TYPE))
                    ? aCursor.getInt(aCursor.getColumnIndex(AbstractFilesModel.TYPE))
                    : null);

            aDataObject.setSize(!aCursor.isNull(aCursor.getColumnIndex(AbstractFilesModel.SIZE))
                    ? aCursor.getDouble(aCursor.getColumnIndex(AbstractFilesModel.SIZE))
                    : null);

            aDataObject.setPath(!aCursor.isNull(aCursor.getColumnIndex(AbstractFilesModel.PATH))
                    ? aCursor.getString(aCursor.getColumnIndex(AbstractFilesModel.PATH))
                    : null);

            aDataObject.setCreated(!aCursor.isNull(aCursor.getColumnIndex(AbstractFilesModel.CREATED))
                    ? aCursor.getString(aCursor.getColumnIndex(AbstractFilesModel.CREATED))
                    : null);

            aDataObject.setModified(!aCursor.isNull(aCursor.getColumnIndex(AbstractFilesModel.MODIFIED))
                    ? aCursor.getString(aCursor.getColumnIndex(AbstractFilesModel.MODIFIED))
                    : null);

            aDataObject.setAccessed(!aCursor.isNull(aCursor.getColumnIndex(AbstractFilesModel.ACCESSED))
                    ? aCursor.getString(aCursor.getColumnIndex(AbstractFilesModel.ACCESSED))
                    : null);

            aDataObject.setTaskId(!aCursor.isNull(aCursor.getColumnIndex(AbstractFilesModel.TASK_ID))
                    ? aCursor.getInt(aCursor.getColumnIndex(AbstractFilesModel.TASK_ID))
                    : null);

            // These three flags are read without a null check, and any nonzero value counts as
            // true.
            aDataObject.setIsDownloaded(aCursor.getInt(aCursor.getColumnIndex(AbstractFilesModel.IS_DOWNLOADED)) != 0);

            aDataObject.setIsActive(aCursor.getInt(aCursor.getColumnIndex("is_active")) != 0);

            aDataObject.setIsDeleted(aCursor.getInt(aCursor.getColumnIndex("is_deleted")) != 0);
        } catch (Exception e) {
            ErrorLogHelper.reportError(aContentResolver, ErrorGroup.HELPERS, aTag, "getFileData", e);
        }

        return aDataObject;
    }
}
