/*
 * Shows the device location in a view. On creation it reads the current location from the shared
 * FusedLocationProvider instance, and a broadcast receiver reads it again each time
 * REFRESH_LOCATION arrives. The register and unregister methods share the receiver field and the
 * isRegistered flag, so a receiver is only unregistered after it was registered successfully. A
 * private helper can also subscribe to continuous updates from the same provider.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.by.mato.rolan.dashboard.contracts.ILocationFragmentContract;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class LocationFragmentPresenter extends StandardPresenter<ILocationFragmentContract.View>
        implements ILocationFragmentContract.Presenter {
    /**
     * True only between a successful registerReciever and the matching unregisterReciever.
     */
    private boolean isRegistered;
    private BroadcastReceiver receiver;

    public static final String TAG = "LocationFragmentPresenter";
    /**
     * The only action the receiver's filter accepts; any sender must use this exact string to
     * trigger a re-read.
     */
    public static final String REFRESH_LOCATION = "com.by.mato.rolan.dashboard.presenter.REFRESH_LOCATION";

    private BroadcastReceiver getReceiver() {
        return receiver;
    }

    private boolean isRegistered() {
        return isRegistered;
    }

    public LocationFragmentPresenter(ILocationFragmentContract.View mLocationFragmentView,
                                     ContentResolver contentResolver) {
        super(mLocationFragmentView, contentResolver);
    }

    @Override
    public void onViewCreated() {
        // The provider's current location is passed straight to the view, without waiting for a
        // fresh fix.
        getView().updateLocation(FusedLocationProvider.getFusedLocationProvider().getLocation());
    }

    @Override
    public void registerReciever(Context context) {

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(REFRESH_LOCATION);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Intent and action are checked for null before the comparison, so a broadcast
                    // without an action is ignored rather than throwing.
                    if (intent != null && intent.getAction() != null && intent.getAction().equals(REFRESH_LOCATION)) {
                        getView().updateLocation(FusedLocationProvider.getFusedLocationProvider().getLocation());
                    }
                }
            };
            context.registerReceiver(getReceiver(), intentFilter);
            isRegistered = true;
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER,
                    TAG, "registerReciever", e);
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReciever(Context context) {
        try {
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                isRegistered = false;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER,
                    TAG, "unregisterReciever", e);
        }
    }

    /**
     * The current location is pushed first so the view is filled before the first tracking
     * callback. After that, every location the provider reports is forwarded to the view.
     */
    private void startTracking() {
        getView().updateLocation(FusedLocationProvider.getFusedLocationProvider().getLocation());

        FusedLocationProvider.getFusedLocationProvider()
                .startTracking(location -> {
                    getView().updateLocation(location);
                });
    }


}
