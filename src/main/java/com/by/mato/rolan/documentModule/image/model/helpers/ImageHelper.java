/*
 * Reads and writes image rows and their linked location rows through a content provider, and
 * builds batches of provider operations for callers to apply. Most methods bind the image table
 * URI and the helpers error group, then hand off to the generic file helpers of the base class.
 * Read paths walk a cursor one row at a time: getImage fills an ImageData from the standard file
 * columns plus thumbnail, user, comment and location, and the list methods collect the rows that
 * parse. Failures are logged through ErrorLogHelper; some methods then rethrow, while others
 * return an empty or partial result.
 */
package com.by.mato.rolan.documentModule.image.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.by.mato.rolan.documentModule.image.model.Image;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.model.helpers.AbstractFilesHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelper;
import com.by.mato.rolan.locationModule.model.helpers.LocationHelperOld;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Static-only helper for the image table; every public method takes the caller's ContentResolver
 * and keeps no state of its own.
 */
public final class ImageHelper extends AbstractFilesHelper {
    /**
     * Used as the log tag and passed to the base helpers that take a tag argument.
     */
    public static final String TAG = "ImageHelper";

    // region [Local Operations]
    // ******************************************************************************************************
    public static ArrayList<ContentProviderOperation> createBatchOperationsForLocation(ContentResolver
                                       contentResolver, File file, Location location, int idInContentProvider) throws Exception {
        // Operations are only collected and returned here; nothing reaches the provider until the
        // caller applies the list as a batch.
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        try {
            // Marking the row DATA_HAS_CHANGED and stamping modified with the current time lets
            // sync pick up the new size; File.length() yields 0 when the file does not exist.
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newUpdate(StandardContentProvider.CONTENT_URI_IMAGE)
                    .withValue("size", file.length())
                    .withValue("modified", DateTools.formatDateForSave(new Date(System.currentTimeMillis())))
                    .withValue("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());

            // With no location the batch holds just the update, and location_id stays untouched.
            if (location != null) {
                LocationHelperOld.addOperationForLocation(contentProviderOperations, location); // 0
                // The back reference index 0 only works because the list starts empty and the
                // location operation is added before the update. Adding anything ahead of it would
                // point location_id at the wrong result.
                builder.withValueBackReference("location_id", 0); // id of the location inserted by operation 0
            }

            // Restricts the update to the single row whose id matches.
            builder.withSelection("id=?", new String[] {String.valueOf(idInContentProvider)});
            contentProviderOperations.add(builder.build());

            return contentProviderOperations;
        } catch (Exception exception) {
            // The error is logged first, then wrapped and rethrown so the caller can abort
            // applying a half-built batch.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "createBatchOperationsForLocation", exception);
            throw new Exception(exception);
        }
    }

    /**
     * Builds one delete per image id followed by one delete per location id. For example, two
     * images and one location give three operations, image deletes first. Empty lists give an
     * empty batch. A null list fails the loop and is logged and rethrown.
     */
    public static ArrayList<ContentProviderOperation> createDeleteMetaDataOperations(ContentResolver contentResolver,
                                                                                     ArrayList<Integer> imagesId,
                                                                                     ArrayList<Integer> locationsId) throws Exception {
        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();
        try {
            for (Integer imageId : imagesId) {
                batchOperations.add(ContentProviderOperation
                        .newDelete(StandardContentProvider.CONTENT_URI_IMAGE)
                        .withSelection("id=?", new String[] { String.valueOf(imageId) }).build());
            }

            for (Integer locationId : locationsId) {
                batchOperations.add(ContentProviderOperation
                        .newDelete(StandardContentProvider.CONTENT_URI_LOCATION)
                        .withSelection("id=?", new String[] { String.valueOf(locationId) }).build());
            }

            return batchOperations;
        } catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "deleteRowById", ex);
            throw new Exception(ex);
        }
    }

    /**
     * The following wrappers only fix the image URI and error group for the generic row operations
     * of the base class.
     */
    public static Integer insertRow(ContentResolver contentResolver, ContentValues contentValues) {
        return insertRow(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE,ErrorGroup.HELPERS,contentValues);
    }

    public static int updateRowById(ContentResolver contentResolver, ContentValues contentValues, int idInContentProvider) {
        return updateRowById(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE,ErrorGroup.HELPERS,contentValues,idInContentProvider);
    }

    public static void markImageAsDeletedById(ContentResolver contentResolver, int imageId) {
        markRowAsDeletedById(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE,ErrorGroup.HELPERS,imageId);
    }

    public static Integer bulkInsertRows(ContentResolver contentResolver, ContentValues[] contentValues) {
        return bulkInsertRows(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE,ErrorGroup.HELPERS,TAG,contentValues);
    }

    /**
     * Reads the comment column of the row with the given id.
     */
    public static String getComment(ContentResolver contentResolver, int idInContentProvider) {
        return getStringValue(contentResolver, StandardContentProvider.CONTENT_URI_IMAGE,"comment","id=?",new String[] {String.valueOf(idInContentProvider)});
    }

    /**
     * Unlike getComment, a lookup failure here is logged and rethrown rather than left to the
     * caller.
     */
    public static Integer getLocationId(ContentResolver contentResolver, int idInContentProvider)throws Exception {
        try {
            return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_IMAGE,"location_id","id=?",new String[] {String.valueOf(idInContentProvider)});
        } catch (Exception exception){
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getLocationId", exception);
            throw new Exception(exception);
        }
    }

    /**
     * Errors are logged and swallowed, so this call never throws to its caller.
     */
    public static void deleteUnusedImages(ContentResolver contentResolver) {
        try {
            deleteUnusedFiles(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE);
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "deleteUnusedImages", e);
        }
    }

    /**
     * Same as setDownloadedById with the flag fixed to true.
     */
    public static void setAsDownloaded(ContentResolver contentResolver, String imagePath,int idInContentProvider) {
        setDownloadedById(contentResolver, StandardContentProvider.CONTENT_URI_IMAGE,TAG,imagePath,true,idInContentProvider);
    }

    /**
     * Writes the same three values as the batch update in createBatchOperationsForLocation, but
     * applies them at once and without a location.
     */
    public static void updateImageSizeById(ContentResolver contentResolver, long imageSize, int idInContentProvider){
        ContentValues contentValues = new ContentValues();
        contentValues.put("size", imageSize);
        contentValues.put("modified", DateTools.formatDateForSave(new Date(System.currentTimeMillis())));
        contentValues.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());
        updateRowById(contentResolver, contentValues,idInContentProvider);
    }

    /**
     * Only the thumbnail changes; sync_status is not touched, so this alone does not queue the row
     * for sync.
     */
    public static void updateThumbnailById(ContentResolver contentResolver, byte[] thumbnail, int idInContentProvider){
        ContentValues contentValues = new ContentValues();
        contentValues.put("thumbnail", thumbnail);
        updateRowById(contentResolver,contentValues,idInContentProvider);
    }
    // ******************************************************************************************************
    // endregion

    public static boolean updateComment(ContentResolver contentResolver, String comment, int idInContentProvider) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("comment", comment);
        contentValues.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());
        // -1 and 0 both count as failure; for example one updated row returns true, while -1 or 0
        // returns false.
        int updatedRowCount = updateRowById(contentResolver, contentValues,idInContentProvider);
        return updatedRowCount != -1 && updatedRowCount != 0;
    }

    public static void setDownloadedById(ContentResolver contentResolver, String imagePath, boolean isDowloaded,int idInContentProvider) {
        setDownloadedById(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE,TAG,imagePath,isDowloaded,idInContentProvider);
    }

    /**
     * Stores the access date for this image row via the base helper.
     */
    public static void setAccessedDateById(ContentResolver contentResolver, Date accessedDate, int idInContentProvider){
        setAccessedDateByFileId(contentResolver, StandardContentProvider.CONTENT_URI_IMAGE,TAG,accessedDate,idInContentProvider);
    }


    /**
     * Returns the non-deleted images of one task. A file that is still on the device is kept, a
     * synced one is kept but flagged as not downloaded, and any other row is deleted together with
     * its location.
     */
    public static ArrayList<ImageData> getAttachedImagesByTaskId(ContentResolver contentResolver, int idTaskWebInContentProvider) {
        ArrayList<ImageData> images = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Loaded once per call so each row can resolve its user name without another query.
            HashMap<Integer,String> employees = EmployeeHelper.getEmployeeNames(contentResolver);
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_IMAGE, Image.getProjection(), "task_id=? AND is_deleted=0", new String[] { String.valueOf(idTaskWebInContentProvider) }, null);

            // The check on the existence of the local file is what decides which of the three
            // branches a row takes.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImageData image = getImage(contentResolver, Image.getProjection(), employees, cursor);

                    if (image != null) {
                        // Ako slika ima putanju i ako postoji na mobilnom uredaju u tom slucaju istu cu uzeti
                        if (image.getPath() != null && new File(image.getPath()).exists())
                            images.add(image);
                            // slika ne postoji na mobilnom uredaju ali je synchronizovana i u tom slucaju je pitanje da li
                            // slika postoji na serveru
                        else if (image.isSynced() && image.getSyncStatus().equals(SyncStatus.SUCCESSFUL)) {
                                // Both the in-memory object and the stored row get is_downloaded
                                // false, so the image can be fetched again later.
                                image.setIsDownloaded(false);
                                setDownloadedById(contentResolver, image.getPath(),false,image.getId());
                                images.add(image);
                            }
                            // slika ne postoji i kao takva bice izbrisana iz baze/tabele kao i njena lokacija
                            else {
                                // This row is not added to the result; its image and location rows
                                // are removed in a single batch.
                                ArrayList<Integer> imagesId = new ArrayList<>();
                                imagesId.add(image.getId());

                                ArrayList<Integer> locationsId = new ArrayList<>();
                                locationsId.add(getLocationId(contentResolver, image.getId()));

                                contentResolver.applyBatch("com.by.rolan.epro.contentprovider", createDeleteMetaDataOperations(contentResolver,imagesId,locationsId));
                            }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            // Any exception ends the loop, so the images gathered before the failure are still
            // returned.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getImagesByValue", exception);
        }
        finally {
            // Runs on success and failure alike, so the cursor is never left open.
            closeCursor(cursor);
        }

        return images;
    }

    /**
     * Returns an empty list when building the sync cursor or reading it fails.
     */
    public static ArrayList<ImageData> getDataForSync(ContentResolver contentResolver){
        try {
            String[] projection = Image.getProjection();

            // The cursor from getDataForSyncOld is handed to getImages, which also closes it.
            return getImages(contentResolver, projection, getDataForSyncOld(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE,projection));
        }
        catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getDataForSync", e);
            return new ArrayList<>();
        }
    }

    /**
     * Returns the map that getNotDeletedFiles builds for the image table.
     */
    public static HashMap<Integer,Integer> getImages(ContentResolver contentResolver){
        return getNotDeletedFiles(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE);
    }

    /**
     * Takes over the cursor it is given and closes it in finally, so callers must not use it
     * afterwards.
     */
    private static ArrayList<ImageData> getImages(ContentResolver contentResolver, String[] projection, Cursor cursor) {
       ArrayList<ImageData> images = new ArrayList<>();

        try {
            HashMap<Integer,String> employees = EmployeeHelper.getEmployeeNames(contentResolver);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImageData image = getImage(contentResolver,projection, employees, cursor);

                    if (image != null)
                        images.add(image);

                } while (cursor.moveToNext());
            }
        }

        catch (Exception exception){
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getImages", exception);
        }
        finally {
            closeCursor(cursor);
        }

        return images;
    }

    /**
     * Returns null for a row without a usable id or for any error, and both list methods skip null
     * rows.
     */
    private static ImageData getImage(ContentResolver contentResolver, String[] projection, HashMap<Integer,String> employees, Cursor cursor){
        try {
            ImageData image = new ImageData();
            // The id is read first so an empty row can be rejected before any further columns are
            // read.
            getStandardFileData(contentResolver, image, "id", cursor);

            // An id of 0 is treated as no valid row.
            if (image.getId() == 0)
                return null;

            for (String column : projection) {
                // columns not handled by getStandardFileData are read here
                String currentColumn = getStandardFileData(contentResolver, image, column, cursor);

                switch (currentColumn) {
                    case "thumbnail":
                        image.setImage(cursor.getBlob(cursor.getColumnIndex("thumbnail")));
                        break;

                    case "user_id":
                        image.setUserId(setIntegerValue(cursor, "user_id"));
                        // An empty map or a missing key leaves the full name unset or null.
                        if (image.getUserId() != null && !employees.isEmpty())
                            image.setUserFullName(employees.get(image.getUserId()));

                        break;

                    case "comment":
                        image.setComment(setStringValue(cursor, "comment"));
                        break;

                    case "location_id":
                        Integer locationId = setIntegerValue(cursor, "location_id");
                        // Each row with a location makes a separate location query, so long lists
                        // cost one lookup per image.
                        if (locationId != null)
                            image.setLocation(LocationHelper.getLocationById(contentResolver, locationId));
                        break;
                }
            }

            return image;
        } catch (Exception exception){
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getImage", exception);
        }

        return null;
    }

    /**
     * Delegates the sync-completeness check for the image table to the base helper.
     */
    public static boolean allDataSynced(ContentResolver contentResolver) {
        return allDataSynced(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE,ErrorGroup.HELPERS);
    }

    /**
     * Builds a map from web_id to the modified date, limited to rows whose is_downloaded equals 1.
     */
    public static HashMap<Integer,Date> getImagesData(ContentResolver contentResolver){
        return getDateHashMap(contentResolver,StandardContentProvider.CONTENT_URI_IMAGE,new String[] { "web_id", "modified" },"web_id","modified",new String[] { "is_downloaded" },new String[] { "1" });
    }
}
