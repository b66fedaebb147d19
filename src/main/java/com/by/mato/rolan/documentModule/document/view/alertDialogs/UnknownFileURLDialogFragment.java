/*
 * Error dialog built on the shared download-fail base, showing the unknown_file_url string;
 * newInstance takes no arguments, so the dialog carries no state.
 */
package com.by.mato.rolan.documentModule.document.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.view.alertDialogs.AbstractDownloadFailDialogFragment;

public final class UnknownFileURLDialogFragment extends AbstractDownloadFailDialogFragment {

    public static final String TAG = "UnknownFileURLDialogFragment";

    public static UnknownFileURLDialogFragment newInstance() {
        return new UnknownFileURLDialogFragment();
    }

    @Override
    protected String getDialogText() {
        return this.getResources().getString(R.string.unknown_file_url);
    }
}
