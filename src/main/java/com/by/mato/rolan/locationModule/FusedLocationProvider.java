/*
 * Keeps one process-wide provider that registers a FusedLocationCallback with the Play Services
 * fused client. It stores every location the callback accepts in a static field and broadcasts a
 * refresh action whenever that value is set or cleared. The stored value is filled only through
 * onSuccess, so startLocationUpdates must run, with both location permissions granted, before the
 * accuracy and allowed-area checks can see a location. Those checks report unknown, failing or
 * passing outcomes to caller listeners, and most public methods send exceptions to the error log
 * rather than throwing.
 */
package com.by.mato.rolan.locationModule;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.listeners.IAllowedLocationsListener;
import com.by.mato.rolan.locationModule.listeners.ILocationAccuracyListener;
import com.by.mato.rolan.locationModule.listeners.ILocationSettingsListener;
import com.by.mato.rolan.locationModule.listeners.ILocationTrackingListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Fused Location Provider singleton, starts and stops location updates and checks the last location
 */
public final class FusedLocationProvider implements OnSuccessListener<Location> {

    private static final String TAG = FusedLocationProvider.class.getSimpleName();
    /**
     * Set only by getInstance and never reset, so getFusedLocationProvider returns null until the
     * first getInstance call.
     */
    private static FusedLocationProvider instance;
    /**
     * Held weakly so the provider does not keep the first caller's context alive; getContext
     * returns null once it is collected, which is why the broadcasting paths check for null.
     */
    private final WeakReference<Context> weakReference;
    private final FusedLocationProviderClient locationProvider;
    private final FusedLocationSettings locationSettings;
    private final FusedLocationCheck checkLocationAppropriateness;
    private final FusedLocationCallback locationCallback;
    private static final Object INSTANCE_LOCK = new Object();
    /**
     * Only one tracking listener is kept; each startTracking call replaces it, and null stops
     * notifications.
     */
    private ILocationTrackingListener listener;
    /**
     * Static, so the last location is one shared value; onSuccess overwrites it and
     * deleteLastLocation sets it to null.
     */
    private static Location location;

    /**
     * Unlike getInstance, this never creates the provider.
     */
    public static FusedLocationProvider getFusedLocationProvider(){
        return instance;
    }

    private Context getContext() {
        return weakReference.get();
    }

    private ContentResolver getContentResolver(){
        return getContext().getContentResolver();
    }

    private FusedLocationProviderClient getLocationProvider() {
        return locationProvider;
    }

    private FusedLocationSettings getLocationSettings(){
        return locationSettings;
    }

    private FusedLocationCheck getCheckLocationAppropriateness() {
        return checkLocationAppropriateness;
    }

    private FusedLocationCallback getLocationCallback(){
        return locationCallback;
    }

    /**
     * Gets last stored location
     */
    public Location getLocation(){
        return location;
    }

    private ILocationTrackingListener getListener() {
        return listener;
    }

    /**
     * Deletes the last location and broadcasts a location refresh
     * @param context Activity or Fragment context
     */
    public void deleteLastLocation(Context context){
        // With null stored, checkLocationAccuracy reports an unknown location and
        // checkAllowedLocation calls onUnknownLocation until a new location arrives.
        FusedLocationProvider.location = null;
        if(context != null){
            // Same refresh action that onSuccess sends, so receivers of that broadcast re-read the
            // now-empty location.
            context.sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.REFRESH_LOCATION"));
        }
    }

    /**
     * Both the method-level synchronized and the INSTANCE_LOCK block serialize creation, so only
     * one provider is built; later calls ignore their context argument and return the first
     * instance.
     */
    public static synchronized FusedLocationProvider getInstance(Context context) {
        synchronized (INSTANCE_LOCK){
            if(instance == null){
                instance = new FusedLocationProvider(context);
            }
        }
        return instance;
    }

    private FusedLocationProvider(Context context){
        // weakReference must be assigned first because the following lines reach the context
        // through getContext and getContentResolver.
        weakReference = new WeakReference<>(context);
        locationProvider  = LocationServices.getFusedLocationProviderClient(getContext());
        locationSettings = new FusedLocationSettings(getContentResolver());
        checkLocationAppropriateness = new FusedLocationCheck(getContentResolver());
        // Passing this routes every location the callback accepts into onSuccess.
        locationCallback = new FusedLocationCallback(getContentResolver(), this);
    }

    /**
     * Callback on location obtained, stores it, broadcasts a refresh and notifies the tracking listener
     */
    @Override
    public void onSuccess(Location locationArg) {
        // Stored before the broadcast so receivers that call getLocation already see the new
        // value.
        location = locationArg;
        Context context = getContext();
        if(context != null){
            context.sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.REFRESH_LOCATION"));
        }
        if(getListener() != null){
            getListener().onLocationUpdate(getLocation());
        }
    }

    /**
     *
     * @param listener notified of location updates
     */
    public void startTracking(ILocationTrackingListener listener){
        // Only registers the listener; updates begin only through startLocationUpdates.
        this.listener = listener;
    }

    public void startLocationUpdates(){
        try {
            // Both coarse and fine permission must be granted; if either is missing the request is
            // skipped without any signal to the caller.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Results are delivered on the main looper, so the callback, onSuccess and the
                // tracking listener run on the UI thread.
                getLocationProvider().requestLocationUpdates(getLocationSettings().getLocationRequest(), getLocationCallback(), Looper.getMainLooper());
            }
        } catch (Exception e){
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "startLocationUpdates", e);
        }
    }

    public void stopLocationUpdates(){
        try{
            // Removing the same callback object that startLocationUpdates registered is what stops
            // its deliveries.
            getLocationProvider().removeLocationUpdates(getLocationCallback());
        }  catch (Exception e){
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "stopLocationUpdates", e);
        }
    }

    /**
     * Checks the device location settings
     * @param context activity or fragment context
     * @param listener notified of the settings check result
     */
    public void checkLocationSettings(Context context, FragmentManager fragmentManager, ILocationSettingsListener listener){
        try {
            getLocationSettings().checkLocationSettings(context, fragmentManager, listener);
        } catch (Exception e){
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "checkLocationSettings", e);
        }
    }

    /**
     * Checks whether the last location is known and accurate within 200 meters
     */
    public void checkLocationAccuracy(ILocationAccuracyListener listener){
        try {
            if (getLocation() == null) {
                createLocationReport();
                listener.onUnknownLocation();
            } else {
                // The comparison is strict, so an accuracy radius exactly equal to the threshold
                // passes; a report is made for unknown, failing or exceptional outcomes, never on
                // a pass.
                if (getLocation().getAccuracy() > BuildConfig.MINIMAL_LOCATION_ACCURACY) {
                    createLocationReport();
                    listener.onAccuracyFail();
                } else {
                    listener.onAccuracyPass();
                }
            }
        } catch (Exception e){
            createLocationReport();
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "checkLocationAccuracy", e);
        }
    }

    /**
     * In case location is not determined or inaccurate, create a report of the device location state and send it to Bugsnag
     */
    private void createLocationReport(){
        HashMap<String, String> locationReport = new HashMap<>();

        // Settings.Secure.getInt with default 0 yields "false" when the key is absent.
        locationReport.put("is_mobile_on", Boolean.toString(Settings.Secure.getInt(getContext().getContentResolver(), "mobile_data", 0) == 1));
        locationReport.put("is_wifi_on", Boolean.toString(Settings.Secure.getInt(getContext().getContentResolver(), "wifi_on", 0) == 1));
        LocationManager locationManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null){
            locationReport.put("is_gps_on", Boolean.toString(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)));
        } else {
            locationReport.put("is_gps_on", "Cannot be checked");
        }
        // Recorded as accuracy over threshold, for example an accuracy of 12.5 becomes "12.5/"
        // followed by the threshold value.
        locationReport.put("accuracy", getLocation() != null ? getLocation().getAccuracy() + "/" + BuildConfig.MINIMAL_LOCATION_ACCURACY : "Cannot be checked");
        // The breadcrumb is left before the notification so Bugsnag attaches this device state to
        // the report sent on the next line.
        Bugsnag.leaveBreadcrumb("Location data", BreadcrumbType.LOG, locationReport);
        ErrorLogHelper.notifyBugsnag(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "checkLocationAccuracy().createLocationReport()", "Location data");
    }

    /**
     * Checks if the location is allowed within predefined radius
     */
    public void checkAllowedLocation(Context context, IAllowedLocationsListener listener) {
        try {
            // Without a stored location FusedLocationCheck is not called at all.
            if (getLocation() == null) {
                listener.onUnknownLocation();
            } else {
                // FusedLocationCheck calls onLocationPass for the first predefined location whose
                // radius contains the point and onLocationDenied if none does, including when
                // there are no predefined locations; this adapter forwards each outcome to the
                // caller's listener.
                getCheckLocationAppropriateness().checkLocation(context,
                        getLocation(), new FusedLocationCheck.IFusedLocationCheckListener() {
                            @Override
                            public void onLocationPass() {
                                listener.onLocationPass();
                            }

                            @Override
                            public void onLocationDenied() {
                                listener.onLocationDenied();
                            }
                        });
            }
        } catch (Exception e){
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "checkAllowedLocation", e);
        }
    }
}
