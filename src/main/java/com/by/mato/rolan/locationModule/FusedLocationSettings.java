/*
 * Checks whether the device's location settings can serve a high-accuracy location request, using
 * the Play services settings client, and reports the outcome to an ILocationSettingsListener. A
 * successful check calls the listener at once. A RESOLUTION_REQUIRED failure hands off to
 * LocationProviderHelper, which inspects the GPS and network providers. That step either passes or
 * shows one of two dialogs: the positive button opens the system location settings, and the
 * negative button reports failure. The class also holds the update timing and the package-visible
 * filter thresholds, and it logs setup exceptions through ErrorLogHelper using the resolver given
 * at construction.
 */
package com.by.mato.rolan.locationModule;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.helpers.LocationProviderHelper;
import com.by.mato.rolan.locationModule.listeners.ILocationSettingsListener;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocationProviderDisabledDialogFragment;
import com.by.mato.rolan.locationModule.ui.alertDialogs.TurnOnGPSLocationAccuracyDialogFragment;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

final class FusedLocationSettings {
    /**
     * Passed to reportError as the source name, so logged errors are attributed to this class.
     */
    private static final String TAG = FusedLocationSettings.class.getSimpleName();

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final int UPDATE_INTERVAL = 5000;

    /** The fastest rate for active location updates. Updates will never be more frequent than this value.*/
    private static final int FAST_INTERVAL = UPDATE_INTERVAL / 5;

    /**
     * The minimum estimated travel in meters since the last known location for a less accurate
     * fix to be accepted.
     * <p>Used to filter irrelevant locations*/
    static final int MIN_DISTANCE_DELTA = 20;

    /**
     * The maximum age of a location retrieved from {@link android.location.LocationProvider}.
     * <p>Used to filter outdated locations.
     * <p>The value should be provided in milliseconds
     * */
    static final int MAX_LOCATION_AGE = 20 * 1000;

    /**
     * The maximum accuracy difference between consecutive location updates.
     * <p>Used to filter inaccurate locations.
     * <p>The value should be provided in meters
     * */
    static final int MAX_ACCURACY_DELTA = 10;

    /** The desired priority of a location update request.*/
    private static final int PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;

    /**
     * Held only so that exceptions raised in checkLocationSettings can be written to the error
     * log.
     */
    private final ContentResolver contentResolver;

    @NonNull
    private ContentResolver getContentResolver() {
        return contentResolver;
    }

    FusedLocationSettings(@NonNull ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * The result arrives asynchronously through the listener after the settings task completes,
     * not by the time this method returns.
     */
    void checkLocationSettings(final @NonNull Context context, final @NonNull FragmentManager fragmentManager, final @NonNull ILocationSettingsListener listener) {
        try {

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(getLocationRequest());
            builder.addLocationRequest(getLocationRequest());
            LocationSettingsRequest locationSettingsRequest = builder.build();

            // The check runs in the background, and the completion listener below is invoked later
            // with its outcome.
            SettingsClient settingsClient = LocationServices.getSettingsClient(context);
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);

            task.addOnCompleteListener(task1 -> {
                try {
                    // getResult(ApiException.class) rethrows the task's failure as ApiException,
                    // which is how the status code reaches the catch block.
                    LocationSettingsResponse response = task1.getResult(ApiException.class);
                    if (response != null){
                        // All location settings are satisfied.
                        listener.onLocationSettingsPass();
                    }

                } catch (ApiException e) {

                    final int statusCode = e.getStatusCode();

                    // RESOLUTION_REQUIRED means the user could change the settings, so the
                    // providers are inspected here instead of failing outright.
                    if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {

                        // The helper calls onProviderReady if GPS is enabled,
                        // onGPSAccuracyLocationFail if only the network provider is, and
                        // onProviderFail otherwise, including when no LocationManager is
                        // available.
                        LocationProviderHelper.checkLocationProvider(context, new LocationProviderHelper.LocationProviderListener() {
                            @Override
                            public void onProviderReady() {
                                listener.onLocationSettingsPass();
                            }

                            @Override
                            public void onProviderFail() {

                                // Reached when neither provider is enabled or the LocationManager
                                // is missing.
                                LocationProviderDisabledDialogFragment locationProviderDisabledDialogFragment = LocationProviderDisabledDialogFragment.newInstance(new LocationProviderDisabledDialogFragment.DialogCallbackListener() {
                                    @Override
                                    public void onNegativeButtonClick() {
                                        listener.onLocationSettingsFail();
                                    }

                                    @Override
                                    public void onPositiveButtonClick() {
                                        // Opening settings does not call the listener, so a change
                                        // the user makes there is only noticed by a later
                                        // checkLocationSettings call.
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        context.startActivity(intent);
                                    }
                                });
                                locationProviderDisabledDialogFragment.show(fragmentManager, LocationProviderDisabledDialogFragment.TAG);
                            }

                            @Override
                            public void onGPSAccuracyLocationFail() {
                                // Reached when only the network provider is enabled and the
                                // request asks for high accuracy.
                                TurnOnGPSLocationAccuracyDialogFragment turnOnGPSLocationAccuracyDialogFragment = TurnOnGPSLocationAccuracyDialogFragment.newInstance(new TurnOnGPSLocationAccuracyDialogFragment.DialogCallbackListener() {
                                    @Override
                                    public void onNegativeButtonClick() {
                                        listener.onLocationSettingsFail();
                                    }

                                    @Override
                                    public void onPositiveButtonClick() {

                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        context.startActivity(intent);
                                    }
                                });
                                turnOnGPSLocationAccuracyDialogFragment.show(fragmentManager, TurnOnGPSLocationAccuracyDialogFragment.TAG);

                            }
                        });
                    }
                }
            });

        } catch (Exception exception) {
            // This catch only covers building and starting the check; exceptions inside the
            // completion callback happen later, outside this try block.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "checkLocationSettings", exception);
        }
    }

    /**
     * Creates location request with predefined values for setting location tracker
     * @return {@link LocationRequest}
     */
    LocationRequest getLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        // UPDATE_INTERVAL is 5000 ms, so updates are requested roughly every 5 seconds.
        locationRequest.setInterval(UPDATE_INTERVAL);
        // FAST_INTERVAL is 5000 / 5 = 1000 ms, so updates from other requesters can arrive up to
        // once a second.
        locationRequest.setFastestInterval(FAST_INTERVAL);
        locationRequest.setPriority(PRIORITY);
        return locationRequest;
    }
}
