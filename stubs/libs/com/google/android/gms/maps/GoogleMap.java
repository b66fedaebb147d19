// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps 16 API, not served here:
// 17 is built on AndroidX). Draws nothing; it keeps the settings and camera moves that the app
// makes so the app's code runs. Written from the app's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private int mapType = MAP_TYPE_NORMAL;
    private CameraUpdate camera;

    GoogleMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        this.buildingsEnabled = enabled;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public void moveCamera(CameraUpdate update) {
        this.camera = update;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
