// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps 16 API, not served
// here). The app reads only a marker's snippet. Written from the app's callers.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String snippet;

    public Marker(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }
}
