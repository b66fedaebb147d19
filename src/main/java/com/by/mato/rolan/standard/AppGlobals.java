/*
 * Runs once when the application process starts. It creates the app-wide singletons from the
 * application context, loads user permissions through the content resolver, listens for location
 * provider changes, creates the sync account and then configures Bugsnag. Bugsnag comes last,
 * after UserSingleton exists, because configBugsnag reads the user's web id and data from it.
 */
package com.by.mato.rolan.standard;

import android.app.Application;
import android.content.IntentFilter;

import com.bugsnag.android.Bugsnag;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.NetworkStatusSingleton;
import com.by.mato.rolan.dataObjects.SyncLockSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.syncModule.restClient.VolleyRequestQueueSingleton;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.GPSLocationReceiver;
import com.by.mato.rolan.locationModule.dataObjects.LocationSingleton;
import com.by.mato.rolan.permission.model.helper.UserPermissionHelper;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.syncModule.AccountHelper;

public final class AppGlobals extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationSingleton.getInstance(getApplicationContext());
        UserSingleton.getInstance(getApplicationContext());

        UserPermissionHelper.getUserPermissions(getContentResolver());

        LocationSingleton.getInstance(getApplicationContext());
        NetworkStatusSingleton.getInstance(getApplicationContext());
        SyncLockSingleton.getInstance(getApplicationContext());
        VolleyRequestQueueSingleton.getInstance(getApplicationContext());



        FusedLocationProvider.getInstance(getApplicationContext());

        GPSLocationReceiver gpsLocationReceiver = new GPSLocationReceiver();
        // Registered on the application context, so it is not tied to any activity; it receives
        // the system broadcast sent when location providers are switched on or off.
        getApplicationContext().registerReceiver(gpsLocationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

        AccountHelper.createSyncAccount(getApplicationContext());

        // uvedi še Bugsnag obvestilnik
        this.configBugsnag();
    }

    private void configBugsnag() {
        Bugsnag.init(this.getApplicationContext());

        Bugsnag.setReleaseStage("release");

        // The user id comes from UserSingleton when it holds a web id, otherwise from the database
        // through UserHelper; if neither has one, no Bugsnag user is set. Either way the id is
        // appended after a fixed prefix and a slash, so web id 42 gives the prefix followed by
        // /42.
        if (UserSingleton.getWebId() == null) {
            Integer userWebId = UserHelper.getUserWebId(this.getContentResolver());

            if (userWebId != null) {
                Bugsnag.setUser("com.by.rolan.epro.nigrad/" + userWebId, "", UserSingleton.getUserData().getFullName());
            }

        } else {
            Bugsnag.setUser("com.by.rolan.epro.nigrad/" + UserSingleton.getWebId(), "", UserSingleton.getUserData().getFullName());
        }
    }
}
