/*
 * Error dialog for a failed document download, shown from DownloadDocumentDialogFragment.onError;
 * it only gives the shared download-fail base its document-specific text.
 */
package com.by.mato.rolan.documentModule.document.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.view.alertDialogs.AbstractDownloadFailDialogFragment;

public final class DocumentDownloadFailDialogFragment extends AbstractDownloadFailDialogFragment {

    public static final String TAG = "DocumentDownloadFailDialogFragment";

    public static DocumentDownloadFailDialogFragment newInstance() {
        return new DocumentDownloadFailDialogFragment();
    }

    @Override
    protected String getDialogText() {
        return this.getResources().getString(R.string.on_document_download_fail_all);
    }
}
