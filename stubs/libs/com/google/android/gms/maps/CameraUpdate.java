// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps 16 API, not served
// here). A camera move: the point to centre on and the zoom level. Written from the app's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
