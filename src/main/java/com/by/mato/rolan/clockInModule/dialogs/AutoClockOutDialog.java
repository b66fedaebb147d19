/*
 * DialogFragment that tells the user they were logged out automatically, giving the duration in
 * minutes or whole hours. The duration is stored in the argument bundle so it survives recreation,
 * and the field serves only as a fallback. The dialog can be closed only with its close button.
 */
package com.by.mato.rolan.clockInModule.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.by.mato.rolan.R;

public final class AutoClockOutDialog extends DialogFragment {

    public static final String TAG = "AutoClockOutDialog";

    private static final String ARG_MINUTES = "minutes";

    private int minutes;

    public AutoClockOutDialog() {
        // Required empty public constructor
    }

    /**
     * Reads the minutes from the arguments. It falls back to the field when there is no bundle or
     * no stored value, as after recreation.
     */
    private int getDuration() {
        Bundle args = this.getArguments();
        return args != null ? args.getInt(ARG_MINUTES, this.minutes) : this.minutes;
    }

    /**
     * Stores the minutes in both the new instance's field and its bundle, then returns that new
     * instance.
     */
    public AutoClockOutDialog newInsance(int minutes) {
        AutoClockOutDialog autoClockOutDialog = new AutoClockOutDialog();
        autoClockOutDialog.minutes = minutes;
        Bundle args = new Bundle();
        args.putInt(ARG_MINUTES, minutes);
        autoClockOutDialog.setArguments(args);
        return autoClockOutDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        super.onCreateDialog(savedInstance);
        // With cancelable off, back presses and outside touches do nothing, so only the close
        // button dismisses the dialog.
        this.setCancelable(false);

        String notification = this.getResources().getString(R.string.text_auto_logout);
        // Under 60 the minutes are shown as given. From 60 up they are divided by 60 with integer
        // division, so 45 shows as 45 minutes and 90 as 1 hour.
        if (getDuration() < 60) {
            notification = notification.replace("@1", String.valueOf(getDuration())).replace("@2", this.getResources().getString(R.string.text_unit_minute));
        } else {
            notification = notification.replace("@1", String.valueOf(getDuration() / 60)).replace("@2", this.getResources().getString(R.string.text_unit_hours));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // Set the dialog icon and title
        builder.setIcon(R.mipmap.ic_launcher_transparent);
        builder.setCancelable(false);
        builder.setTitle(R.string.title_auto_logout);
        builder.setMessage(notification);
        builder.setPositiveButton(R.string.action_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder.create();
    }
}
