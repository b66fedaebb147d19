/*
 * Feeds hand-built Firebase pushes to the app's messaging service in Robolectric and checks what
 * each kind of push causes. push turns alternating keys and values into a RemoteMessage and calls
 * onMessageReceived on a newly created service. requestedJob reads back the sync extras that the
 * shadow content resolver recorded for the app account. Sync pushes are checked by the job number
 * they request. The update push is checked by the stored flag and the dialog on a logged-in main
 * screen, and the message push by its notification, that notification's channel and the screen a
 * tap on it opens.
 */
package com.by.mato.rolan.firebaseCloudMessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.semafor.MessagesViewer;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.updateAppModul.view.alertDialogs.UpdateAppDialogFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.HashMap;
import java.util.Map;

/** Push messages as Firebase hands them to the messaging service. */
public class FirebaseCloudMessagingServiceTest extends AppTest {

    /**
     * Arguments alternate between key and value, so push("a", "1", "b", "2") gives {a=1, b=2}; an
     * odd count throws ArrayIndexOutOfBoundsException when the last key is read.
     */
    private static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each push builds and creates a new service instance, so nothing is carried over in the
        // service object between pushes; the message's sent time is set one minute in the past.
        Robolectric.buildService(FirebaseCloudMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, System.currentTimeMillis() - 60000));
    }

    private static int requestedJob() {
        // This is the recorded sync status for the app account under that authority; syncExtras
        // stays null until some sync has been requested, and then this method returns -1.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(AccountHelper.getAccount(), "com.by.rolan.epro.contentprovider");
        return status.syncExtras == null ? -1 : status.syncExtras.getInt(SyncJob.SYNC_JOB);
    }

    @Test
    public void syncPushesRequestTheirSync() {
        // Each job is pushed as its numeric value and must come straight back as the requested
        // job, so every pass overwrites the previous request.
        for (SyncJob job : new SyncJob[]{SyncJob.FULL_DB_SYNC, SyncJob.ACTIVITY_SYNC, SyncJob.MECHANICAL_REPORT_SYNC, SyncJob.CHECK_DEVICE_ONLINE_STATUS}) {
            push("updateType", String.valueOf(job.getValue()));
            assertEquals(job.getValue(), requestedJob());
        }
        // A type the app does not know is dropped.
        push("updateType", "1");
        // Type 1 requests no sync, so the extras still hold the last job of the loop,
        // CHECK_DEVICE_ONLINE_STATUS.
        assertEquals(SyncJob.CHECK_DEVICE_ONLINE_STATUS.getValue(), requestedJob());
    }

    @Test
    public void updatePushStoresTheUpdateAndAsksForTheDialog() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // Type 100 carries the apk description as a JSON string inside the flat data map.
        push("updateType", "100", "android_apk_info", "{\"update_is_required\":true,\"version_name\":\"2.33.0\",\"version_code\":390}");
        assertTrue(ApplicationSingleton.isUpdateRequired());
        // The dialog is looked up by its tag on the main activity, and the check is polled for up
        // to 5000 ms because it need not be there at once.
        assertTrue(AppDriver.settle(() -> AppDriver.dialog(main, UpdateAppDialogFragment.TAG) != null, 5000));
    }

    @Test
    public void messagePushIsStoredAndItsNotificationOpensTheMessages() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        // The web_id value 77 is the id under which the notification is looked up below.
        push("updateType", "1000", "web_id", "77", "sender", "Pisarna", "title", "Sestanek",
                "message", "Jutri ob 8h", "message_html", "<p>Jutri ob 8h</p>");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is polled for up to 5000 ms before it is read.
        assertTrue(AppDriver.settle(() -> shadowOf(manager).getNotification(77) != null, 5000));
        Notification notification = shadowOf(manager).getNotification(77);
        assertEquals("Sestanek", shadowOf(notification).getContentTitle().toString());
        // Android 8 and later show a notification only on a channel the app has created.
        assertNotNull(manager.getNotificationChannel(String.valueOf(notification.getChannelId())));

        // Sending the content PendingIntent starts an activity, and started waits up to 5000 ms
        // for its intent.
        notification.contentIntent.send();
        Intent opened = AppDriver.started(5000);
        assertEquals(MessagesViewer.class.getName(), opened.getComponent().getClassName());
        // The activity is launched from the captured intent so that its view text can be searched
        // for the message title.
        assertTrue(AppDriver.texts(AppDriver.launch(opened).getWindow().getDecorView()).contains("Sestanek"));
    }
}
