/*
 * Builds ContentValues for the messages table and reads from that table through the content
 * provider's messages URI. setContentValues produces the column map, and insertRow passes it to
 * the inherited insertRow together with this class's URL. countNewMessages counts rows whose
 * readed and is_deleted columns are both 0. Column names come from the Messages constants plus
 * literal strings that match the table definition there.
 */
package com.by.mato.rolan.firebaseCloudMessaging.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.firebaseCloudMessaging.model.Messages;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

public final class MessagesHelper extends AbstractHelper
{
    private static final String TAG = "MessagesHelper";
    private static final Uri URL = StandardContentProvider.CONTENT_URI_MESSAGES;

    /**
     * Lists every column of the messages table except insert_time and update_time.
     */
    public static final String[] PROJECTION = {"id", "web_id", Messages.SENDER, Messages.TITLE, Messages.MESSAGE, Messages.MESSAGE_HTML, Messages.SENT_TIME, Messages.DELIVERY_TIME, Messages.READED, Messages.READED_TIME, Messages.CHECKED, "is_deleted", "is_synced", "sync_status", "sync_time"};

    /**
     * Puts a key only for each non-null argument, so the map can hold a partial row. For example,
     * passing only sender "A" and readed true gives {sender=A, readed=1}. Booleans become 1 or 0,
     * and the two enums are stored through getValue().
     */
    public static ContentValues setContentValues(Integer webId, String sender, String title, String message, String messageHtml, String sentTime, String deliveryTime, Boolean readed, String readTime, Boolean isChecked, Boolean isDeleted, Synced isSynced, SyncStatus syncStatus, String syncTime)
    {
        ContentValues contentValues = new ContentValues();

        if (webId != null)
            contentValues.put("web_id", webId);
        if (sender != null)
            contentValues.put(Messages.SENDER, sender);
        if (title != null)
            contentValues.put(Messages.TITLE, title);
        if (message != null)
            contentValues.put(Messages.MESSAGE, message);
        if (messageHtml != null)
            contentValues.put(Messages.MESSAGE_HTML, messageHtml);
        if (sentTime != null)
            contentValues.put(Messages.SENT_TIME, sentTime);
        if (deliveryTime != null)
            contentValues.put(Messages.DELIVERY_TIME, deliveryTime);
        if (readed != null)
            contentValues.put(Messages.READED, readed ? 1 : 0);
        if (readTime != null)
            contentValues.put(Messages.READED_TIME, readTime);
        if (isChecked != null)
            contentValues.put(Messages.CHECKED, isChecked ? 1 : 0);
        if (isDeleted != null)
            contentValues.put("is_deleted", isDeleted ? 1 : 0);
        if (isSynced != null)
            contentValues.put("is_synced", isSynced.getValue());
        if (syncStatus != null)
            contentValues.put("sync_status", syncStatus.getValue());
        if (syncTime != null)
            contentValues.put("sync_time", syncTime);

        return contentValues;
    }

    public static Integer insertRow(ContentResolver contentResolver, ContentValues contentValues)
    {
        return insertRow(contentResolver, URL, null, contentValues);
    }

    /**
     * Returns 0 when the query yields no cursor or throws. A failure is logged through
     * ErrorLogHelper rather than passed on to the caller.
     */
    public static int countNewMessages(ContentResolver contentResolver)
    {
        int numberOfMessages = 0;
        Cursor cursor = null;

        try
        {
            // Both selection arguments are the string "0", which matches rows with readed=0 and
            // is_deleted=0. The count is the number of rows in the result, since no aggregate is
            // requested.
            cursor = contentResolver.query(StandardContentProvider.CONTENT_URI_MESSAGES, PROJECTION, Messages.READED + "=? AND " + "is_deleted" + "=?", new String[]{"0", "0"}, null);

            if (cursor != null)
                numberOfMessages = cursor.getCount();
        }
        catch (Exception e)
        {
            ErrorLogHelper.reportError(contentResolver, ErrorGroup.NOTIFICATION, TAG, "dataSynced", e.getMessage());
        }
        finally
        {
            // Runs whether or not the query threw, so the cursor is handed back for closing on
            // every path.
            closeCursor(cursor);
        }

        return numberOfMessages;
    }
}
