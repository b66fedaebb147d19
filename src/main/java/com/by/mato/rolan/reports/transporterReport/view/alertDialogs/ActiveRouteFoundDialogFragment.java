/*
 * Shows a notification dialog whose title and message both come from string resources, handed to
 * the inherited notification dialog base through the two overridden getters.
 */
package com.by.mato.rolan.reports.transporterReport.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class ActiveRouteFoundDialogFragment extends AbstractNotificationDialogFragment {
    public static final String TAG = ActiveRouteFoundDialogFragment.class.getSimpleName();

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.active_route_found_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.active_route_found_message);
    }

    /**
     * Takes no arguments, so every instance shows the same title and message.
     */
    public static ActiveRouteFoundDialogFragment newInstance() {
        return new ActiveRouteFoundDialogFragment();
    }
}
