/*
 * Notification dialog that denies a login. It gives the base dialog a title and a message from
 * string resources, and a click on its close button finishes the activity and removes its task.
 */
package com.by.mato.rolan.startUp.alertDialogs;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * The {@link LoginDeniedDialogFragment} is a
 * {@link AbstractNotificationDialogFragment}
 * which is used to decline logged users.
 *
 */
public final class LoginDeniedDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = LoginDeniedDialogFragment.class.getSimpleName();

    /**
     * @return the {@link LoginDeniedDialogFragment}
     */
    public static LoginDeniedDialogFragment newInstance() {
        return new LoginDeniedDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.login_denied_dialog_title);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.login_denied_dialog_text);
    }

    @Override
    public void onClick(View view) {
        // Only clicks on close_btn do anything. Any other id is ignored, because this override
        // does not call the base onClick.
        if(view.getId() == R.id.close_btn){
            requireActivity().finishAndRemoveTask();
        }
    }
}
