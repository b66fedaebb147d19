// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging), which is
// not served here. Firebase's push channel cannot be reached from this machine: a test or run plays
// the host by calling onMessageReceived with a RemoteMessage. Written from the app's callers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A plain service, so a subclass can be created, started and bound like any other service.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    /**
     * Called with each push message that reaches the app. Overridden by the app.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
