/*
 * Stores and reads the transporter settings through the content provider. setContentValues packs
 * the flags and sync state into one ContentValues, and insertOrUpdateSettingsRow writes it to the
 * settings table. The boolean readers each fetch one integer column with no selection and treat
 * only 1 as true. getLastSyncTime reads the sync time from the row with id 1.
 */
package com.by.mato.rolan.reports.transporterReport.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

public final class TransporterSettingsHelper extends AbstractHelper
{

    private static final String TAG = "TransporterSettingsHelper";

    /**
     * Builds the settings row. Each int flag is stored in its column unchanged, and the two sync
     * enums are stored through getValue(), so isSynced and syncStatus must not be null. A null
     * syncTime is stored as an SQL null.
     */
    public static ContentValues setContentValues(
            int wId, int mActiveTransporter, int mActiveRoutes
            , int asignCodes, int enableTimeEdit, int manualTimeSet
            , int manualLocationSet, int requirePresetLocation
            , int manualOdometerSetting, Synced isSynced, SyncStatus syncStatus
            , String syncTime)
    {

        ContentValues cv = new ContentValues();

        cv.put("web_id", wId);
        cv.put("multiple_active_transpotres", mActiveTransporter);
        cv.put("multiple_active_routes", mActiveRoutes);
        cv.put("asign_for_close_status", asignCodes);
        cv.put("enable_editing", enableTimeEdit);
        cv.put("manual_time_set", manualTimeSet);
        cv.put("manual_location_set", manualLocationSet);
        cv.put("require_preset_locations", requirePresetLocation);
        cv.put("manual_odometer_set", manualOdometerSetting);

        cv.put("is_synced", isSynced.getValue());
        cv.put("sync_status", syncStatus.getValue());
        cv.put("sync_time", syncTime);

        return cv;
    }

    /**
     * This method is used to first update row before inserting.
     *
     * @param contentResolver
     * @param contentValues
     */
    public static void insertOrUpdateSettingsRow(ContentResolver contentResolver,
                                                 ContentValues contentValues)
    {
        final Uri CPU = StandardContentProvider.CONTENT_URI_TRANSPORTER_SETTINGS;
        // The last argument names the settings table for the base helper, which makes the
        // update-or-insert choice.
        insertOrUpdateSettingsRow(contentResolver, CPU, ErrorGroup.HELPERS, contentValues, "transporter_settings");
    }

    /**
     * This method is used to get info if multiple transporters may be active
     * from settings.
     *
     * @param contentResolver
     */
    public static boolean multipleActiveTransporters(ContentResolver contentResolver)
    {
        final Uri cpu = StandardContentProvider.CONTENT_URI_TRANSPORTER_SETTINGS;
        final String column = "multiple_active_transpotres";
        // An empty key list and null arguments read the column without any filter, so the value
        // comes from whichever row getIntegerValue returns.
        final String[] whereKey = new String[]{};
        final String[] whereArg = null;

        Integer value = getIntegerValue(contentResolver, cpu, column, whereKey, whereArg);
        // A missing value gives false, as does any number other than 1; for example, 0 or 2 both
        // read as false.
        return (value != null && value == 1);

    }

    /**
     * This method is used to get info if multiple routes may be active
     * from settings.
     *
     * @param contentResolver
     */
    public static boolean multipleActiveRoutes(ContentResolver contentResolver)
    {
        final Uri cpu = StandardContentProvider.CONTENT_URI_TRANSPORTER_SETTINGS;
        final String column = "multiple_active_routes";
        final String[] whereKey = new String[]{};
        final String[] whereArg = null;

        // Same unfiltered read as the transporters flag, applied to the routes column.
        Integer value = getIntegerValue(contentResolver, cpu, column, whereKey, whereArg);
        return (value != null && value == 1);

    }

    /**
     * This method is used to get info if the close status is assigned
     * from settings.
     *
     * @param contentResolver
     */
    public static boolean asignForCloseStatus(ContentResolver contentResolver)
    {
        final Uri cpu = StandardContentProvider.CONTENT_URI_TRANSPORTER_SETTINGS;
        final String column = "asign_for_close_status";
        final String[] whereKey = new String[]{};
        final String[] whereArg = null;

        // Same unfiltered read and same rule: only a stored 1 counts as assigned.
        Integer value = getIntegerValue(contentResolver, cpu, column, whereKey, whereArg);
        return (value != null && value == 1);

    }

    public static String getLastSyncTime(ContentResolver contentResolver)
    {
        final Uri cpu = StandardContentProvider.CONTENT_URI_TRANSPORTER_SETTINGS;
        final String column = "sync_time";
        // Unlike the flag readers, this read filters on id 1, and only whereKey[0] is handed to
        // getStringValue.
        final String[] whereKey = new String[]{"id"};
        final String[] whereArg = new String[]{String.valueOf(1)};

        return getStringValue(contentResolver, cpu, column, whereKey[0], whereArg);
    }

}
