package com.by.mato.rolan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play services' location side, which Robolectric does not have: the settings check answers
 * from the device's location providers (on when GPS is on, else "resolution required"), and the
 * fused provider keeps the callbacks the app registers, so a test hands them fixes. Use with
 * {@code @Config(shadows = {LocationHost.Settings.class, LocationHost.Fused.class})}.
 */
public final class LocationHost {

    private LocationHost() {
    }

    private static final List<LocationCallback> CALLBACKS = Collections.synchronizedList(new ArrayList<>());

    /** Whether the app has asked for location updates and not stopped them. */
    public static boolean updatesRequested() {
        return !CALLBACKS.isEmpty();
    }

    /** A fix from the fused provider, handed to every registered callback on the main looper. */
    public static void fix(double latitude, double longitude, float accuracy) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        for (LocationCallback callback : new ArrayList<>(CALLBACKS)) {
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a location provider of the device on or off; Android tells the app with PROVIDERS_CHANGED. */
    public static void provider(String provider, boolean enabled) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(provider, enabled);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Implements(SettingsClient.class)
    public static class Settings {

        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? Tasks.forResult(new LocationSettingsResponse())
                    : Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
        }
    }

    @Implements(FusedLocationProviderClient.class)
    public static class Fused {

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            CALLBACKS.add(callback);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            CALLBACKS.remove(callback);
            return Tasks.forResult(null);
        }

        @Resetter
        public static void reset() {
            CALLBACKS.clear();
        }
    }
}
