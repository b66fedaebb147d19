/*
 * Shows an info dialog whose only text is read from a string resource in getDialogText.
 * newInstance passes no arguments, so every instance shows that same text.
 */
package com.by.mato.rolan.reports.transporterReport.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

public final class VehicleDataDialogFragment extends AbstractInfoDialogFragment {
    public static final String TAG = VehicleDataDialogFragment.class.getSimpleName();

    @Override
    protected String getDialogText() {
        return getResources().getString(R.string.text_loading_vehicle_data);
    }

    public static VehicleDataDialogFragment newInstance() {
        return new VehicleDataDialogFragment();
    }
}
