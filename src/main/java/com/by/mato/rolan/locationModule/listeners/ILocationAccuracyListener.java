package com.by.mato.rolan.locationModule.listeners;

/**
 * Listener that will provide result pass / fail for test of minimal required location accuracy.
 *
 */
public interface ILocationAccuracyListener {

    /**
     * Listener for accuracy pass result
     */
    void onAccuracyPass();

    /**
     * Listener for accuracy fail result
     */
    void onAccuracyFail();

    /**
     * Listener for unknown location result
     */
    void onUnknownLocation();
}
