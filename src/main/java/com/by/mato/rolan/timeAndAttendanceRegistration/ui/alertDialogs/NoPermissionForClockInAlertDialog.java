/*
 * Notification dialog telling the user they lack permission to clock in. It only supplies a title
 * and a message from string resources and leaves showing the dialog to the base class.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class NoPermissionForClockInAlertDialog extends AbstractNotificationDialogFragment {
    public static final String TAG = NoPermissionForClockInAlertDialog.class.getCanonicalName();

    public static NoPermissionForClockInAlertDialog newInstance() {
        return new NoPermissionForClockInAlertDialog();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.no_permission_for_clock_in_alert_dialog_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.no_permission_for_clock_in_alert_dialog_message);
    }
}
