/*
 * Shows a notification dialog while the location is being fetched, with its texts read from string
 * resources; a click runs the base click handling and then stops location updates on the fused
 * provider.
 */
package com.by.mato.rolan.locationModule.ui.alertDialogs;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class LocatingDeviceDialogFragment extends AbstractNotificationDialogFragment
{
    public final static String TAG = LocatingDeviceDialogFragment.class.getSimpleName();


    /**
     * Public and argument-free because the fragment framework recreates dialogs through this
     * constructor.
     */
    public LocatingDeviceDialogFragment()
    {
        super();
    }


    /**
     *
     * @return An instance of this fragment.
     */
    public static LocatingDeviceDialogFragment newInstance()
    {
        return new LocatingDeviceDialogFragment();
    }


    @Override
    protected String getDialogTitle()
    {
        return getResources().getString(R.string.getting_location_dialog_text);
    }


    @Override
    protected String getMessageText()
    {
        return getResources().getString(R.string.getting_location_dialog_text);
    }


    @Override
    public void onClick(View v)
    {
       // Base handling runs first; the updates are stopped only afterwards, on the provider
       // returned by the static accessor.
       super.onClick(v);
       FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
    }
}
