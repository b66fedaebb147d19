/*
 * Info dialog that shows one message from string resources in the dialog_alert_all layout, and
 * that the user can dismiss by cancelling.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

public final class ReportStatusChangedFailDialogFragment extends AbstractInfoDialogFragment {

    public static final String TAG = "ReportStatusChangedFailDialogFragment";

    public static ReportStatusChangedFailDialogFragment newInstance() {
        return new ReportStatusChangedFailDialogFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so this setting overrides any cancelable value the base
        // set there.
        setCancelable(true);
    }

    @Override
    protected String getDialogText() {
        return getResources().getString(R.string.report_status_changed_fail_dialog_fragment_message);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_alert_all;
    }
}
