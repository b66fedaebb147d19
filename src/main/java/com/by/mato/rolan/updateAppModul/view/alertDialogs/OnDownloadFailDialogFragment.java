/*
 * Informational dialog telling the user that the update download failed. Both presenters of the
 * update flow show it, and it uses the shared alert layout.
 */
package com.by.mato.rolan.updateAppModul.view.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

public final class OnDownloadFailDialogFragment extends AbstractInfoDialogFragment {

    public final static String TAG = "OnDownloadFailDialogFragment";

    public static OnDownloadFailDialogFragment newInstance() {
        return new OnDownloadFailDialogFragment();
    }

    @Override
    protected String getDialogText() {
        return getResources().getString(R.string.on_download_fail_all);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the base class setup, so the user can close the dialog with back or an
        // outside tap.
        setCancelable(true);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_alert_all;
    }
}
