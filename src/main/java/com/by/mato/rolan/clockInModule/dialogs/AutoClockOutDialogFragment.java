/*
 * Auto-logout notice built on the shared notification dialog base, which asks this class for a
 * title and message text. The duration in minutes lives only in the argument bundle, so instances
 * must come from newInstance.
 */
package com.by.mato.rolan.clockInModule.dialogs;

import android.os.Bundle;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class AutoClockOutDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = "AutoClockOutDialogFragment";

    private static final String DURATION = "com.by.mato.rolan.clockInModule.dialogs.DURATION";

    public AutoClockOutDialogFragment() {
        // Required empty public constructor
    }

    public static AutoClockOutDialogFragment newInstance(int duration) {
        AutoClockOutDialogFragment clockOutDialogFragment = new AutoClockOutDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DURATION, duration);
        clockOutDialogFragment.setArguments(args);
        return clockOutDialogFragment;
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.title_auto_logout);
    }

    @Override
    protected String getMessageText() {
        String messageText = getResources().getString(R.string.text_auto_logout);
        // Relies on the arguments that newInstance sets. Under 60 the minutes show as given.
        // Otherwise whole hours by integer division, so 59 shows as 59 minutes and 125 as 2 hours.
        if (getArguments().getInt(DURATION) < 60) {
            messageText = messageText.replace("@1", String.valueOf(getArguments().getInt(DURATION))).replace("@2", this.getResources().getString(R.string.text_unit_minute));
        } else {
            messageText = messageText.replace("@1", String.valueOf(getArguments().getInt(DURATION) / 60)).replace("@2", this.getResources().getString(R.string.text_unit_hours));
        }
        return messageText;
    }
}
