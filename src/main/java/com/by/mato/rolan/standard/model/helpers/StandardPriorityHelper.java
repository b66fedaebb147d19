/*
 * Lookups on the standard priority table: bulk insert, reads of the value and text columns keyed
 * by either the local id or the web_id, and a map built from the id and web_id columns. Each
 * lookup builds a one-column filter and hands it to the shared getter. The same integer is treated
 * as a local id or a web id depending on which method is called.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.HashMap;

public final class StandardPriorityHelper extends AbstractHelper
{
    /**
     * This tag, not the class name, labels errors raised by this class's bulk insert.
     */
    private static final String TAG = "TaskPriorityHelper";

    public static Integer bulkInsertRows(ContentResolver contentResolver, ContentValues[] dataValues)
    {
        return bulkInsertRows(contentResolver, StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, ErrorGroup.HELPERS, TAG, dataValues);
    }

    public static Integer getValueById(ContentResolver contentResolver, int dataId)
    {
        // Filters on the local id column, while getValueByWebId below filters the same value
        // column on web_id.
        return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY,"value", new String[]{"id"}, new String[]{String.valueOf(dataId)});
    }

    public static Integer getValueByWebId(ContentResolver contentResolver, int dataId)
    {
        // Here dataId is matched against web_id, so a server-side id is expected rather than a
        // local one.
        return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY,"value", new String[]{"web_id"}, new String[]{String.valueOf(dataId)});
    }

    public static Integer getTextById(ContentResolver contentResolver, int dataId)
    {
        return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY,"text", new String[]{"id"}, new String[]{String.valueOf(dataId)});
    }

    public static Integer getTextByWebId(ContentResolver contentResolver, int dataId)
    {
        return getIntegerValue(contentResolver, StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY,"text", new String[]{"web_id"}, new String[]{String.valueOf(dataId)});
    }

    public static HashMap<Integer,Integer> getPriorities(ContentResolver contentResolver)
    {
        // Same id and web_id projection and column order as the other code-table helpers, so every
        // code table builds its map the same way.
        return getHashMap(contentResolver, StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, new String[]{"id", "web_id"}, "web_id", "id");
    }
}
