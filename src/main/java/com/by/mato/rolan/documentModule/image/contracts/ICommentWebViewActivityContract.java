/*
 * Declares the view and presenter for a screen showing one image's comment. The presenter holds
 * the ImageData and adds, edits or deletes the comment. The view shows the comment, the add/edit
 * and delete dialogs, and failure dialogs, and sends a broadcast.
 */
package com.by.mato.rolan.documentModule.image.contracts;

import android.content.Context;

import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

public interface ICommentWebViewActivityContract {

    interface View extends IAbstractFragmentActivityContract.View<Presenter>{

        void showComment(String comment);

        void showOnDeleteFailDialog();

        void showAddEditCommentDialog(int imageId, String comment);

        void showDeleteCommentDialog(int imageId);

        void showLoadCommentFailDialog();

        void resetMenuIcons();

        void sendBroadcast();
    }

    interface Presenter extends IAbstractFragmentActivityContract.Presenter{

        ImageData getImageData();

        /**
         * The presenter is given the Context to register its receiver with, and later the Context
         * to unregister it from.
         */
        void registerReceiver(Context context);

        void unregisterReceiver(Context context);

        void addEditComment();

        void deleteComment();
    }
}
