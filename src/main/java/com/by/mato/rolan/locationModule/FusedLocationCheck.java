package com.by.mato.rolan.locationModule;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.dataObjects.LocationSingleton;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;

/**
 * Class that checks whether a location lies within one of the predefined locations.
 */
final class FusedLocationCheck {
    private static final String TAG = FusedLocationCheck.class.getSimpleName();

    private ContentResolver getContentResolver() {
        return contentResolver;
    }

    private final ContentResolver contentResolver;

    FusedLocationCheck(ContentResolver contentResolver){
        this.contentResolver = contentResolver;
    }

    /**
     * Checks if the current location is within the radius of any predefined location
     * @param context context of the activity/Fragment
     * @param location location to be checked
     * @param listener listener for appropriate/non appropriate locations
     */
    void checkLocation(Context context, Location location, IFusedLocationCheckListener listener){
        // Passes at the first predefined location whose radius contains the point. It is denied
        // when none does or the list is empty. On an exception neither listener method is called.
        try {
            Double minDistance = null;
            for (LocationData locationData : LocationSingleton.getLocations()) {
                // The provider name only labels this constructed Location; only its coordinates
                // are used.
                Location predefinedLocation = new Location("pre_defined");
                predefinedLocation.setLatitude(locationData.getLatitude());
                predefinedLocation.setLongitude(locationData.getLongitude());
                // distanceTo returns meters, so getRadius() is compared as meters.
                double distance = predefinedLocation.distanceTo(location);
                if (minDistance == null || minDistance > distance) {
                    minDistance = distance;
                }
                if (distance <= locationData.getRadius()) {
                    listener.onLocationPass();
                    return;
                }
            }
            listener.onLocationDenied();
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "checkLocation", e);
        }
    }

    /**
     * listener should notify the appropriateness of a location
     */
    public interface IFusedLocationCheckListener{
        void onLocationPass();
        void onLocationDenied();
    }
}
