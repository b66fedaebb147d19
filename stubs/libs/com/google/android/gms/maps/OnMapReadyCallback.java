// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps 16 API, not served
// here). Written from the app's callers.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
