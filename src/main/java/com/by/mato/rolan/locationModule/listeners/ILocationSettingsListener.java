package com.by.mato.rolan.locationModule.listeners;

/**
 * Listener that will provide test results for device readiness
 */
public interface  ILocationSettingsListener {
    /**
     * Listener informing application that location services are turned on, and ready for use
     */
    void onLocationSettingsPass();

    /**
     * Listener for location settings fail,
     * <p>usually caused by disabled location service, or if accuracy is too low
     */
    void onLocationSettingsFail();
}
