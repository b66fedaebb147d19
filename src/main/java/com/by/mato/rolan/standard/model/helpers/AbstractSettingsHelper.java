/*
 * Reads and writes rows of a name/value settings table, addressed by a content URI the caller
 * supplies. Lookups filter on setting_name, and getSettings loads every row into a map. Writes try
 * an update keyed by the setting name and insert only when that update reports NOT_SUCCESS.
 * Failures are sent to the error log rather than thrown, so callers get ERROR, null or a partly
 * filled map instead of an exception.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;

import java.util.HashMap;

public class AbstractSettingsHelper extends AbstractHelper
{
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static final String TAG = "AbstractSettingsHelper";

    /**
     * Matches rows whose setting_name equals the given name and reads their id column through the
     * shared getIntegerValue.
     */
    public static Integer getSettingIdBySettingName(ContentResolver contentResolver, Uri appSettingsURI, String settingName)
    {
        return getIntegerValue(contentResolver, appSettingsURI, "id", new String[]{"setting_name"}, new String[]{settingName});
    }

    protected static Integer insertOrUpdateRowBySettingName(ContentResolver contentResolver, Uri appSettingsURI, ContentValues contentValues, String settingName)
    {
        try
        {
            // Updating first means an existing row for the name is changed in place rather than
            // duplicated by a second insert.
            int updateResult = updateRowByValue(contentResolver, appSettingsURI, ErrorGroup.HELPERS, "setting_name", contentValues, settingName);
            if(updateResult == NOT_SUCCESS)
            {
                // On NOT_SUCCESS the insert's own result is returned, so the caller sees whether
                // the insert worked.
                return insertRow(contentResolver, appSettingsURI, ErrorGroup.HELPERS, contentValues);
            }
            else if(updateResult == ERROR)
            {
                // An ERROR from the update is passed on as failure without trying an insert.
                return ERROR;
            }
            // Any update result other than NOT_SUCCESS or ERROR counts as success.
            return SUCCESS;
        }
        catch (Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "insertOrUpdateRowByWebId", ex);
            return ERROR;
        }
    }

    public static HashMap<String, String> getSettings(ContentResolver contentResolver, Uri appSettingsURI)
    {
        HashMap<String, String> settingsByName = new HashMap<>();
        Cursor cursor = null;
        try
        {
            // No selection is given, so every settings row is read.
            cursor = contentResolver.query(appSettingsURI, new String[]{"setting_name", "value"}, null, null, null);
            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    // If two rows share a setting name, the later row overwrites the earlier one
                    // in the map.
                    settingsByName.put(cursor.getString(cursor.getColumnIndex("setting_name")), cursor.getString(cursor.getColumnIndex("value")));
                }
            }
        }
        catch(Exception ex)
        {
            // After an error the map holds whatever rows were read before the failure.
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getSettings", ex);
        }
        finally
        {
            // Closing in finally releases the cursor on the normal path and the error path alike.
            closeCursor(cursor);
        }
        return settingsByName;
    }

    protected static String getValueBySettingName(ContentResolver contentResolver, Uri appSettingsURI, String settingName)
    {
        Cursor cursor = null;
        try
        {
            // The name is passed as a selection argument bound to the placeholder, not joined into
            // the selection string.
            cursor = contentResolver.query(appSettingsURI, new String[]{"setting_name", "value"}, "setting_name=?", new String[]{settingName}, null);
            if(cursor != null && cursor.moveToFirst())
            {
                // Only the first matching row is used, and the finally block still closes the
                // cursor before the value is returned.
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        }
        catch(Exception ex)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.HELPERS, TAG, "getValueBySettingName", ex.getMessage());
        }
        finally
        {
            closeCursor(cursor);
        }
        // Null comes back when the query gives no cursor, finds no row or throws.
        return null;
    }
}
