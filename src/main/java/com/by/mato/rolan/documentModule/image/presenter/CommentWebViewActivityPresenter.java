/*
 * Drives the screen that shows one image's comment, holding the ImageData passed in and keeping
 * its comment field in step with storage. On creation the view either opens the add/edit dialog,
 * when there is no comment, or displays the stored text. A receiver set up in registerReceiver
 * listens for two actions: RELOAD_COMMENT rereads the comment in a LoadComment task and redraws
 * it, and RESET_MENU resets the menu icons. The receiver field and the isRegistered flag are
 * shared with unregisterReceiver, which acts only after a successful registration.
 */
package com.by.mato.rolan.documentModule.image.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.by.mato.rolan.documentModule.image.contracts.ICommentWebViewActivityContract;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class CommentWebViewActivityPresenter extends StandardPresenter<ICommentWebViewActivityContract.View>
        implements ICommentWebViewActivityContract.Presenter {

    private static final String TAG = CommentWebViewActivityPresenter.class.getSimpleName();

    /**
     * Action strings for the broadcasts this presenter listens to; a sender must use exactly these
     * values for the receiver's filter to match.
     */
    public static final String RELOAD_COMMENT = "com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RELOAD_COMMENT";
    public static final String RESET_MENU = "com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RESET_MENU";


    private BroadcastReceiver getReceiver() {
        return receiver;
    }


    private boolean isRegistered() {
        return isRegistered;
    }


    @Override
    public ImageData getImageData() {
        return imageData;
    }


    private final ImageData imageData;

    private BroadcastReceiver receiver;

    /**
     * True only between a successful registerReceiver and the next successful unregisterReceiver.
     */
    private boolean isRegistered;


    public CommentWebViewActivityPresenter(ICommentWebViewActivityContract.View view, ContentResolver contentResolver, ImageData imageData) {
        super(view, contentResolver);
        this.imageData = imageData;
    }

    @Override
    public void onViewCreated() {
        // A null comment means the image has none yet, so the dialog opens at once in add mode,
        // with the null passed on as its starting text.
        if (getImageData().getComment() == null)
            getView().showAddEditCommentDialog(getImageData().getId(), getImageData().getComment());
        else
            getView().showComment(getImageData().getComment());
    }


    @Override
    public void registerReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(RELOAD_COMMENT);
            intentFilter.addAction(RESET_MENU);

            // Each call builds a new receiver and overwrites the field, so unregisterReceiver can
            // only remove the most recently stored one.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // Intents without an action are ignored, and any action other than the two
                    // registered ones matches neither check and does nothing.
                    if (intent != null && intent.getAction() != null) {
                        if (intent.getAction().equals(RELOAD_COMMENT)) {
                            // Reload the local comment of getImageData(), then update the UI.
                            // Serial, like the save and delete, so a reload reads what they wrote.
                            new LoadComment(getContentResolver(), getImageData(), new LoadComment.OnCompleteListener() {
                                @Override
                                public void onSuccess() {
                                    getView().showComment(getImageData().getComment());
                                }

                                @Override
                                public void onFail() {
                                    getView().showLoadCommentFailDialog();
                                }
                            }).execute();
                        } else if (intent.getAction().equals(RESET_MENU)) {
                            getView().resetMenuIcons();
                        }
                    }
                }
            };

            context.registerReceiver(getReceiver(), intentFilter);
            isRegistered = true;

        } catch (Exception e) {
            // If registration throws, the flag is set false, so a later unregisterReceiver skips
            // the call instead of passing an unknown receiver to the Context.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "registerReceiver", e);
            isRegistered = false;
        }
    }


    @Override
    public void unregisterReceiver(Context context) {
        try {
            // Both checks are needed: the receiver is null before any registration, and it can be
            // non-null while its registration failed.
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                // Cleared only after the unregister call returns, so if it throws, the flag stays
                // true.
                isRegistered = false;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG
                    , "unregisterReceiver", e);
        }
    }


    /**
     * Update comment for one image
     *
     */
    private static class LoadComment extends AbstractAsyncTask<LoadComment.OnCompleteListener, Void, Void, Boolean> {
        private static final String TAG = LoadComment.class.getSimpleName();

        private ImageData getImageData() {
            return imageData;
        }

        private final ImageData imageData;

        public LoadComment(ContentResolver contentResolver, ImageData imageData, OnCompleteListener listener) {
            super(TAG, contentResolver, listener);
            this.imageData = imageData;
        }

        @Override
        protected Boolean backgroundTask(Void[] params) {
            try {
                // The fetched comment is written into the shared ImageData in place, which is why
                // onSuccess reads it back through getImageData() instead of receiving it as a
                // result.
                getImageData().setComment(ImageHelper.getComment(getContentResolver(), getImageData().getId()));
                return true;
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG
                        , "backgroundTask", e);
            }
            return false;
        }

        @Override
        protected void postTask(Boolean result) {
            // A logged exception in the background arrives here as false and so becomes onFail.
            if (result) getListener().onSuccess();
            else getListener().onFail();
        }

        public interface OnCompleteListener {
            void onSuccess();

            void onFail();
        }
    }


    @Override
    public void addEditComment() {
        // Passes the current comment, possibly null, so the dialog can prefill it when editing.
        getView().showAddEditCommentDialog(getImageData().getId(), getImageData().getComment());
    }


    /**
     * Ask user if delete
     */
    @Override
    public void deleteComment() {
        // With no comment to delete, the menu icons are only reset and no dialog opens; otherwise
        // the confirmation dialog receives just the image id.
        if (getImageData().getComment() == null) getView().resetMenuIcons();
        else getView().showDeleteCommentDialog(getImageData().getId());
    }


}
