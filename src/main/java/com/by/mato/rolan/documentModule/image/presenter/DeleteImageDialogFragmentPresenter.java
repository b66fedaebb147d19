/*
 * Deletes one image, choosing its steps from whether a local file exists and whether the image is
 * synced. If there is no path, or if the image is synced and its file was removed, the image is
 * only marked as deleted by id. If the image is unsynced and its file was removed, its metadata is
 * removed in a background Task that applies a batch of content provider operations. Each
 * successful branch tells the view to send its broadcast, and a failed file deletion shows the
 * failure dialog instead.
 */
package com.by.mato.rolan.documentModule.image.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.documentModule.image.contracts.IStandardDeleteDialogFragmentContract;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.io.File;
import java.util.ArrayList;

public final class DeleteImageDialogFragmentPresenter
        extends AbstractDialogPresenter<IStandardDeleteDialogFragmentContract.View>
        implements IStandardDeleteDialogFragmentContract.Presenter {

    private ImageData getImageData() {
        return imageData;
    }

    private final ImageData imageData;

    public DeleteImageDialogFragmentPresenter(IStandardDeleteDialogFragmentContract.View view, ContentResolver contentResolver, FragmentManager fragmentManager, ImageData imageData) {
        super(view, contentResolver, fragmentManager);
        this.imageData = imageData;
    }

    /**
     * Delete image depending on its state.
     * Without a local file the image is only marked as deleted.
     * Otherwise the local file is deleted; a synced image is then marked as deleted,
     * an unsynced one has its metadata deleted.
     *
     */
    @Override
    public void executeDelete() {
        // No local file
        if (getImageData().getPath() == null) {
            ImageHelper.markImageAsDeletedById(getContentResolver(), getImageData().getId());
            getView().sendBroadcast();
        } else {
            // File.delete returns false rather than throwing when the file cannot be removed,
            // which is why each branch tests its result.
            File file = new File(getImageData().getPath());

            if (getImageData().isSynced()) {
                if (file.delete()) {
                    ImageHelper.markImageAsDeletedById(getContentResolver(), getImageData().getId());
                    getView().sendBroadcast();
                } else getView().showOnDeleteFailDialog();
            } else {
                if (file.delete()) {
                    // deleteMetaData only starts the task, so the broadcast on the next line goes
                    // out before the metadata is gone; the task's listener sends a second one once
                    // the batch succeeds.
                    deleteMetaData();
                    getView().sendBroadcast();
                } else getView().showOnDeleteFailDialog();
            }
        }
    }


    /**
     * Start internal task for deleting MetaData
     *
     */
    private void deleteMetaData() {
        // Runs on the thread pool executor, so it is not queued behind tasks on the serial
        // executor; if the batch fails, no broadcast is sent and only the error log entry remains.
        new Task(getContentResolver(), success -> {
            if (success) getView().sendBroadcast();
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getImageData().getId());
    }


    /**
     * Internal task
     *
     */
    private static class Task extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {
        private static final String TAG = Task.class.getSimpleName();

        public Task(ContentResolver contentResolver, OnCompleteListener<Boolean> listener) {
            super(TAG, contentResolver, listener);
        }

        @Override
        protected Boolean backgroundTask(Integer[] params) {
            try {
                // createDeleteMetaDataOperations takes lists of ids, so the single image id and
                // its location id are each wrapped in a one-element list.
                ArrayList<Integer> imagesIds = new ArrayList<>();
                imagesIds.add(params[0]);

                ArrayList<Integer> locationIds = new ArrayList<>();
                locationIds.add(ImageHelper.getLocationId(getContentResolver(), params[0]));

                ArrayList<ContentProviderOperation> operations = ImageHelper.createDeleteMetaDataOperations(getContentResolver(), imagesIds, locationIds);
                // applyBatch sends every operation to the provider with this authority in one
                // call; any exception from it or from the lookups above is caught below and
                // returned as false.
                getContentResolver().applyBatch("com.by.rolan.epro.contentprovider", operations);
                return true;

            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.TOOL, TAG
                        , "backgroundTask", e);
                return false;
            }
        }

        @Override
        protected void postTask(Boolean result) {
            getListener().onComplete(result);
        }
    }
}
