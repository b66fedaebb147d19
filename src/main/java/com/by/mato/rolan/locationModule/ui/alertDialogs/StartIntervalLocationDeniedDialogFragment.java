/*
 * Notification dialog with a title and message taken from the start-interval-location-denied
 * string resources; nothing else is overridden.
 */
package com.by.mato.rolan.locationModule.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class StartIntervalLocationDeniedDialogFragment extends AbstractNotificationDialogFragment
{
    public final static String TAG = StartIntervalLocationDeniedDialogFragment.class.getSimpleName();


    /**
     * Fragment recreation goes through this public no-argument constructor, and since newInstance
     * adds nothing to it, a recreated dialog shows the same texts.
     */
    public StartIntervalLocationDeniedDialogFragment()
    {
        super();
    }


    /**
     * Creates a new instance of the fragment.
     * @return The instance of the fragment.
     */
    public static StartIntervalLocationDeniedDialogFragment newInstance()
    {
        return new StartIntervalLocationDeniedDialogFragment();
    }


    @Override
    protected String getDialogTitle()
    {
        return getResources().getString(R.string.start_interval_location_denied_dialog_title);
    }


    @Override
    protected String getMessageText()
    {
        return getResources().getString(R.string.start_interval_location_denied_dialog_message);
    }
}
