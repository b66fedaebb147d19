/*
 * Asks the user to confirm clocking out employees. The title, question and positive button label
 * come from string resources, and confirming calls the single callback passed to newInstance. The
 * dialog keeps no presenter and ignores the dialog date, so everything it does beyond showing its
 * texts rests on that callback.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractDecisionAlertDialogFragment;

import java.util.Date;

public final class ClockOutEmployeesAlertDialog extends AbstractDecisionAlertDialogFragment<IStandardEmptyContract.Presenter> {
    public static final String TAG = ClockOutEmployeesAlertDialog.class.getSimpleName();

    private OnClickListener listener;

    private OnClickListener getListener() {
        return listener;
    }

    /**
     * Create this dialog only through this factory. It is the only place the listener is set, so
     * after recreation the listener is null and the positive button forwards nothing.
     */
    public static ClockOutEmployeesAlertDialog newInstance(OnClickListener listener) {
        ClockOutEmployeesAlertDialog dialog = new ClockOutEmployeesAlertDialog();
        dialog.listener = listener;
        return dialog;
    }

    public interface OnClickListener {
        void onPositiveButtonClick();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.clock_out_employees_alert_dialog_title);
    }

    @Override
    protected String getMessageText() {
        // Returns null for the message; the prompt shown to the user comes from getQuestionText
        // instead.
        return null;
    }

    @Override
    protected String getQuestionText() {
        return getResources().getString(R.string.clock_out_employees_alert_dialog_message);
    }

    @Override
    protected String getPositiveButtonText() {
        return getResources().getString(R.string.clock_in_employees_workplace_clock_out_employees);
    }

    /**
     * Forwards the click only when a listener exists, and returns true whether or not one did. The
     * date supplied by the base class is not used.
     */
    @Override
    protected boolean onPositiveButtonClick(Date dialogDate) {
        if (getListener() != null) {
            getListener().onPositiveButtonClick();
        }
        return true;
    }

    /**
     * Returns null, so the dialog runs without a presenter.
     */
    @Override
    public IStandardEmptyContract.Presenter setPresenter() {
        return null;
    }
}
