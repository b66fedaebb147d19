/*
 * Info dialog, built on the shared info base with the generic alert layout and a fixed text,
 * telling the user their clock-in was refused.
 */
package com.by.mato.rolan.clockInModule.dialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

public final class ClockInDeniedDialogFragment extends AbstractInfoDialogFragment {

    public static final String TAG = "ClockInDeniedDialogFragment";

    public ClockInDeniedDialogFragment() {
        // Required empty public constructor
    }

    public static ClockInDeniedDialogFragment newInstance() {
        return new ClockInDeniedDialogFragment();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_alert_all;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class has built the view. Back presses and outside touches can then
        // close this dialog.
        setCancelable(true);
    }

    @Override
    protected String getDialogText() {
        return getResources().getString(R.string.clock_in_denied_dialog_text);
    }
}
