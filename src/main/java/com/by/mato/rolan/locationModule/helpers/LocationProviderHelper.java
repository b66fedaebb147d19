package com.by.mato.rolan.locationModule.helpers;

import android.content.Context;
import android.location.LocationManager;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;

/**
 * Holds only static methods. The private constructor blocks instances.
 */
public final class LocationProviderHelper {
    private static final String TAG = LocationProviderHelper.class.getSimpleName();

    /**
     * Private constructor because this is only static class, no instances of this class are allowed
     */
    private LocationProviderHelper(){
    }

    /**
     * Check if provider is ready, or if we need to dislpay setting dialog to the user
     */
    public static void checkLocationProvider (Context context, LocationProviderListener listener){
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // GPS is checked first, so it counts as ready whether or not network is on.
                // Network alone reports an accuracy failure. Neither enabled, or no
                // LocationManager, reports a provider failure. Exactly one callback runs per call.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    listener.onProviderReady();
                } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    listener.onGPSAccuracyLocationFail();
                } else {
                    listener.onProviderFail();
                }
            } else {
                listener.onProviderFail();
            }
        } catch (Exception e){
            // When an exception is thrown, no listener method is called; the error is only logged.
            ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "checkLocationProvider", e);
        }
    }

    /**
     * Listener for providing results of checking location providers
     */
    public interface LocationProviderListener {
        /**
         * Device is ready for location detection and receiving location updates
         */
        void onProviderReady();

        /**
         * Device isn't ready for location detection, usually this means that location services are disabled
         */
        void onProviderFail();

        /**
         * Device isn't ready wor location detection because accuracy is too low, this usually happens if we detected network provider
         */
        void onGPSAccuracyLocationFail();

        }

}
