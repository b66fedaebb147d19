/*
 * Notification dialog whose title and message come from the location provider accuracy strings; it
 * overrides only these two texts and leaves the rest of its behaviour to the base class.
 */
package com.by.mato.rolan.locationModule.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class LocationAccuracyDialogFragment extends AbstractNotificationDialogFragment
{
    public final static String TAG = LocationAccuracyDialogFragment.class.getSimpleName();


    public LocationAccuracyDialogFragment()
    {
        super();
    }


    /**
     *
     * @return An instance of this fragment.
     */
    public static LocationAccuracyDialogFragment newInstance()
    {
        return new LocationAccuracyDialogFragment();
    }


    @Override
    protected String getDialogTitle()
    {
        // getResources() needs the fragment to be attached to a context, so these text getters
        // work only once it is.
        return getResources().getString(R.string.location_provider_accuracy_dialog_fragment_title);
    }


    @Override
    protected String getMessageText()
    {
        return getResources().getString(R.string.location_provider_accuracy_dialog_fragment_message);
    }


}
