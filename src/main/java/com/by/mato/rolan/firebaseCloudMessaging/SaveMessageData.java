/*
 * Background task that stores one received message through MessagesHelper and calls back on the
 * main thread only on success. It reads its fields from the first Bundle passed to execute, keyed
 * by the constants below. The messaging service uses the same constants as keys of the incoming
 * data map. The caller must pass that Bundle, since bundle[0] is read without a length check.
 */
package com.by.mato.rolan.firebaseCloudMessaging;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.firebaseCloudMessaging.helpers.MessagesHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.syncModule.enums.Synced;

public final class SaveMessageData extends AsyncTask<Bundle, Void, Boolean> {

    private static final String TAG = SaveMessageData.class.getSimpleName();

    /**
     * Package-private so the messaging service can use the same names for the data map and for the
     * Bundle it builds.
     */
    static final String WEB_ID = "web_id";
    static final String SENDER = "sender";
    static final String MESSAGE_HTML = "message_html";
    static final String TITLE = "title";
    static final String MESSAGE = "message";
    static final String SENT_TIME = "sent_time";
    static final String DELIVERY_TIME = "delivery_time";

    private final ContentResolver contentResolver;
    private ContentResolver getContentResolver() {

        return this.contentResolver;
    }

    private final OnNewMessageReceived listener;
    private OnNewMessageReceived getListener() {

        return this.listener;
    }

    SaveMessageData(ContentResolver contentResolver, OnNewMessageReceived listener) {

        this.contentResolver = contentResolver;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Bundle... bundle) {

        boolean rowInserted;

        try {

            // WEB_ID must parse as an integer; a null or non-numeric value throws, is reported
            // under NOTIFICATION and makes the task return false. The delivery time is passed
            // twice: as the delivery value and as the last argument.
            ContentValues values = MessagesHelper.setContentValues(Integer.valueOf(bundle[0].getString(WEB_ID)), bundle[0].getString(SENDER), bundle[0].getString(TITLE), bundle[0].getString(MESSAGE), bundle[0].getString(MESSAGE_HTML), bundle[0].getString(SENT_TIME), bundle[0].getString(DELIVERY_TIME), false, null, false, false, Synced.NOT_SYNCED, null, bundle[0].getString(DELIVERY_TIME));

            // insertRow signals failure with ERROR.
            rowInserted = MessagesHelper.insertRow(getContentResolver(), values) != AbstractHelper.ERROR;
        }
        catch (Exception e) {

            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.NOTIFICATION, TAG, "doInBackground", e);

            rowInserted = false;
        }

        return rowInserted;
    }

    @Override
    protected void onPostExecute(Boolean rowInserted) {

        // onPostExecute runs on the main thread, so the listener may touch the UI; rowInserted is
        // never null because every path in doInBackground assigns it.
        if (rowInserted) {

            getListener().notifyNewMessage();
        }
    }

    interface OnNewMessageReceived {

        void notifyNewMessage();
    }
}
