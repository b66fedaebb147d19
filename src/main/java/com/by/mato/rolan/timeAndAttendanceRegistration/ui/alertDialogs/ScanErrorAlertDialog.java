package com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * Alert diálog que se abre en caso de sufrir algún error durante el proceso de la lectura del qr
 */
public final class ScanErrorAlertDialog extends AbstractNotificationDialogFragment {
    /**
     * The simple class name is used as the fragment manager tag when the dialog is shown.
     */
    public static final String TAG = ScanErrorAlertDialog.class.getSimpleName();

    /**
     * Takes no arguments because the title and message are fixed string resources, so every
     * instance looks the same.
     */
    public static ScanErrorAlertDialog newInstance() {
        return new ScanErrorAlertDialog();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.qr_scan_error_alert_dialog_title_all);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.qr_scan_error_alert_dialog_message);
    }
}
