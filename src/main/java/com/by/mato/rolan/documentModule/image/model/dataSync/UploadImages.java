/*
 * Uploads locally created images to the settaskimage service with POST, and its download side is
 * empty. getNotSyncData gathers the unsynced images and turns each into JSON with
 * createJsonObject, which maps the local task id to the server's and embeds the picture as Base64
 * JPEG. It deletes every image that could not be converted, together with its location. After the
 * server replies, markDataAsSynced writes each returned server id onto the matching local row,
 * marks it synced, tells the listener and sends a reload broadcast.
 */
package com.by.mato.rolan.documentModule.image.model.dataSync;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.by.mato.rolan.documentModule.image.enums.ImageType;
import com.by.mato.rolan.documentModule.image.model.Image;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.locationModule.model.helpers.LocationSyncHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadImages extends AbstractSync<AbstractSync.OnCompleteListener> {
    private static final String UPLOAD_SERVICE = "settaskimage";
    private static final String TAG = "UploadImages";

    public UploadImages() {}

    public UploadImages(Context context) {
        super(context);
    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected String getDownloadServiceName() {
        // The download name is null and the parameter hooks are empty, because this sync only
        // sends.
        return null;
    }

    @Override
    protected String getUploadServiceName() {
        return UPLOAD_SERVICE;
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient client) { }

    @Override
    protected void getAdditionalUploadParams(RestClient client) { }

    @Override
    protected JSONArray getNotSyncData() {
        JSONArray jsonArray = new JSONArray();

        try {
            // Maps local task ids to server task ids, and createJsonObject looks up each image's
            // task here.
            HashMap<Integer, Integer> allTaskIds = TaskHelper.getTaskIds(getContentResolver());
            ArrayList<Integer> deleteIds = new ArrayList<>();
            ArrayList<Integer> deleteLocationIds = new ArrayList<>();
            JSONObject json;

            // get new images (not synced)
            ArrayList<ImageData> newImages = ImageHelper.getDataForSync(getContentResolver());
            if (!newImages.isEmpty()) {
                for (ImageData image : newImages) {
                    // A null result means the conversion threw and the error was already reported.
                    json = createJsonObject(image, allTaskIds);
                    // validation OK
                    if (json != null) {
                        jsonArray.put(json);
                        // validation NOK
                    } else {
                        // An image that fails conversion is deleted locally, along with its
                        // location, instead of being retried on the next sync.
                        deleteIds.add(image.getId());
                        if (image.getLocation() != null) {
                            deleteLocationIds.add(image.getLocation().getId());
                        }
                    }
                }
            }
            // delete failed to sync items
            getContentResolver().applyBatch("com.by.rolan.epro.contentprovider",
                    ImageHelper.createDeleteMetaDataOperations(getContentResolver(), deleteIds, deleteLocationIds));
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "getNotSyncData", e);
        }

        return jsonArray;
    }

    @Override
    protected void markDataAsSynced(JSONObject additionalData, ITaskListener listener) throws Exception {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            ContentValues values = new ContentValues();
            // One ContentValues object holds the synced flag, status and sync time that every
            // update in the batch shares.
            values.put(Image.IS_SYNCED, Synced.SYNCED.getValue());
            values.put(Image.SYNC_STATUS, SyncStatus.SUCCESSFUL.getValue());
            values.put(Image.SYNC_TIME, getSyncTime());
            JSONObject json;

            // The reply must hold a result array of objects, each with the local id and the new
            // web_id. For example, {"id":5,"web_id":812} sets web_id 812 on local row 5 and marks
            // the row synced. A missing key throws, which ends in onFail.
            for (int i = 0; i < additionalData.getJSONArray("result").length(); i++) {
                json = additionalData.getJSONArray("result").getJSONObject(i);
                operations.add(ContentProviderOperation
                        .newUpdate(StandardContentProvider.CONTENT_URI_IMAGE)
                        .withValues(values)
                        .withValue("web_id", json.getInt("web_id"))
                        .withSelection("id=?", new String[] {String.valueOf(json.getInt("id"))})
                        .build()
                );
            }

            // All updates are applied in one batch before the listener is told of success.
            getContentResolver()
                    .applyBatch("com.by.rolan.epro.contentprovider", operations);
            listener.onComplete();

            // The broadcast carries the reload action named after the image screen's presenter.
            getContext()
                    .sendBroadcast(new Intent()
                            .setAction("com.by.mato.rolan.documentModule.image.presenter.ImageViewActivityPresenter.RELOAD_IMAGES"));
        } catch (Exception e) {
            ErrorLogHelper
                    .reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "markDataAsSynced", e);
            listener.onFail();
            // After onFail the error is rethrown wrapped, so the caller also sees the failure.
            throw new Exception(e);
        }
    }

    @Override
    protected void saveNewData(JSONObject additionalData, ITaskListener listener) {
        // upload only, no need to download new data
    }

    /**
     * Missing fields become JSONObject.NULL, and image_data is filled only when the file exists on
     * disk. A task id absent from allTaskIds gives null, which makes put leave out the task_id
     * key. Any exception, including a failed image encoding, is reported and null is returned,
     * which makes getNotSyncData delete the image.
     */
    public JSONObject createJsonObject(ImageData image, HashMap<Integer, Integer> allTaskIds) {
        try {
            return new JSONObject().put("id", image.getId())
                    .put("web_id", image.getWebId() != null ? image.getWebId() : JSONObject.NULL)
                    .put("name", image.getName() != null ? image.getName() : JSONObject.NULL)
                    .put("type", image.getTypeId() != null ? ImageType.getByValue(image.getTypeId()).getValue() : JSONObject.NULL)
                    .put("size", image.getSize() != null ? image.getSize() : JSONObject.NULL)
                    .put("image_data", image.getPath() != null && new File(image.getPath()).exists() ? createImageString(image.getPath()) : JSONObject.NULL)
                    .put("comment", image.getComment() != null ? image.getComment() : JSONObject.NULL)
                    .put("task_id", image.getTaskId() != null ? allTaskIds.get(image.getTaskId()) : JSONObject.NULL)
                    .put("user_id", image.getUserId() != null ? image.getUserId() : JSONObject.NULL)
                    .put("location", image.getLocation() != null ? LocationSyncHelper.createJsonObject(getContentResolver(), image.getLocation()) : JSONObject.NULL)
                    .put("created", image.getCreated() != null ? image.getCreated() : JSONObject.NULL)
                    .put("modified", image.getModified() != null ? image.getModified() : JSONObject.NULL)
                    .put("accessed", image.getAccessed() != null ? image.getAccessed() : JSONObject.NULL)
                    .put("is_active", image.isActive() ? 1 : 0)
                    .put("is_deleted", image.isDeleted() ? 1 : 0);
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "createJsonObject", e);
        }

        return null;
    }
     /**
      * Decodes the whole file into a bitmap, re-encodes it as JPEG at quality 100 and returns it
      * as Base64 with the default line breaks. A file that cannot be decoded gives a null bitmap,
      * so compress throws, and the error is reported and rethrown.
      */
     private String createImageString(String path) throws Exception {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();

            return Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "createImageString", e);
            throw new Exception(e);
        }
    }
}
