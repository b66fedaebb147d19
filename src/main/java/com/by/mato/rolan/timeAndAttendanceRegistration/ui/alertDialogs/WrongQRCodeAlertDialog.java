package com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * Alert diálog que se abre en caso de que el qr que se ha leído no pertenece a ninguno de nuestros
 * locales y trabajos.
 */
public final class WrongQRCodeAlertDialog extends AbstractNotificationDialogFragment {
    /**
     * The simple class name is used as the fragment manager tag when the dialog is shown.
     */
    public static final String TAG = WrongQRCodeAlertDialog.class.getSimpleName();

    /**
     * Takes no arguments because the title and message are fixed string resources. Every instance
     * shows the same text.
     */
    public static WrongQRCodeAlertDialog newInstance() {
        return new WrongQRCodeAlertDialog();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.qr_scan_error_wrong_code_alert_dialog_title_all);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.qr_scan_error_wrong_code_alert_dialog_message);
    }
}
