package com.by.mato.rolan.locationModule;

import android.content.ContentResolver;
import android.location.Location;
import android.os.SystemClock;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Creates a FusedLocation Callback and updates the locations it receives
 */
final class FusedLocationCallback extends LocationCallback {
    private static final String TAG = FusedLocationCallback.class.getSimpleName();
    private final ContentResolver contentResolver;
    private final OnSuccessListener<Location> listener;
    /**
     * Updated only when a fix passes isBestLocation, so it is also the reference the next fix is
     * judged against.
     */
    private Location lastKnownLocation;

    private ContentResolver getContentResolver() {
        return contentResolver;
    }

    Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    private OnSuccessListener<Location> getListener() {
        return listener;
    }

    public FusedLocationCallback(ContentResolver contentResolver, OnSuccessListener<Location> listener){
        this.contentResolver = contentResolver;
        this.listener = listener;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }
        try {
            // Takes the first acceptable location
            for (Location location : locationResult.getLocations()) {
                if(isBestLocation(location)){
                    lastKnownLocation = location;
                    // The break limits each batch to at most one accepted fix and one listener
                    // call.
                    getListener().onSuccess(getLastKnownLocation());
                    break;
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "onLocationResult", e);
        }
    }

    /**
     * A fix is accepted when there is no earlier fix with accuracy, or its accuracy radius is no
     * larger, or it is worse by at most 10 m. Otherwise it needs an estimated travel of at least
     * 20 m. Null or failing input is rejected.
     */
    private boolean isBestLocation(Location newLocation) {
        if(newLocation == null){
            return false;
        }
        try {
            if (getLastKnownLocation() == null || !getLastKnownLocation().hasAccuracy()) {
                // We don't have accuracy for our saved location... Probably first check
                return true;
            }
            // Newer than the last known location
            boolean isSignificantlyNewer = newLocation.getTime() > getLastKnownLocation().getTime();
            // More accurate than the last known location
            boolean isMoreAccurate = newLocation.getAccuracy() < getLastKnownLocation().getAccuracy();
            if (isSignificantlyNewer && isMoreAccurate) {
                return true;
            }
            // Positive means the new fix is more accurate. With an earlier 15 m, a new 22 m gives
            // -7 and passes the 10 m rule, while a new 30 m gives -15 and falls through to the
            // distance check.
            float accuracyDiff = getLastKnownLocation().getAccuracy() - newLocation.getAccuracy();
            // At least as accurate as the last known location
            if(accuracyDiff >= 0){
                return true;
            }
            // Accuracy within 10 meters of the last known location is good
            if(accuracyDiff * -1 <= FusedLocationSettings.MAX_ACCURACY_DELTA){
                return true;
            }
            // Good if the estimated travel distance since the last location is at least 20 meters
            long timeDeltaInSeconds = getLocationDeltaTimeInSeconds();
            // Mean speed in m/s times elapsed seconds. Speeds 2 and 4 over 10 s give 30 m, which
            // passes. Zero speed or under a second elapsed gives 0, which is rejected.
            float estimatedDistanceInMeters = ((getLastKnownLocation().getSpeed() + newLocation.getSpeed()) / 2) * timeDeltaInSeconds;
            if(estimatedDistanceInMeters == 0){
                return false;
            }else{
                return estimatedDistanceInMeters >= FusedLocationSettings.MIN_DISTANCE_DELTA;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "isBestLocation", e);
            return false;
        }
    }

    /**
     * Calculates the time elapsed since the last location update
     */
    private long getLocationDeltaTimeInSeconds(){
        try {
            // The nanosecond difference is truncated to whole seconds, e.g. 2.9e9 ns gives 2.
            // Without an earlier fix it returns 20000 s.
            return (getLastKnownLocation() != null) ? (SystemClock.elapsedRealtimeNanos() - getLastKnownLocation().getElapsedRealtimeNanos()) / 1000000000L
                    : 20000L;
        } catch (Exception e){
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "getLocationDeltaTimeInSeconds", e);
            return 20000L;
        }
    }
}
