package com.by.mato.rolan.tools.images;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales the image in place; the file is overwritten with a JPEG.
 */
public final class ScaleImageTool extends AbstractImageTool {

    /**
     * Metóda vypočíta a vykoná zmenu veľkosti existujúcej bitmapy
     * @param image objekt, z ktorého sa vytvorí bitmapa, ktorá sa
     *              zmenší
     */
    public static void scaleImage(ContentResolver contentResolver, File image, int id) {
        scaleImage(contentResolver, image, DEFAULT_WIDTH, DEFAULT_HEIGHT, id);
    }

    /**
     * Metóda vykoná zmenšenie existujúcej bitmapy, ktorá je vytvorená z parametra File image
     * @param image objekt, z ktorého sa vytvorí bitmapa, ktorá sa
     *              zmenší
     * @param reqWidth požadovaná šírka výslednej bitmapy
     * @param reqHeight požadovaná výška výslednej bitmapy
     */
    public static void scaleImage(ContentResolver contentResolver, File image, int reqWidth, int reqHeight, int id) {
        try {
            // Ziskame atributy povodneho obrazku
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass fills outWidth/outHeight without allocating pixels;
            // calculateInSampleSize needs those values.
            BitmapFactory.decodeFile(image.getAbsolutePath(), options);

            // Zazalohujeme si atributy
            ExifTool.saveExitAttibutes(contentResolver, image);

            // Spocitame oprimalnu velkost
            options.inSampleSize  = calculateInSampleSize(options, reqWidth, reqHeight);
            // Must be reset, or the second decode returns no bitmap.
            options.inJustDecodeBounds = false;

            // Zresaznemu bitmapu
            Bitmap scaledBitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);

            // Uložíme výsledný obrázok
            if (scaledBitmap != null) {
                // Reached only when decoding succeeded. A null bitmap leaves the file untouched
                // and reports nothing.
                FileOutputStream out = null;
                try {
                    // Opening the stream truncates the original, so decoding has to be finished by
                    // now.
                    out = new FileOutputStream(image);
                    // Quality is 90 on a 0-100 scale.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    scaledBitmap.recycle();

                    // Runs after the stream is closed, so tags go into the finished file.
                    ExifTool.setExitAttibutes(image);

                    // id arrives as data[0]. The size update runs on the thread pool, so this
                    // method returns before it finishes.
                    new UpdateMetaData(contentResolver, image).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);

                }
                catch (Exception ex) {
                    if (out != null) {
                        try {
                            out.close();
                        }
                        catch (Exception ignored) {
                            // NOTHING
                        }
                    }
                    scaledBitmap.recycle();
                    ErrorLogHelper.reportError(contentResolver, ErrorGroup.TOOL, TAG, "scaleImage e1", ex);
                }
            }
        }
        catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.TOOL, TAG, "scaleImage e2", ex);
        }
    }

    //region UpdateMetaData

    private static class UpdateMetaData extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {

        //region Background

        @Override
        protected Boolean backgroundTask(Integer[] data) {
            try {
                // File length is read after the rewrite, so the stored size matches the scaled
                // file.
                ImageHelper.updateImageSizeById(getContentResolver(), getImage().length(), data[0]);
                return true;
            }
            catch (Exception ex) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.TOOL, TAG, "backgroundTask", ex);
                return false;
            }
        }

        @Override
        protected void postTask(Boolean result) {
            // NOTHING
        }

        //endregion

        //region Fields

        /** Log tag */
        private static final String TAG = "UpdateMetaData";

        /** Image */
        private final File image;

        //endregion

        //region Getter & Setter

        private File getImage() {
            return image;
        }

        //endregion

        //region Constructor

        public UpdateMetaData(ContentResolver contentResolver, File image) {
            // No listener, and postTask does nothing, so no caller learns the result.
            super(TAG, contentResolver, null);
            this.image = image;
        }

        //endregion
    }

    //endregion

    //region Fields

    /** Log tag */
    private static final String TAG = "ScaleImageTool";

    /** Default width and height */
    private static final int DEFAULT_WIDTH  = 1920;
    private static final int DEFAULT_HEIGHT = 1080;

    //endregion
}
