// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps 16 API, not served
// here). The app only keeps a list of this type and draws none, so it has no members.
package com.google.android.gms.maps.model;

public final class Circle {
}
