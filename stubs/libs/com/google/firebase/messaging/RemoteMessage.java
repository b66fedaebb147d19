// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging), which is not served
// here. Carries what a push carries for the app: its data map and the time it was sent. Written from
// the app's callers.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message, built from its data payload and its sent time in milliseconds.
 */
public final class RemoteMessage {

    private final Map<String, String> data;
    private final long sentTime;

    public RemoteMessage(Map<String, String> data, long sentTime) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }
}
