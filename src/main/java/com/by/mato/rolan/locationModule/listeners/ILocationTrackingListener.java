package com.by.mato.rolan.locationModule.listeners;

import android.location.Location;

/**
 * Listener that will provide {@link Location} updates
 */
public interface ILocationTrackingListener {

    /**
     * Listener for location update
     * @param location updated location
     */
    void onLocationUpdate(Location location);
}
