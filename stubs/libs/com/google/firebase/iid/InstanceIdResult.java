// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid), which is not served here.
// Holds the token that FirebaseInstanceId hands back. Written from the app's callers.
package com.google.firebase.iid;

public final class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
