/*
 * Notification dialog for a denied location permission that supplies only its title and text, both
 * read from string resources.
 */
package com.by.mato.rolan.locationModule.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class LocationPermissionDeniedDialogFragment extends AbstractNotificationDialogFragment
{
    public final static String TAG = LocationPermissionDeniedDialogFragment.class.getSimpleName();


    public LocationPermissionDeniedDialogFragment()
    {
        super();
    }


    /**
     * Creates a new instance of the fragment.
     * @return The instance of the fragment.
     */
    public static LocationPermissionDeniedDialogFragment newInstance()
    {
        // Takes no arguments and sets no state, so a copy recreated through the public constructor
        // is the same as one made here.
        return new LocationPermissionDeniedDialogFragment();
    }


    @Override
    protected String getDialogTitle()
    {
        return getResources().getString(R.string.location_permission_denied_dialog_fragment_title);
    }


    @Override
    protected String getMessageText()
    {
        return getResources().getString(R.string.location_permission_denied_dialog_fragment_text);
    }
}
