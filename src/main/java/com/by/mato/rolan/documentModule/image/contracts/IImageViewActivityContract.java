/*
 * Declares the view and presenter for an image screen. The presenter loads, downloads and captures
 * images and copies one from a Uri. The view opens an image or the camera.
 */
package com.by.mato.rolan.documentModule.image.contracts;

import android.content.Context;
import android.net.Uri;

import com.by.mato.rolan.documentModule.contracts.IFilePresenter;
import com.by.mato.rolan.documentModule.contracts.IFileView;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;

import java.io.File;

public interface IImageViewActivityContract {

    interface View extends IFileView<IImageViewActivityContract.Presenter, ImageData> {

        void openImage(ImageData imageData);

        /**
         * Takes a file and an image id, the same pair that appendLocation and captureCancel take
         * and that SaveImageMetaData's listener reports.
         */
        void openCamera(File file, int imageId);
    }

    interface Presenter extends IFilePresenter {

        void downloadImage(ImageData imageData);

        void loadImages();

        void captureImage();

        void copyImage(Uri uri);

        void registerReceiver(Context context);

        void unregisterReceiver(Context context);

        void appendLocation(File file, int imageId);

        void captureCancel(File file, int imageId);
    }
}
