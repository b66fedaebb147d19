/*
 * Downloads an image described by an ImageData into an "images" folder. Once the file is saved, it
 * marks that image's row as downloaded and records the local path through ImageHelper.
 */
package com.by.mato.rolan.documentModule.image;

import android.content.Context;

import com.by.mato.rolan.documentModule.AbstractDownloadFromURL;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;

public final class DownloadImageFromURL
        extends AbstractDownloadFromURL<ImageData> {

    private static final String TAG = "DownloadImageFromURL";
    private static final String DIRECTORY_NAME = "images";

    public DownloadImageFromURL(
            Context context,
            ImageData imageData,
            OnDownloadListener onDownloadListener) {
        super("DownloadImageFromURL",context, imageData, onDownloadListener);
    }

    @Override
    protected void setAsDownloaded(String path) {
        ImageHelper.setAsDownloaded(getContentResolver(),path, getFileData().getId());
    }

    @Override
    protected String getDirectoryName(){
        return DIRECTORY_NAME;
    }
}
