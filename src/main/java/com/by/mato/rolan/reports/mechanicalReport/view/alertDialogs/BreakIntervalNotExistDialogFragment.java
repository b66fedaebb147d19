/*
 * Notification dialog that supplies only a title and a message, both from string resources, and
 * inherits everything else from AbstractNotificationDialogFragment.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class BreakIntervalNotExistDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = "BreakIntervalNotExistDialogFragment";

    /**
     * Stores no arguments or listener, so an instance the system recreates shows the same text.
     */
    public static BreakIntervalNotExistDialogFragment newInstance() {
        return new BreakIntervalNotExistDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.break_interval_not_exist_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.break_interval_not_exist_report_message);
    }
}
