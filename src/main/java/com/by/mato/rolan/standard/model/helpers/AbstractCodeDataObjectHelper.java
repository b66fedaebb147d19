/*
 * Fills one field of a code-type data object from the current cursor row, matched by column name.
 * The column name first passes down through the sync and standard helpers, which set their own
 * fields. Those helpers hand the name back unchanged, so the switch below can still match the four
 * code columns. Any exception is reported to the error log instead of thrown, and the name is
 * returned either way.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.dataObjects.AbstractCodeDataObject;

public abstract class AbstractCodeDataObjectHelper extends AbstractSyncDataObjectHelper
{
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static final String TAG = "AbstractCodeDataObjectHelper";

    protected static String getCodeDataObjectValues(ContentResolver contentResolver, AbstractCodeDataObject dataObject, String columnName, Cursor cursor)
    {
        try
        {
            // A null column name makes each layer's switch throw, so the same failure is reported
            // once per layer before this method returns null.
            columnName = getSyncDataObjectValues(contentResolver, dataObject, columnName, cursor);
            switch(columnName) // NOSONAR
            {
                case "value":
                    // The value column is read as an int, while the other three code columns are
                    // read as strings.
                    dataObject.setValue(cursor.getInt(cursor.getColumnIndex("value")));
                    break;
                case "text":
                    dataObject.setText(cursor.getString(cursor.getColumnIndex("text")));
                    break;
                case "value_text":
                    dataObject.setValueText(cursor.getString(cursor.getColumnIndex("value_text")));
                    break;
                case "value_code":
                    dataObject.setValueCode(cursor.getString(cursor.getColumnIndex("value_code")));
                    break;
            }
        }
        catch (Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getCodeDataObjectValues", ex);
        }
        return columnName;
    }
}
