/*
 * Host stand-in for Android's AndroidHttpClient, from the optional org.apache.http.legacy library
 * that Robolectric's SDK 35 host does not ship (the Apache types come from the test dependency
 * httpclient). Volley.newRequestQueue names it on a branch for Android 2.2 and older that never
 * runs; the JVM checks such types when it loads the method, so only the name is needed.
 */
package android.net.http;

import org.apache.http.client.HttpClient;

public abstract class AndroidHttpClient implements HttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        throw new UnsupportedOperationException("Android 2.2 and older only");
    }
}
