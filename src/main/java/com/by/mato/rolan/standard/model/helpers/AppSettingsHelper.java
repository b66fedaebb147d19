/*
 * Points the generic settings helper at the app settings table and adds a check for whether the
 * initial sync has run.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.standard.providers.StandardContentProvider;

public class AppSettingsHelper extends AbstractSettingsHelper
{
    /**
     * Setting name under which the initial-sync flag is stored.
     */
    public static final String INIT_SYNC_EXECUTED = "init_sync_executed";

    public static void insertOrUpdateRowBySettingName(ContentResolver contentResolver, String settingName, String value)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("setting_name", settingName);
        contentValues.put("value", value);

        // The ERROR or SUCCESS result of the write is discarded, and failures only reach the error
        // log.
        insertOrUpdateRowBySettingName(contentResolver, StandardContentProvider.CONTENT_URI_APP_SETTINGS, contentValues, settingName);
    }

    public static boolean initDatabaseSyncExecuted(ContentResolver contentResolver)
    {
        String initSyncExecuted = getValueBySettingName(contentResolver, StandardContentProvider.CONTENT_URI_APP_SETTINGS, INIT_SYNC_EXECUTED);

        // A missing setting gives false and "1" gives true. A value that is not a number makes
        // parseInt throw, and nothing here catches it.
        return initSyncExecuted != null && Integer.parseInt(initSyncExecuted) == 1;
    }

    public static String getValueBySettingName(ContentResolver contentResolver, String settingName)
    {
        return getValueBySettingName(contentResolver, StandardContentProvider.CONTENT_URI_APP_SETTINGS, settingName);
    }
}
