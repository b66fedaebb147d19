// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid), which is not served here.
// Firebase's servers cannot be reached from this machine, so the token is made on the device: a
// random UUID, kept with its creation time in the app's SharedPreferences, so it stays the same
// until the app's data is cleared. It is handed back through a completed Task of the served
// play-services-tasks. Written from the app's callers.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final String PREFERENCES = "com.google.firebase.iid";
    private static final String TOKEN = "token";
    private static final String CREATION_TIME = "creation_time";

    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Binds to the running application, as Firebase does without being handed a context.
     */
    public static FirebaseInstanceId getInstance() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return new FirebaseInstanceId(application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(getToken()));
    }

    /**
     * Milliseconds since the epoch at which the token was made.
     */
    public long getCreationTime() {
        getToken();
        return preferences.getLong(CREATION_TIME, 0L);
    }

    private String getToken() {
        synchronized (FirebaseInstanceId.class) {
            String token = preferences.getString(TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(TOKEN, token).putLong(CREATION_TIME, System.currentTimeMillis()).commit();
            }
            return token;
        }
    }
}
