/*
 * Notification dialog that supplies a title and a message from string resources and leaves
 * everything else to AbstractNotificationDialogFragment.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class OpenMechanicalReportFoundDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = "OpenMechanicalReportFoundDialogFragment";

    /**
     * Stores no state, so a recreated instance shows the same title and message.
     */
    public static OpenMechanicalReportFoundDialogFragment newInstance() {
        return new OpenMechanicalReportFoundDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.active_mechanical_report_found_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.active_mechanical_report_message);
    }
}
