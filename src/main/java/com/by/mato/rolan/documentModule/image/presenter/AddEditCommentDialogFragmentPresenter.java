/*
 * Saves a new or edited comment for one image, identified by the id given at construction.
 * executeSave starts a Save task on AsyncTask's default serial executor. The task writes the
 * comment through ImageHelper.updateComment in the background and passes the Boolean result back
 * on the main thread. True makes the view send its broadcast; false shows the save-failure dialog.
 */
package com.by.mato.rolan.documentModule.image.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.documentModule.image.contracts.IStandardSaveDialogFragmentContract;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

public final class AddEditCommentDialogFragmentPresenter
        extends AbstractDialogPresenter<IStandardSaveDialogFragmentContract.View>
        implements IStandardSaveDialogFragmentContract.Presenter {

    private int getImageId() {
        return imageId;
    }

    private final int imageId;

    public AddEditCommentDialogFragmentPresenter(IStandardSaveDialogFragmentContract.View view, ContentResolver contentResolver, FragmentManager fragmentManager, int imageId) {
        super(view, contentResolver, fragmentManager);
        this.imageId = imageId;
    }

    @Override
    public void executeSave(String comment) {
        // The image id goes in as the task's single varargs parameter rather than as a field, so
        // backgroundTask reads it as params[0].
        new Save(getContentResolver(), comment, result -> {
            if (result) getView().sendBroadcast();
            else getView().showOnSaveFailDialog();
        }).execute(getImageId());
    }


    /**
     * Save task
     *
     */
    private static class Save extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {
        private static final String TAG = Save.class.getSimpleName();

        private String getComment() {
            return comment;
        }

        private final String comment;


        public Save(ContentResolver contentResolver, String comment, OnCompleteListener<Boolean> listener) {
            super(TAG, contentResolver, listener);
            this.comment = comment;
        }

        @Override
        protected Boolean backgroundTask(Integer[] params) {
            try {
                // An exception from the update is logged under ErrorGroup.HELPERS and becomes
                // false, so a thrown error reaches the listener the same way as a false return: as
                // the save-failure dialog.
                return ImageHelper.updateComment(getContentResolver(), getComment(), params[0]);
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG
                        , "backgroundTask", e);
            }
            return false;
        }

        @Override
        protected void postTask(Boolean result) {
            getListener().onComplete(result);
        }
    }
}
