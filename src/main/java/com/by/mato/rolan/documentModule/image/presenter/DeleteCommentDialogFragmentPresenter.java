/*
 * Clears the comment of one image after the user confirms. executeDelete runs a Delete task on
 * AsyncTask's default serial executor. The task calls ImageHelper.updateComment with a null
 * comment for the image id given at construction and reports the Boolean outcome on the main
 * thread.
 */
package com.by.mato.rolan.documentModule.image.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.documentModule.image.contracts.IStandardDeleteDialogFragmentContract;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

public final class DeleteCommentDialogFragmentPresenter
        extends AbstractDialogPresenter<IStandardDeleteDialogFragmentContract.View>
        implements IStandardDeleteDialogFragmentContract.Presenter {

    private int getImageId() {
        return imageId;
    }

    private final int imageId;

    public DeleteCommentDialogFragmentPresenter(IStandardDeleteDialogFragmentContract.View view, ContentResolver contentResolver, FragmentManager fragmentManager, int imageId) {
        super(view, contentResolver, fragmentManager);
        this.imageId = imageId;
    }

    @Override
    public void executeDelete() {
        // Only failure reaches the view. On success nothing further happens here: the reload that
        // the closing dialog asks for runs after it, on the same serial executor.
        new Delete(getContentResolver(), result -> {
            if (!result) getView().showOnDeleteFailDialog();
        }).execute(getImageId());
    }


    /**
     * Delete task
     *
     */
    private static class Delete extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {
        private static final String TAG = Delete.class.getSimpleName();


        public Delete(ContentResolver contentResolver, OnCompleteListener<Boolean> listener) {
            super(TAG, contentResolver, listener);
        }

        @Override
        protected Boolean backgroundTask(Integer[] params) {
            try {
                // Deleting is an update to null, the same call the save dialog uses with text; a
                // null comment is what CommentWebViewActivityPresenter checks to decide the image
                // has none.
                return ImageHelper.updateComment(getContentResolver(), null, params[0]);
            } catch (Exception e) {
                // Exceptions are logged and returned as false, which the listener turns into the
                // delete-failure dialog.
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
