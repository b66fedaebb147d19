/*
 * Volley retry policy that gives each attempt a 10000 ms initial timeout, with Volley's default
 * retry count and backoff multiplier.
 */
package com.by.mato.rolan.syncModule.restClient;

import com.android.volley.DefaultRetryPolicy;

public final class EproRetryPolicy extends DefaultRetryPolicy {

    private static final int DEFAULT_TIMEOUT = 10000;

    public EproRetryPolicy() {
        super(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
