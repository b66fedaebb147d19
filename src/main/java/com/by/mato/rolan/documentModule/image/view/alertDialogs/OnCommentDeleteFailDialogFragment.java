/*
 * Shows an information dialog in the shared alert layout when a comment could not be deleted.
 * DeleteCommentDialogFragment opens it from showOnDeleteFailDialog.
 */
package com.by.mato.rolan.documentModule.image.view.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

/**
 * This class displays information dialog about failure of deleting comment.
 */
public final class OnCommentDeleteFailDialogFragment extends AbstractInfoDialogFragment
        {
        public static final String TAG = "OnCommentDeleteFailDialogFragment";

        /**
         * To create instance of OnCommentDeleteFailDialogFragment, this method must be used.
         * @return instance of OnCommentDeleteFailDialogFragment.
         */
        public static OnCommentDeleteFailDialogFragment newInstance()
            {
            return new OnCommentDeleteFailDialogFragment();
            }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState)
            {
            super.onViewCreated(view, savedInstanceState);
            // Set after the base class's view setup, so the user can close the notice, for example
            // with the back key.
            this.setCancelable(true);
            }

        @Override
        protected String getDialogText()
            {
            // The text comes from a string resource, so it follows the device language.
            return getResources().getString(R.string.on_comment_delete_fail_dialog_fragment);
            }

        @Override
        protected int getViewLayout()
            {
            return R.layout.dialog_alert_all;
            }
        }
