/*
 * Notification dialog whose only content is a title and a message taken from string resources; all
 * other behavior is inherited from AbstractNotificationDialogFragment.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class ClockInFailDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = "ClockInFailDialogFragment";

    /**
     * Stateless factory: nothing is stored, so recreation by the system loses nothing.
     */
    public static ClockInFailDialogFragment newInstance() {
        return new ClockInFailDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.clock_in_fail_dialog_fragment_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.clock_in_fail_dialog_fragment_message);
    }
}
