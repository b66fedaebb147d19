// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps 16 API, not served
// here). There are no map services to load, so initialising always succeeds. Written from the
// app's callers.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
