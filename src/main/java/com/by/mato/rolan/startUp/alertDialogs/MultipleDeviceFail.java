/*
 * Notification dialog that reports a multiple-device failure. It gives the base dialog a title and
 * a message from string resources, and its close button finishes the activity and removes its
 * task. It has no factory method, so it is built with the default constructor.
 */
package com.by.mato.rolan.startUp.alertDialogs;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * The {@link MultipleDeviceFail} is a
 * {@link AbstractNotificationDialogFragment}
 * which is used to report a multiple device failure.
 *
 */
public final class MultipleDeviceFail extends AbstractNotificationDialogFragment {

    public static final String TAG = MultipleDeviceFail.class.getSimpleName();

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.multiple_device_fail_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.multiple_device_fail_text);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.close_btn){
            requireActivity().finishAndRemoveTask();
        }
    }
}
