/*
 * Receives Firebase Cloud Messaging data messages and turns the integer in the updateType field
 * into an action. Sync jobs are logged and passed to AccountHelper.requestSync, and an app update
 * message stores version info from a JSON payload and may broadcast a request to show the update
 * dialog. A new message is copied into a Bundle and saved on a background thread by
 * SaveMessageData. Only after a successful insert is a system notification posted and two refresh
 * broadcasts sent. Messages without that field, or whose value yields a null job, are ignored.
 */
package com.by.mato.rolan.firebaseCloudMessaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.registrationModule.model.helpers.ApplicationHelper;
import com.by.mato.rolan.semafor.MessagesViewer;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.updateAppModul.enums.UpdateStatus;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public final class FirebaseCloudMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM SERVICE";

    /**
     * Keys for the message data map; the last three are not map keys but keys inside the JSON
     * object carried under android_apk_info.
     */
    private static final String SYNC_TYPE = "updateType";
    private static final String ANDROID_APK_INFO = "android_apk_info";
    private static final String UPDATE_IS_REQUIRED = "update_is_required";
    private static final String VERSION_NAME = "version_name";
    private static final String VERSION_CODE = "version_code";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The field's value goes through Integer.parseInt, so it must be an integer in text form;
        // a null job from getSyncJobByValue drops the message.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey(SYNC_TYPE)) {

            SyncJob job = SyncJob.getSyncJobByValue(Integer.parseInt(remoteMessage.getData().get(SYNC_TYPE)));

            if (job != null) {

                switch (job) {
                    case FULL_DB_SYNC:
                        ErrorLogHelper.inform(TAG, "", "FULL_DB_SYNC");
                        AccountHelper.requestSync(getApplicationContext(), SyncJob.FULL_DB_SYNC);
                        break;
                    case ACTIVITY_SYNC:
                        ErrorLogHelper.inform(TAG, "", "ACTIVITY_SYNC");
                        AccountHelper.requestSync(getApplicationContext(), SyncJob.ACTIVITY_SYNC);
                        break;
                    case MECHANICAL_REPORT_SYNC:
                        ErrorLogHelper.inform(TAG, "", "MECHANICAL_REPORT_SYNC");
                        AccountHelper.requestSync(getApplicationContext(), SyncJob.MECHANICAL_REPORT_SYNC);
                        break;
                    case UPDATING_APP:
                        ErrorLogHelper.inform(TAG, "", "UPDATING_APP");

                        try {

                            // The payload holds update_is_required, version_name and version_code.
                            // True maps to UPDATE_IS_REQUIRED, false to UPDATE_NOT_REQUIRED, and
                            // the row is stamped with the current time. A missing key or bad JSON
                            // throws into the catch below, so then nothing is stored and no
                            // broadcast is sent.
                            JSONObject jsonObject = new JSONObject(remoteMessage.getData().get(ANDROID_APK_INFO));

                            ApplicationHelper.insertOrUpdateRowById(getContentResolver(), jsonObject.getBoolean(UPDATE_IS_REQUIRED) ? UpdateStatus.UPDATE_IS_REQUIRED : UpdateStatus.UPDATE_NOT_REQUIRED, jsonObject.getString(VERSION_NAME), jsonObject.getInt(VERSION_CODE), new Date(System.currentTimeMillis()));

                            if (ApplicationSingleton.isUpdateRequired()) {

                                getApplicationContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_UPDATE_APP_DIALOG"));
                            }
                        }
                        catch (Exception e) {

                            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "onMessageReceived", e);
                        }
                        break;
                    case CHECK_DEVICE_ONLINE_STATUS:
                        ErrorLogHelper.inform(TAG, "", "CHECK_DEVICE_ONLINE_STATUS");
                        AccountHelper.requestSync(getApplicationContext(), SyncJob.CHECK_DEVICE_ONLINE_STATUS);
                        break;
                    case NEW_MESSAGE_RECEIVED:
                        ErrorLogHelper.inform(TAG, "", "NEW_MESSAGE_RECEIVED");
                        saveMessage(remoteMessage);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void saveMessage(RemoteMessage remoteMessage) {

        // Delivery time is read before the calendar is moved to the sent time; swapping these
        // steps would make both dates the sent time. getSentTime is in milliseconds since the
        // epoch.
        Calendar calendar = Calendar.getInstance();
        Date deliveryTime = calendar.getTime();
        calendar.setTimeInMillis(remoteMessage.getSentTime());
        Date sentTime = calendar.getTime();

        final Map<String, String> data = remoteMessage.getData();

        if (data != null) {

            // Every field is stored as a string, so WEB_ID stays text here and is parsed to an int
            // later, both in SaveMessageData and for the notification id.
            Bundle messageData = new Bundle();
            messageData.putString(SaveMessageData.WEB_ID, data.get(SaveMessageData.WEB_ID));
            messageData.putString(SaveMessageData.SENDER, data.get(SaveMessageData.SENDER));
            messageData.putString(SaveMessageData.MESSAGE_HTML, data.get(SaveMessageData.MESSAGE_HTML));
            messageData.putString(SaveMessageData.TITLE, data.get(SaveMessageData.TITLE));
            messageData.putString(SaveMessageData.MESSAGE, data.get(SaveMessageData.MESSAGE));
            messageData.putString(SaveMessageData.SENT_TIME, DateTools.formatDateForSaveOldFormat(sentTime));
            messageData.putString(SaveMessageData.DELIVERY_TIME, DateTools.formatDateForSaveOldFormat(deliveryTime));

            // This callback runs only after SaveMessageData reports a successful insert, so a
            // failed save posts no notification and sends no refresh broadcasts.
            new SaveMessageData(getContentResolver(), () -> {

                notifySystem(data);

                getApplicationContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.semafor.DashboardInfoFragment.REFRESH_DASHBOARD_INFO"));
                getApplicationContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.NotificationFragmentPresenter.REFRESH_NUMBER_OF_MESSAGES"));
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageData);
        }
    }

    /**
     * Posts a high-priority notification with the message's title and text that opens the messages
     * screen and is dismissed on tap. Its id is the message's web id parsed to an int, so a later
     * notification with the same web id replaces the earlier one.
     */
    private void notifySystem(Map<String, String> data) {

        /*
         * Init intent
         * */
        final Intent messagesActivity = new Intent(getApplicationContext(), MessagesViewer.class);

        /*
         * Add intent to back stack
         * */
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // Adds the messages screen together with its declared parent activities, so going back
        // from it moves up through the app's screens rather than leaving the app.
        stackBuilder.addNextIntentWithParentStack(messagesActivity);

        /*
         * Init pending intent
         * */
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        /*
         * Android 8 and later post a notification only on a channel of the app
         * */
        final String channelId = "messages";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a duplicate, so running
            // this for every message is harmless.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, getString(R.string.title_messages), NotificationManager.IMPORTANCE_HIGH));
        }

        /*
         * Init notification builder
         * */
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId).setSmallIcon(R.mipmap.ic_launcher_transparent).setContentTitle(data.get(SaveMessageData.TITLE)).setContentText(data.get(SaveMessageData.MESSAGE)).setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(resultPendingIntent).setAutoCancel(true);

        /*
         * Notify
         * */
        NotificationManagerCompat.from(getApplicationContext()).notify(Integer.parseInt(data.get(SaveMessageData.WEB_ID)), builder.build());
    }
}
