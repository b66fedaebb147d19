/*
 * Asks the getimageurl service for the download address of one image, using the shared file-URL
 * request in the base class, which reports back to the listener. This class supplies only the
 * service name, and it sends the image's server id, not its local id, as the image_data parameter.
 */
package com.by.mato.rolan.documentModule.image.model.dataSync;

import android.content.Context;

import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.model.dataSync.AbstractGetFileURL;
import com.by.mato.rolan.services.RestClient;

public final class GetImageURL extends AbstractGetFileURL<ImageData, GetImageURL.OnCompleteListener> {
    private static final String DOWNLOAD_SERVICE = "getimageurl";

    public interface OnCompleteListener extends AbstractGetFileURL.OnCompleteListener {
        void onSuccess(ImageData data);
    }

    public GetImageURL(Context context, ImageData image, OnCompleteListener listener) {
        super(context, image, listener);
    }

    @Override
    protected String getDownloadServiceName() {
        return DOWNLOAD_SERVICE;
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient client) {
        client.addParam("image_data", String.valueOf(getFile().getWebId()));
    }
}
