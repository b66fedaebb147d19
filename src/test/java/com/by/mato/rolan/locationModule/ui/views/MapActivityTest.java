/*
 * Checks MapActivity in two cases, each starting with a login and a launch through AppDriver. When
 * the location permissions are granted, a fix handed to the fused provider's onSuccess is shown as
 * accuracy, coordinates and speed in the activity's text views. When both permissions are refused
 * in the activity's own permission request, a dialog explaining the refusal appears.
 */
package com.by.mato.rolan.locationModule.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.widget.TextView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocationPermissionDeniedDialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** MapActivity shows each location fix that the fused provider hands the app. */
public class MapActivityTest extends AppTest {

    @Test
    public void fixIsShownWithItsAccuracyCoordinatesAndSpeed() {
        AppDriver.login("ana.novak@example.com", "ana123");
        // Here the permissions are granted before launch, while the denial test below leaves them
        // ungranted and answers the activity's request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MapActivity map = AppDriver.launch(MapActivity.class, new Intent());

        Location fix = new Location("fused");
        fix.setLatitude(46.0569);
        fix.setLongitude(14.5058);
        // An accuracy of 12.34 is shown with one decimal, as "12.3 m".
        fix.setAccuracy(12.34f);
        fix.setSpeed(1.5f);
        fix.setTime(System.currentTimeMillis());
        FusedLocationProvider.getFusedLocationProvider().onSuccess(fix);
        AppDriver.settle(() -> true, 0);

        // Accuracy, coordinates and speed are each read from their own text view and compared as
        // whole strings, units and prefixes included.
        assertEquals("12.3 m", text(map, R.id.accuracy_text));
        assertEquals("N 46.0569, E 14.5058", text(map, R.id.coordinates_text));
        assertEquals("1.5 m/s", text(map, R.id.speed_text));
    }

    @Test
    public void deniedLocationIsExplained() {
        AppDriver.login("ana.novak@example.com", "ana123");
        MapActivity map = AppDriver.launch(MapActivity.class, new Intent());
        // The launch makes the activity ask for permissions, and the last request supplies the
        // request code and the permission names to answer.
        ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        // One PERMISSION_DENIED result is given for each of the two requested permissions.
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppDriver.settle(() -> true, 0);
        assertNotNull(AppDriver.dialog(map, LocationPermissionDeniedDialogFragment.TAG));
    }

    /**
     * Reads a TextView's text as a String for the assertions.
     */
    private static String text(MapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }
}
