package com.by.mato.rolan.tools.images;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Builds a JPEG thumbnail in memory and stores it by id. The image file is never written.
 */
public final class ThumbnailTool extends AbstractImageTool {

    //region Public Methods

    /**
     * Vytvorí miniatúru z obrázkového súboru
     * @param image obrázkový súbor
     */
    public static void createThumbnail(ContentResolver contentResolver, File image, int id) {
        createThumbnail(contentResolver, image, DEFAULT_WIDTH, DEFAULT_HEIGHT, id);
    }

    /**
     * Vytvor miniatúru z obrázkového súboru
     * @param image obrázkový súbor
     * @param reqWidth výsledná šírka miniatúry
     * @param reqHeight výsledná výška miniatúry
     */
    public static void createThumbnail(ContentResolver contentResolver, File image, int reqWidth, int reqHeight, int id) {
        try {
            // Ziskame atributy povodneho obrazku
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass fills outWidth/outHeight without allocating pixels;
            // calculateInSampleSize needs them.
            BitmapFactory.decodeFile(image.getAbsolutePath(), options);

            // Spocitame oprimalnu velkost
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Must be reset, or the second decode returns no bitmap.
            options.inJustDecodeBounds = false;

            // Mensiu bitmapu umiestime do compressoru
            Bitmap thumbnail = BitmapFactory.decodeFile(image.getAbsolutePath(), options);

            // nastavime pole bytov, ktore neskor ulozime ako thumbnail
            byte[] byteArray = null;

            if (thumbnail != null) {
                Bitmap rotated = rotateImage(image, thumbnail);
                // Bytes must be taken before recycle, because a recycled bitmap can no longer be
                // compressed.
                byteArray = createByteArray(rotated);
                rotated.recycle();
            }

            // Runs even when decoding failed, and then passes a null array. id arrives as data[0],
            // and the update runs off this thread.
            new UpdateMetaData(contentResolver, byteArray).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
        }
        catch (Exception ex) {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.TOOL, TAG, "createThumbnail", ex);
        }
    }

    //endregion

    //region Private Methods

    /**
     * Metóda vytvorí pole bytov z obrázka
     * @param bitmap bitmapa, z ktorej vytvoríme pole bytov
     * @return vytvorené pole bytov
     * @throws Exception
     */
    private static byte [] createByteArray(Bitmap bitmap) throws Exception {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality is 80, lower than the 90 used for scaled images, to keep stored thumbnails
            // small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        }
        catch (Exception ex) {
            // Any failure is rethrown and ends up in createThumbnail's catch, so no update task is
            // started.
            throw new Exception(ex);
        }
    }

    //endregion

    //region UpdateMetaData

    private static class UpdateMetaData extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Integer, Void, Boolean> {

        //region Backround Task

        @Override
        protected Boolean backgroundTask(Integer[] data) {
            try {

                // A null array reaches ImageHelper unchanged when decoding failed.
                ImageHelper.updateThumbnailById(getContentResolver(), getImage(), data[0]);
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
        private final byte[] byteArray;

        //endregion

        //region Getter & Setter

        private byte[] getImage() {
            return byteArray;
        }

        //endregion

        //region Constructor

        /**
         * Konštruktor
         * @param byteArray obrázok ako byte array, ktorý bude uložený do databáze
         */
        public UpdateMetaData(ContentResolver contentResolver, byte[] byteArray) {
            // No listener, and postTask does nothing, so no caller learns the result.
            super(TAG, contentResolver, null);
            this.byteArray = byteArray;
        }

        //endregion
    }

    //endregion

    //region Fields

    /** Log tag */
    private static final String TAG = "ThumbnailTool";

    /** Default width and hegith */
    private static final int DEFAULT_WIDTH  = 272;
    private static final int DEFAULT_HEIGHT = 153;

    //endregion
}
