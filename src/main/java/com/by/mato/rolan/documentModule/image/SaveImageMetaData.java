/*
 * Creates an empty JPEG file for a task's image and, if the file exists, inserts a matching image
 * row. It then reports the file and the new row id to the listener. The base class places the file
 * at images/<taskId>/<name>.jpeg and calls backgroundTask(File) to write the row. postTask turns
 * that result into onComplete or onFail.
 */
package com.by.mato.rolan.documentModule.image;

import android.content.ContentValues;
import android.content.Context;

import com.by.mato.rolan.documentModule.image.enums.ImageType;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.io.File;
import java.util.Date;

public final class SaveImageMetaData
        extends AbstractFileCreator<SaveImageMetaData.OnCompleteListener, Void, Void, File> {

    private static final String TAG = "SaveImageMetaData";
    public static final String DIRECTORY_NAME = "images";

    /**
     * Captured once at construction, so the generated file name and the created and modified
     * columns all share the same instant.
     */
    private final Date eventDate = new Date(System.currentTimeMillis());
    private final String imageName;
    private final int taskId;
    /**
     * Stays 0 until insertRow runs, so its value only means something after a successful
     * backgroundTask.
     */
    private int imageId;

    public Date getEventDate() { return this.eventDate; }

    private int getTaskId(){ return this.taskId; }

    public int getImageId() { return this.imageId; }

    public SaveImageMetaData(Context context, int taskId, OnCompleteListener onCompleteListener){
        this(context, taskId, null, onCompleteListener);
    }

    public SaveImageMetaData(Context context, int taskId, String imageName, OnCompleteListener onCompleteListener){
        super(TAG, context, onCompleteListener);
        this.taskId = taskId;
        // Without a caller-supplied name, the event time formatted down to milliseconds becomes
        // the file name.
        if(imageName == null){
            this.imageName = DateTools.formatDate("yyyyMMdd_HHmmssSSS", getEventDate());
        } else {
            this.imageName = imageName;
        }

    }

    @Override
    protected File backgroundTask(File file) {
        try {
            // If the file is missing, no row is written and imageId stays 0. The file is still
            // returned, and postTask then calls onFail because the file does not exist.
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", file.getName());
                // Stores the JPEG type value, 1, which matches the .jpeg extension returned by
                // getExtension.
                contentValues.put("type", ImageType.JPEG.getValue());
                contentValues.put("size", file.length());
                contentValues.put("path", file.getAbsolutePath());
                contentValues.put("task_id", getTaskId());
                contentValues.put("user_id", UserHelper.getUserWebId(getContentResolver()));
                contentValues.put("created", DateTools.formatDateForSave(getEventDate()));
                contentValues.put("modified", DateTools.formatDateForSave(getEventDate()));
                contentValues.put("is_downloaded",1);
                contentValues.put("is_active", 1);
                contentValues.put("is_deleted", 0);
                contentValues.put("is_synced",0);
                contentValues.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
                imageId = ImageHelper.insertRow(getContentResolver(), contentValues);
            }
            return file;
        } catch (Exception ex) {
            // If deleting the file succeeds, the returned file no longer exists, so postTask calls
            // onFail. If deleting fails, null is returned, which also leads to onFail.
            if(!file.delete()) {
                ErrorLogHelper.reportError(
                        getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", "File not deleted");
                return null;
            }
            ErrorLogHelper.reportError(
                    getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", ex);
            return file;
        }
    }

    @Override
    protected String getDirectoryName(){
        // The task id is the folder name, so for task 42 the image goes under images/42/ on API 24
        // and above.
        return String.valueOf(getTaskId());
    }

    @Override
    protected String getFileName() {
        return this.imageName;
    }

    @Override
    protected String getExtension() {
        return ImageType.JPEG.getExtension();
    }

    @Override
    protected String getRootName() {
        return DIRECTORY_NAME;
    }

    @Override
    protected void postTask(File result) {
        if(result != null && result.exists())
            getListener().onComplete(result, getImageId());
        else
            getListener().onFail();
    }

    public interface OnCompleteListener {
        void onComplete(File file, int imageId);

        void onFail();
    }
}
