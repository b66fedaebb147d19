/*
 * Offers a single entry point that checks location settings and, once they pass, starts location
 * updates and shows a locating dialog. It then checks accuracy on each update until a check
 * passes, at which point it stops updates and dismisses the dialog. A failed settings check shows
 * a toast instead. Each step goes through the shared FusedLocationProvider instance.
 */
package com.by.mato.rolan.locationModule;

import android.content.Context;
import android.location.Location;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.locationModule.listeners.ILocationAccuracyListener;
import com.by.mato.rolan.locationModule.listeners.ILocationSettingsListener;
import com.by.mato.rolan.locationModule.listeners.ILocationTrackingListener;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;

public final class LocationModule {

    public static void checkDeviceLocation(Context context, FragmentManager fragmentManager){

        // Created before the check so that the same dialog instance can be shown and later
        // dismissed from the nested callbacks.
        final LocatingDeviceDialogFragment locatingDeviceDialogFragment = LocatingDeviceDialogFragment.newInstance();

        FusedLocationProvider.getFusedLocationProvider().checkLocationSettings(context, fragmentManager, new ILocationSettingsListener() {
            @Override
            public void onLocationSettingsPass() {

                FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();
                locatingDeviceDialogFragment.show(fragmentManager, LocatingDeviceDialogFragment.TAG);

                FusedLocationProvider.getFusedLocationProvider().startTracking(new ILocationTrackingListener() {
                    @Override
                    public void onLocationUpdate(Location location) {

                        // The accuracy check runs again on every update; the location argument is
                        // not read here.
                        FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {
                            @Override
                            public void onAccuracyPass() {
                                FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
                                locatingDeviceDialogFragment.dismiss();
                            }

                            // Neither onAccuracyFail nor onUnknownLocation does anything, so
                            // updates continue and the dialog stays open until a later update
                            // passes.
                            @Override
                            public void onAccuracyFail() {

                            }

                            @Override
                            public void onUnknownLocation() {

                            }
                        });
                    }
                });
            }

            @Override
            public void onLocationSettingsFail() {

                // Shown only when the user declines one of the settings dialogs.
                Toast.makeText(context, context.getResources().getString(R.string.location_provider_location_dissabled), Toast.LENGTH_LONG).show();
            }
        });

    }

}
