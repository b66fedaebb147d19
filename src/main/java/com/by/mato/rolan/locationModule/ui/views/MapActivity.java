/*
 * Shows the device's position on a Google map and fills four text views with the time, accuracy,
 * coordinates and speed of each location fix. The map fragment from the layout loads
 * asynchronously and then calls onMapReady. That method stores the map, turns on the my-location
 * layer when both location permissions are held, and registers updateLocation with the shared
 * FusedLocationProvider. Updates are started in onResume and stopped in onPause. The camera is
 * centred on the first fix that passes the provider's accuracy check; later fixes only refresh the
 * text.
 */
package com.by.mato.rolan.locationModule.ui.views;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.listeners.ILocationAccuracyListener;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocationPermissionDeniedDialogFragment;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public final class MapActivity extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>>
        implements OnMapReadyCallback {

    private static final String TAG = "MapActivity";

    /**
     * Stays true until a fix passes the accuracy check in updateLocation. While it is true, every
     * incoming fix starts another accuracy check.
     */
    private boolean isFirstLocation = true;
    /**
     * Set in onMapReady before updateLocation is registered as the tracking callback, so the
     * camera move in updateLocation runs against a stored map.
     */
    private GoogleMap map;

    private GoogleMap getMap() {
        return map;
    }

    private void setMap(GoogleMap map) {
        this.map = map;
    }

    /**
     * Created empty in onMapReady.
     */
    private ArrayList<Circle> circles;

    private ArrayList<Circle> getCircles() {
        return circles;
    }

    private void setCircles(ArrayList<Circle> circles) {
        this.circles = circles;
    }

    @Override
    public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
        return null;
    }

    @Override
    protected void setViewLayout() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_map_all;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both coarse and fine location must be granted. If either is missing, the system
        // permission request is shown instead of starting updates.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RequestPermissions();
        } else {
            FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();
        }
    }

    /**
     * Lets onRequestPermissionsResult recognise the request made by RequestPermissions.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 1;

    private void RequestPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The denial dialog appears only for this request code, with at least two results, where
        // coarse at index 0 or fine at index 1 was refused. For example, results {GRANTED, DENIED}
        // for {COARSE, FINE} show it, while two grants show nothing.
        if (REQUEST_PERMISSIONS_REQUEST_CODE == requestCode && permissions.length >= 2 && grantResults.length >= 2 &&
                ((permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] != PackageManager.PERMISSION_GRANTED) ||
                        (permissions[1].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[1] != PackageManager.PERMISSION_GRANTED))) {
            LocationPermissionDeniedDialogFragment.newInstance().show(getSupportFragmentManager(), LocationPermissionDeniedDialogFragment.TAG);
        }
    }

    @Override
    protected String getActivityTitle() {
        return "Lokacija naprave";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the start in onResume, so the provider stops delivering fixes while the screen
        // is paused.
        FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Any failure here is sent to the error log under LOCATION_PROVIDER instead of
        // propagating.
        try {
            setMap(googleMap);
            setCircles(new ArrayList<>());
            // setMyLocationEnabled needs the location permissions, so without both the layer stays
            // off and permission is requested instead.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                RequestPermissions();
            } else {
                getMap().setMyLocationEnabled(true);
            }

            getMap().setBuildingsEnabled(false);
            getMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // updateLocation becomes the callback for each later fix from the provider.
            FusedLocationProvider.getFusedLocationProvider().startTracking(this::updateLocation);
            // The provider's stored fix, if any, is shown at once, so the screen does not wait for
            // the next update.
            Location lastLocation = FusedLocationProvider.getFusedLocationProvider().getLocation();
            if (lastLocation != null) {
                updateLocation(lastLocation);
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getApplicationContext().getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "onMapReady", e);
        }
    }

    private void updateLocation(Location location) {
        try {
            if (isFirstLocation) {
                // The camera moves only when the provider reports the accuracy as passing. On
                // failure or unknown location nothing happens and isFirstLocation stays true, so
                // the next fix repeats the check.
                FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {
                    @Override
                    public void onAccuracyPass() {
                        // The camera uses the provider's current fix at the moment the check
                        // passes, not the location given to updateLocation, at zoom level 18.
                        Location passedLocation = FusedLocationProvider.getFusedLocationProvider().getLocation();
                        getMap().moveCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(passedLocation.getLatitude(), passedLocation.getLongitude()), 18.0F));
                        isFirstLocation = false;
                    }

                    @Override
                    public void onAccuracyFail() {

                    }

                    @Override
                    public void onUnknownLocation() {

                    }
                });
            }
            StringBuilder sb = new StringBuilder();
            // One format serves both accuracy and speed. With HALF_DOWN and at least one fraction
            // digit, an accuracy of 4.25 shows as "4.2 m" and 5 shows as "5.0 m".
            DecimalFormat df = new DecimalFormat("#.#");
            // The fix time is milliseconds since the epoch, shown as date and time to the second.
            ViewDSL.Element.begin(findViewById(R.id.location_time_text)).setTextView()
                    .setText(DateTools.formatDate("yyyy-MM-dd HH:mm:ss", new Date(location.getTime())));
            df.setRoundingMode(RoundingMode.HALF_DOWN);
            df.setMinimumFractionDigits(1);
            sb.append(df.format(location.getAccuracy())).append(" m");
            ViewDSL.Element.begin(findViewById(R.id.accuracy_text)).setTextView().setText(sb.toString());
            // The builder is emptied before each reuse so the texts do not run together.
            sb.setLength(0);
            sb.append("N ").append(location.getLatitude()).append(", E ").append(location.getLongitude());
            ViewDSL.Element.begin(findViewById(R.id.coordinates_text)).setTextView().setText(sb.toString());
            sb.setLength(0);
            sb.append(df.format(location.getSpeed())).append(" m/s");
            ViewDSL.Element.begin(findViewById(R.id.speed_text)).setTextView().setText(sb.toString());
        } catch (Exception e) {
            ErrorLogHelper.reportError(getApplicationContext().getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "updateLocation", e);
        }
    }

}
