package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.HashMap;

/**
 * Maintains a set of configurable settings that affect clock out time and max clock in time.
 */

public class TimeIntervalSettingsHelper extends AbstractSettingsHelper {
    /**
     * Values stored in the setting_name column for these two settings.
     */
    public static final String MAX_CLOCK_IN_TIME = "max_clock_in_time";
    public static final String DEF_CLOCK_OUT_TIME = "def_clock_out_time";

    /**
     * Creates a ContentProviderOperation to be used in a batch save.
     * <p>
     * This method checks for the setting name in the map.  If it exists in the map then it's an update and a contentProviderOperation with the appropriate update arguments is returned, else it returns the appropriate insert arguments.
     *
     * @param settingMap  Map of setting name to setting value.
     * @param settingName the name of the setting to save.
     * @param value       the value of the setting to save.
     * @return A ContentProviderOperation to save the setting.
     */
    public static ContentProviderOperation createBatchOperation(HashMap<String, String> settingMap, String settingName, String value) {
        // The map decides between update and insert, so it has to reflect the rows already stored.
        // A name missing from the map is inserted again, and an update for a name not in the table
        // matches no row.
        if (settingMap.containsKey(settingName)) {
            return ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_TIME_INTERVAL_SETTINGS)
                    .withValue("value", value)
                    .withSelection("setting_name=?", new String[]{settingName})
                    .build();
        }

        // An insert sets both columns. An update changes only the value and selects by
        // setting_name.
        return ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_TIME_INTERVAL_SETTINGS)
                .withValue("setting_name", settingName)
                .withValue("value", value)
                .build();
    }

    /**
     * Gets the value of a single setting by its name.
     *
     * @param cr          The ContentResolver for the application.
     * @param settingName The name of the setting to lookup.
     * @return A single Setting Value.
     */
    public static String getValueBySettingName(ContentResolver cr, String settingName) {
        return getValueBySettingName(cr, StandardContentProvider.CONTENT_URI_TIME_INTERVAL_SETTINGS, settingName);
    }


}
