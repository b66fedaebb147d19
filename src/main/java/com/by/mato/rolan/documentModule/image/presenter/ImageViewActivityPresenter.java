/*
 * Loads the images attached to one task and feeds the list to the view, and handles capturing,
 * importing, downloading and marking images as accessed. Each piece of background work runs as an
 * AsyncTask on the shared thread-pool executor, and its callbacks report back through getView().
 * While the receiver is registered, a RELOAD_IMAGES broadcast refreshes the list. Importing a
 * picked image runs in this order: create the metadata record and target file, copy the bytes,
 * attach a location, scale, make a thumbnail, reload the list, then delete the source file.
 */
package com.by.mato.rolan.documentModule.image.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.by.mato.rolan.documentModule.image.SaveImageMetaData;
import com.by.mato.rolan.documentModule.image.contracts.IImageViewActivityContract;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.model.dataSync.GetImageURL;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;
import com.by.mato.rolan.tools.images.ScaleImageTool;
import com.by.mato.rolan.tools.images.ThumbnailTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class ImageViewActivityPresenter extends StandardPresenter<IImageViewActivityContract.View> implements IImageViewActivityContract.Presenter {

    /**
     * Broadcast action that makes a registered presenter call loadImages.
     */
    public static final String RELOAD_IMAGES = "com.by.mato.rolan.documentModule.image.presenter.ImageViewActivityPresenter.RELOAD_IMAGES";
    public Context getContext() {

        // Returns null once the Context has been garbage collected, and this value is passed
        // straight to CheckConnectionAsyncTask, SaveImageMetaData and GetImageURL.
        return weakReference.get();
    }

    /**
     * Held weakly so the presenter does not keep the Context from being collected.
     */
    private final WeakReference<Context> weakReference;

    public int getTaskId() {

        return taskId;
    }

    /**
     * Task whose images are listed and to which new images are attached through SaveImageMetaData.
     */
    private final int taskId;

    private BroadcastReceiver getReceiver() {

        return receiver;
    }

    private BroadcastReceiver receiver;

    private boolean isRegistered() {

        return isRegistered;
    }

    /**
     * Set only after registration succeeds, so unregisterReceiver does not call unregisterReceiver
     * for a receiver that is not registered, which Android rejects with an
     * IllegalArgumentException.
     */
    private boolean isRegistered;

    private static final String TAG = "ImageViewActivityPresenter";

    public ImageViewActivityPresenter(IImageViewActivityContract.View view, final Context context, final int taskId) {

        super(view, context.getContentResolver());
        weakReference = new WeakReference<>(context);
        this.taskId = taskId;
    }

    @Override
    public void onViewCreated() {


    }

    @Override
    public void registerReceiver(Context context) {

        try {

            // A new receiver object is built on each call and stored in the field that
            // unregisterReceiver later reads.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // The filter already limits delivery to RELOAD_IMAGES, and this check also
                    // guards against a null intent or action.
                    if (intent != null && intent.getAction() != null && intent.getAction().equals(RELOAD_IMAGES)) {

                        loadImages();
                    }
                }
            };

            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(RELOAD_IMAGES);

            context.registerReceiver(getReceiver(), intentFilter);
            isRegistered = true;
        }
        catch (Exception e) {

            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "registerReciever", e);
            // Left false on failure so a later unregisterReceiver does nothing.
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReceiver(Context context) {

        try {

            if (getReceiver() != null && isRegistered()) {

                context.unregisterReceiver(getReceiver());
                isRegistered = false;
            }
        }
        catch (Exception e) {

            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "unregisterReciever", e);
        }
    }

    @Override
    public void loadImages() {

        // The task id is the single Integer parameter, read as params[0] in LoadPictures, and the
        // listener hands the result to the view in postTask.
        new Tasks.LoadPictures(getContentResolver(),result -> getView().setListView(result)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getTaskId());
    }

    @Override
    public void downloadImage(final ImageData image) {

        // The URL lookup starts only after connectivity is confirmed; otherwise the view shows a
        // connection failure dialog.
        new CheckConnectionAsyncTask(getContext(), new CheckConnectionAsyncTask.OnCompleteListener() {
            @Override
            public void onConnect() {

                getImageURL(image);
            }

            @Override
            public void onDisconnect() {

                getView().showConnectionFailDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void captureImage() {

        // SaveImageMetaData creates the file and its record for this task; the record id goes to
        // the camera so captureCancel can later remove that same record.
        new SaveImageMetaData(getContext(), getTaskId(), new SaveImageMetaData.OnCompleteListener() {
            @Override
            public void onComplete(File newFile, int id) {

                getView().openCamera(newFile, id);
            }

            @Override
            public void onFail() {


            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void captureCancel(File file, int id) {

        // The record is removed only when the file existed and was actually deleted, so a file
        // that cannot be deleted keeps its metadata.
        if (file.exists()) {

            if (file.delete()) {

                new Tasks.DeleteMetaData(getContentResolver(), file).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
            }
        }
    }

    @Override
    public void copyImage(final Uri uri) {

        if (uri != null) {

            try {

                // A null projection returns all columns, and try-with-resources closes the cursor
                // even when an exception is thrown.
                try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {

                    if (cursor != null) {

                        if (cursor.moveToFirst()) {

                            // The display name is split on dots and only the first part is used,
                            // so "scan.page.jpg" gives "scan" and a name without a dot is used
                            // whole. A null display name throws here and is caught below.
                            final String[] displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)).split("\\.");
                            // getColumnIndex returns -1 when the provider has no DATA column, so
                            // path stays null and the source file is not deleted.
                            final int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            final String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;

                            new SaveImageMetaData(getContext(), getTaskId(), displayName[0], new SaveImageMetaData.OnCompleteListener() {
                                @Override
                                public void onComplete(File newFile, int id) {

                                    // The bytes must be copied before appendLocation reads the
                                    // EXIF data and before scaling and thumbnailing use the new
                                    // file; loadImages comes last so the list includes the new
                                    // image.
                                    copy(uri, newFile);
                                    appendLocation(newFile, id);
                                    ScaleImageTool.scaleImage(getContentResolver(), newFile, id);
                                    ThumbnailTool.createThumbnail(getContentResolver(), newFile, id);
                                    loadImages();

                                    // The source file is removed once its contents have been copied
                                    final File file = path != null ? new File(path) : null;

                                    // Nothing is deleted when the source path is unknown or the
                                    // file is already gone.
                                    if (file != null && file.exists()) {

                                        if (!file.delete()) {

                                            // A failed delete is only logged, and the import still
                                            // counts as done.
                                            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "onComplete", "Unnable to delete image");
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {


                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
            catch (Exception e) {

                // Any exception from the query or the column reads is logged, and the import is
                // dropped before any metadata is created.
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "copyImage", e);
            }
        }
    }

    private void getImageURL(final ImageData image) {

        // GetImageURL resolves where the image can be downloaded from, and on success the view
        // gets the returned ImageData to offer the download.
        new GetImageURL(getContext(), image, new GetImageURL.OnCompleteListener() {
            @Override
            public void onSuccess(ImageData image) {

                getView().showDownloadDialog(image);
            }

            @Override
            public void onFail() {

                getView().showUnknownURLDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void appendLocation(File image, final int id) {

        try {

            // An unreadable file makes this constructor throw, which the outer catch logs, and
            // then no metadata update is queued.
            ExifInterface exifInterface = new ExifInterface(image.getAbsolutePath());
            // By default the image gets the current device location from the fused provider.
            Location imageLocation = FusedLocationProvider.getFusedLocationProvider().getLocation();
            float[] latLng = new float[2];

            // A location stored in the image's EXIF data takes precedence over the current device location
            if (exifInterface.getLatLong(latLng)) {

                // The provider name "camera" marks a location taken from the image's own EXIF
                // data.
                imageLocation = new Location("camera");
                imageLocation.setLatitude(latLng[0]);
                imageLocation.setLongitude(latLng[1]);
                // getAltitude returns the given default of 0 when the image has no altitude tag.
                imageLocation.setAltitude(exifInterface.getAltitude(0));

                try {

                    // EXIF GPS stamps use colon-separated fields, "YYYY:MM:DD" for the date and
                    // "HH:MM:SS" in UTC for the time, and each field is parsed as an int.
                    final String[] GPSDateStamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_DATESTAMP).split(":");
                    final String[] GPSTimeStamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP).split(":");

                    final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    // The month is reduced by one because Calendar months start at zero, so an
                    // EXIF month "03" becomes index 2.
                    calendar.set(Integer.parseInt(GPSDateStamp[0]), Integer.parseInt(GPSDateStamp[1]) - 1, Integer.parseInt(GPSDateStamp[2]), Integer.parseInt(GPSTimeStamp[0]), Integer.parseInt(GPSTimeStamp[1]), Integer.parseInt(GPSTimeStamp[2]));

                    imageLocation.setTime(calendar.getTime().getTime());
                }
                catch (Exception e) {

                    // A missing stamp, where getAttribute returns null, or a malformed one is only
                    // logged, and the EXIF position is kept without a timestamp.
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.TOOL, TAG, "appendLocation e1:", e);
                }
            }

            // This runs whether the location came from EXIF or from the device, with the record id
            // as the task parameter.
            new Tasks.UpdateMetaData(getContentResolver(), image, imageLocation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
        }
        catch (Exception e) {

            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.TOOL, TAG, "appendLocation e2:", e);
        }
    }

    @Override
    public void setFileAccededDate(final Date accessDate, final int id) {

        // The date and id go through the constructor, so the task takes no execute parameters.
        new Tasks.SetAccessedDate(getContentResolver(), accessDate, id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void copy(final Uri src, final File dest) {

        try (final InputStream inputStream = getContentResolver().openInputStream(src);
             final OutputStream outputStream = new FileOutputStream(dest)) {

            // Copies in 4 KB chunks; read returns -1 at end of stream, which ends the loop.
            final byte[] buffer = new byte[4096];

            int byteCount;
            while ((byteCount = inputStream.read(buffer)) > 0) {

                outputStream.write(buffer, 0, byteCount);
            }
        }
        catch (Exception e) {

            // A failed copy is only logged and may leave a partial file, and onComplete goes on to
            // appendLocation and scaling regardless.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "copy", e);
        }
    }

    /**
     * The tasks are static nested classes, so they hold no reference to the presenter and get
     * everything through their constructors and parameters.
     */
    private static class Tasks {

        private static class LoadPictures extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<ArrayList<ImageData>>, Integer, Void, ArrayList<ImageData>> {

            private static final String TAG = "LoadPictures";

            public LoadPictures(final ContentResolver contentResolver, final OnCompleteListener<ArrayList<ImageData>> onCompleteListener) {

                super(TAG, contentResolver, onCompleteListener);
            }

            @Override
            protected ArrayList<ImageData> backgroundTask(Integer[] params) {

                // Runs on the executor thread and queries the images attached to the task id given
                // to executeOnExecutor.
                return ImageHelper.getAttachedImagesByTaskId(getContentResolver(), params[0]);
            }

            @Override
            protected void postTask(final ArrayList<ImageData> result) {

                getListener().onComplete(result);
            }
        }

        private static class UpdateMetaData extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {

            private static final String TAG = "UpdateMetaData";

            private File getImage() {

                return image;
            }

            private final File image;

            public Location getLocation() {

                return location;
            }

            private final Location location;

            public UpdateMetaData(final ContentResolver contentResolver, final File image, final Location location) {

                // The listener is null because the result is not reported back, and postTask does
                // nothing.
                super(TAG, contentResolver, null);

                this.image = image;
                this.location = location;
            }

            @Override
            protected Boolean backgroundTask(Integer[] params) {

                try {

                    // The location update operations built by ImageHelper are applied as one batch
                    // to the content provider authority; any exception gives false.
                    getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", ImageHelper.createBatchOperationsForLocation(getContentResolver(), getImage(), getLocation(), params[0]));
                    return true;
                }
                catch (Exception e) {

                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.TOOL, TAG, "backgroundTask", e);
                    return false;
                }
            }

            @Override
            protected void postTask(Boolean result) {


            }
        }

        private static class DeleteMetaData extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {

            private static final String TAG = "UpdateMetaData";

            private File getImage() {

                return image;
            }

            private final File image;

            public DeleteMetaData(final ContentResolver contentResolver, final File image) {

                super(TAG, contentResolver, null);

                this.image = image;
            }

            @Override
            protected Boolean backgroundTask(Integer[] params) {

                try {

                    // The single record id is wrapped in a list because the helper works on lists
                    // of ids.
                    ArrayList<Integer> ids = new ArrayList<>();
                    ids.add(params[0]);

                    ImageHelper.createDeleteMetaDataOperations(getContentResolver(), ids, new ArrayList<>());
                    return true;
                }
                catch (Exception e) {

                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.TOOL, TAG, "backgroundTask", e);
                    return false;
                }
            }

            @Override
            protected void postTask(Boolean result) {


            }
        }

        /**
         * Uses Void parameters because the date and image id are held in fields.
         */
        private static class SetAccessedDate extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Void, Void, Void> {

            private static final String TAG = "SetAccessedDate";

            public Date getEventDate() {

                return eventDate;
            }

            private final Date eventDate;

            public int getImageId() {

                return imageId;
            }

            private final int imageId;

            public SetAccessedDate(final ContentResolver contentResolver, final Date eventDate, final int imageId) {

                super(TAG, contentResolver, null);

                this.eventDate = eventDate;
                this.imageId = imageId;
            }

            @Override
            protected Void backgroundTask(Void[] params) {

                // Stores the access date on the image record with this id, without reporting a
                // result.
                ImageHelper.setAccessedDateById(getContentResolver(), getEventDate(), getImageId());
                return null;
            }

            @Override
            protected void postTask(Void result) {


            }
        }
    }
}
