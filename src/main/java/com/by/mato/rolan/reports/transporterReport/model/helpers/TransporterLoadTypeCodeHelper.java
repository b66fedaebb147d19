/*
 * Bulk-inserts transporter load type code rows by passing an array of values to the base helper,
 * together with this class's tag and the HELPERS error group.
 */
package com.by.mato.rolan.reports.transporterReport.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

public final class TransporterLoadTypeCodeHelper
        extends AbstractHelper
{

    private final static String TAG = "TransporterLoadTypeCodeHelper";

    /**
     * This method is used to bulk insert rows into the database at once.
     *
     * @param contentResolver
     * @param contentValues
     */
    public static Integer bulkInsertRows(
            ContentResolver contentResolver
            , ContentValues[] contentValues)
    {
        // The whole array goes in one call, and the Integer result comes straight from the base
        // bulkInsertRows.
        final Uri CPU = StandardContentProvider.CONTENT_URI_TRANSPORTER_LOAD_TYPE_CODE;
        return bulkInsertRows(contentResolver, CPU, ErrorGroup.HELPERS, TAG, contentValues);
    }

}
