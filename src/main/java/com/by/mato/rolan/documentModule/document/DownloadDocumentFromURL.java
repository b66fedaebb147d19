/*
 * Downloads a DocumetData file into the "documents" directory and, once it is written, records its
 * local path against the document's id through DocumentHelper.
 */
package com.by.mato.rolan.documentModule.document;

import android.content.Context;

import com.by.mato.rolan.documentModule.AbstractDownloadFromURL;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.document.model.helpers.DocumentHelper;

public final class DownloadDocumentFromURL extends AbstractDownloadFromURL<DocumetData>
{
    private final static String TAG = "DownloadDocumentFromURL";
    private final static String DIRECTORY_NAME = "documents";

    public DownloadDocumentFromURL(Context context, DocumetData documetData, OnDownloadListener onDownloadListener)
    {
        super(TAG, context, documetData, onDownloadListener);
    }

    @Override
    protected void setAsDownloaded(String path)
    {
        // Called from downloadFile only after the whole response is saved and the record's path
        // has been set.
        DocumentHelper.setAsDownloaded(getContentResolver(), path, getFileData().getId());
    }

    @Override
    protected String getDirectoryName()
    {
        return DIRECTORY_NAME;
    }
}
