/*
 * Process-wide holder of the Volley request queue. getInstance creates the queue once from the
 * given context. The static addJsonRequest and cancelRequest use that same queue, so getInstance
 * must be called before either of them.
 */
package com.by.mato.rolan.syncModule.restClient;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.tools.dateTime.Stopwatch;

public final class VolleyRequestQueueSingleton {

    private static RequestQueue requestQueue;

    private static final Object INSTANCE_LOCK = new Object();
    private static VolleyRequestQueueSingleton instance;

    private final Context applicationContext;

    private Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static synchronized VolleyRequestQueueSingleton getInstance(Context context) {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new VolleyRequestQueueSingleton(context);
            }
        }

        return instance;
    }

    private VolleyRequestQueueSingleton(Context context) {
        applicationContext = context;
        requestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    public static Stopwatch addJsonRequest(JsonObjectRequest request) {
        return addJsonRequest(request, null);
    }

    /**
     * A null request is not queued, but a new Stopwatch is still returned; the tag set here is the
     * one cancelRequest matches.
     */
    public static Stopwatch addJsonRequest(JsonObjectRequest request, String tag) {
        if (request != null) {
            request.setTag(tag);
            requestQueue.add(request);
            ErrorLogHelper.inform(ErrorGroup.REST_CLIENT.getText(), "addJsonRequest", tag);
        }

        return new Stopwatch();
    }

    /**
     * Cancels every queued or running request whose tag equals requestTag.
     */
    public static void cancelRequest(String requestTag) {
        requestQueue.cancelAll(requestTag);
    }
}
