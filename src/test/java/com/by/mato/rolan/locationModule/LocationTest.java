/*
 * Tests the location flow behind a clock-in on the main screen, with LocationHost shadows for
 * settings and for the fused client. Through these shadows the tests push fixes, switch providers
 * and check whether updates are requested. main logs in and grants both location permissions, and
 * longPress starts a clock-in on a named dashboard row, which starts the location flow. The first
 * test follows a poor fix, a good fix, the stored location row and GPS being turned off. The
 * second follows the dialogs shown when GPS is off and when only the network provider is on.
 */
package com.by.mato.rolan.locationModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.LocationHost;
import com.by.mato.rolan.R;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocationProviderDisabledDialogFragment;
import com.by.mato.rolan.locationModule.ui.alertDialogs.TurnOnGPSLocationAccuracyDialogFragment;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Fixes from the fused provider, the accuracy gate, provider changes and the location-settings dialogs. */
@Config(shadows = {LocationHost.Settings.class, LocationHost.Fused.class})
public class LocationTest extends AppTest {

    /** The main screen with the location permissions granted, as the user grants them. */
    private static FragmentActivity main() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // Both permissions are granted after login, so the main screen already exists when they
        // take effect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return main;
    }

    /** Long-presses the dashboard row of this title: clock in to it. */
    private static void longPress(FragmentActivity main, String title) {
        // The true argument makes pressRow a long press rather than a tap.
        AppDriver.pressRow(main.findViewById(R.id.list_view), title, true);
    }

    @Test
    public void anAccurateFixBecomesTheCurrentFixAndTheClockInsLocation() {
        FragmentActivity main = main();
        longPress(main, "Izkop jarka - 1. del");
        // An open locating dialog and an active update request both show that the clock-in is
        // waiting for a fix.
        assertNotNull(AppDriver.dialog(main, LocatingDeviceDialogFragment.TAG));
        assertTrue(LocationHost.updatesRequested());

        // A fix worse than 200 m is kept as the current fix, but the clock-in waits for a better one.
        LocationHost.fix(46.05, 14.50, 450);
        // Accuracy is compared with a delta of 0, so the stored fix must be exactly the 450 m one.
        assertEquals(450, FusedLocationProvider.getFusedLocationProvider().getLocation().getAccuracy(), 0);
        assertNotNull(AppDriver.dialog(main, LocatingDeviceDialogFragment.TAG));

        // A 12 m fix is within the 200 m limit, so it completes the clock-in, and the dialog is
        // polled until it closes.
        LocationHost.fix(46.0569, 14.5058, 12);
        assertTrue(AppDriver.settle(() -> AppDriver.dialog(main, LocatingDeviceDialogFragment.TAG) == null, 5000));
        // Location updates stop once the clock-in has its fix.
        assertFalse(LocationHost.updatesRequested());
        assertEquals(12, FusedLocationProvider.getFusedLocationProvider().getLocation().getAccuracy(), 0);
        // The clock-in's own row (rows the sync downloads for other employees carry no accuracy).
        assertTrue(AppDriver.settle(() -> locationRows() > 0, 10000));
        // The filter on a non-null accuracy skips the downloaded rows; moveToFirst is not checked
        // because the settle above already saw at least one such row.
        try (Cursor cursor = main.getContentResolver().query(StandardContentProvider.CONTENT_URI_LOCATION,
                new String[]{"latitude", "accuracy"}, "accuracy IS NOT NULL", null, null)) {
            cursor.moveToFirst();
            // The latitude is compared as a double with a delta of 1e-9, so it must be stored at
            // full precision.
            assertEquals(46.0569, cursor.getDouble(0), 1e-9);
            assertEquals(12, cursor.getDouble(1), 0);
        }

        // GPS turned off: the app forgets its fix.
        LocationHost.provider(LocationManager.GPS_PROVIDER, false);
        // After GPS is switched off, the provider reports no current location at all.
        assertNull(FusedLocationProvider.getFusedLocationProvider().getLocation());
    }

    // Counts the location rows that have an accuracy; the test polls this for up to 10000 ms until
    // the clock-in's row appears.
    private static int locationRows() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(StandardContentProvider.CONTENT_URI_LOCATION,
                new String[]{"id"}, "accuracy IS NOT NULL", null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void withoutGpsTheSettingsDialogsSendTheUserToTheLocationSettings() {
        FragmentActivity main = main();
        // GPS is switched off before the long press, so the clock-in shows the provider-disabled
        // dialog instead of the locating dialog.
        LocationHost.provider(LocationManager.GPS_PROVIDER, false);
        longPress(main, "Izkop jarka - 1. del");
        // Declining with the negative button shows a toast with the location-disabled text.
        AppDriver.click(AppDriver.dialog(main, LocationProviderDisabledDialogFragment.TAG), R.id.negative_btn);
        assertEquals(main.getString(R.string.location_provider_location_dissabled), ShadowToast.getTextOfLatestToast());

        // Only the network provider on: the app asks for GPS accuracy.
        LocationHost.provider(LocationManager.NETWORK_PROVIDER, true);
        longPress(main, "Izkop jarka - 1. del");
        // The positive button of the accuracy dialog starts the system screen for location source
        // settings.
        AppDriver.click(AppDriver.dialog(main, TurnOnGPSLocationAccuracyDialogFragment.TAG), R.id.positive_btn);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // After the user is sent to the settings, no location updates are left running.
        assertFalse(LocationHost.updatesRequested());
    }
}
