/*
 * Notification dialog with a fixed title and message from string resources, shown by the
 * long-press task menu's showAlreadyClockedOnTaskAlert.
 */
package com.by.mato.rolan.dashboard.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class TaskIntervalExistDialogFragment extends AbstractNotificationDialogFragment {
    public final static String TAG = "TaskIntervalExistDialogFragment";

    public static TaskIntervalExistDialogFragment newInstance() {
        return (new TaskIntervalExistDialogFragment());
    }

    @Override
    protected String getDialogTitle() {
        // getResources() needs the fragment to be attached, so the title and message are read only
        // once the dialog is attached.
        return getResources().getString(R.string.task_interval_exist_dialog_fragment_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.task_interval_exist_dialog_fragment_already_clocked);
    }
}
