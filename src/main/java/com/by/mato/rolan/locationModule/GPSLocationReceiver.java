package com.by.mato.rolan.locationModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Listens for location provider changes (android.location.PROVIDERS_CHANGED). When GPS is turned
 * off, the last stored fix is deleted, so no clock-in or report uses a stale location, and the
 * location views are told to refresh.
 */
public final class GPSLocationReceiver extends BroadcastReceiver {

    public GPSLocationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            FusedLocationProvider.getFusedLocationProvider().deleteLastLocation(context);
        }
    }
}
