/*
 * Shows an information dialog in the shared alert layout when an image could not be deleted.
 * DeleteImageDialogFragment opens it when the presenter reports a failure.
 */
package com.by.mato.rolan.documentModule.image.view.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

public final class OnDeleteImageFailDialogFragment extends AbstractInfoDialogFragment
        {
        public static final String TAG = "OnDeleteImageFailDialogFragment";

        /**
         * To create instance of OnDeleteImageFailDialogFragment, this method must be used.
         * @return instance of OnDeleteImageFailDialogFragment.
         */
        public static OnDeleteImageFailDialogFragment newInstance()
            {
            return new OnDeleteImageFailDialogFragment();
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
            return getResources().getString(R.string.on_image_delete_fail);
            }

        @Override
        protected int getViewLayout()
            {
            return R.layout.dialog_alert_all;
            }
        }
