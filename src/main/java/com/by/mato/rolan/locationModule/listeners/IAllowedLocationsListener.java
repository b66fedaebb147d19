package com.by.mato.rolan.locationModule.listeners;

/**
 * Listener that will provide results of allowed location detections
 */
public interface IAllowedLocationsListener {

    /**
     * Listener for allowed location pass result
     */
    void onLocationPass();

    /**
     * Listener for allowed location fail result
     */
    void onLocationDenied();

    /**
     * Listener for allowed location unknown result
     */
    void onUnknownLocation();
}
