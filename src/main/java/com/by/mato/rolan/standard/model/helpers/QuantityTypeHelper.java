/*
 * Quantity type lookups on the quantity type table: bulk insert, the unit text for a local id, and
 * a map built from the id and web_id columns.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.standard.model.QuantityType;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.HashMap;

public final class QuantityTypeHelper extends AbstractCodeDataObjectHelper
{
    private static final String TAG = "QuantityTypeHelper";

    public static Integer bulkInsertRows(ContentResolver contentResolver, ContentValues[] dataValues)
    {
        // Errors raised during the bulk insert are tagged with this class's TAG.
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_QUANTITY_TYPE, ErrorGroup.HELPERS,TAG, dataValues);
    }

    public static String getQuantityUnitById(ContentResolver contentResolver, int quantityTypeId)
    {
        Cursor cursor;
        try
        {
            // The sort order is an empty string, so no ordering is requested, and only the first
            // row is read.
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_QUANTITY_TYPE, QuantityType.getProjection(), "id=?", new String[]{String.valueOf(quantityTypeId)}, "");
            if (cursor != null && cursor.moveToFirst())
            {
                try
                {
                    // Returns the text column as the unit, and the inner finally closes the cursor
                    // before the value leaves the method.
                    return cursor.getString(cursor.getColumnIndex("text"));
                }
                finally
                {
                    closeCursor(cursor);
                }
            }
            else if (cursor != null)
            {
                // An empty result still closes the cursor and falls through to return null.
                closeCursor(cursor);
            }
        }
        catch (Exception ex)
        {
            // Unlike the other helpers, this method writes failures only to the Android log, not
            // the error log, and then returns null.
            Log.e("QuantityTypeHelper", "getQuantityUnitById: " + ex.getMessage());
        }
        return null;
    }

    public static HashMap<Integer, Integer> getQuantities(ContentResolver contentResolver)
    {
        // Reads the id and web_id columns of every quantity type row, naming web_id and then id as
        // getHashMap's two column arguments.
        return getHashMap(contentResolver, StandardContentProvider.CONTENT_URI_QUANTITY_TYPE, new String[]{"id", "web_id"}, "web_id", "id");
    }
}
