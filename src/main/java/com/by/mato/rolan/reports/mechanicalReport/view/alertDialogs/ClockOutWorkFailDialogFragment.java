/*
 * Notification dialog that provides just a resource title and message, with the rest handled by
 * AbstractNotificationDialogFragment.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class ClockOutWorkFailDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = "ClockOutWorkFailDialogFragment";

    /**
     * Keeps no arguments or fields, so the dialog is rebuilt unchanged after recreation.
     */
    public static ClockOutWorkFailDialogFragment newInstance() {
        return new ClockOutWorkFailDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.clock_out_work_fail_dialog_fragment_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.clock_out_work_dialog_fragment_message);
    }
}
