package com.by.mato.rolan.tools.images;

import android.content.ContentResolver;
import android.media.ExifInterface;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;

import java.io.File;
import java.io.IOException;

/**
 * saveExitAttibutes and setExitAttibutes form a pair sharing static state. Only one image's
 * attributes are held at a time, so calls must pair around each rewrite of the file.
 */
public class ExifTool {

    //region Public Methods

    /**
     * Metóda slúži pre zálohovanie EXIF atribútov obrázka
     */
    public static void saveExitAttibutes(ContentResolver contentResolver, File image) {
        try {
            ExifTool.contentResolver = contentResolver;
            // ExifInterface reads the tags when constructed, so they are captured before the file
            // is overwritten.
            tempExif = new ExifInterface(image.getAbsolutePath());
        }
        catch (IOException ex) {
            // On failure, no attributes are held, so an earlier image's tags are not reused.
            tempExif = null;
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "saveExitAttibutes", ex);
        }
    }

    /**
     * Metóda slúži pre setovanie EXIF atribútov obrázka z metódy saveExitAttibutes(...)
     */
    public static void setExitAttibutes(File image) {
        if (tempExif == null) {
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(image.getAbsolutePath());

            for (String tag : tags) {
                // Tags missing from the saved copy are skipped and left as they are in the new
                // file.
                if (tempExif.getAttribute(tag) != null) {
                    exif.setAttribute(tag, tempExif.getAttribute(tag));
                }
            }

            // Writes the copied tags back into the image file itself.
            exif.saveAttributes();
        }
        catch (IOException ex) {
            // Reports through the resolver stored by the last save call.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "setExitAttibutes", ex);
        }
    }

    //endregion

    //region Fields

    /** Log tag */
    private final static String TAG = "ExifTool";

    /** EXIF atributy, ktoré chceme zálohovať */
    private final static String[] tags = {
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_GPS_PROCESSING_METHOD
    };

    /** Temp objekt, ktorý slúži pre zálohovanie EXIF atribútov */
    private static ExifInterface tempExif;

    private static ContentResolver contentResolver;

    //endregion
}
