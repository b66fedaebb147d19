/*
 * Shows an information dialog in the shared alert layout, telling the user that the comment could
 * not be loaded, and lets the user cancel it.
 */
package com.by.mato.rolan.documentModule.image.view.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

public final class LoadCommentFailDialogFragment extends AbstractInfoDialogFragment
        {
        public static final String TAG = "LoadCommentFailDialogFragment";

        /**
         * To create instance of LoadCommentFailDialogFragment, this method must be used.
         * @return instance of LoadCommentFailDialogFragment.
         */
        public static LoadCommentFailDialogFragment newInstance()
            {
            return new LoadCommentFailDialogFragment();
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
            return getResources().getString(R.string.load_comment_fail_dialog_fragment);
            }

        @Override
        protected int getViewLayout()
            {
            return R.layout.dialog_alert_all;
            }
        }
