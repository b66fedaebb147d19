package com.by.mato.rolan.startUp.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * The {@link LoginFailDialogFragment} is a
 * {@link AbstractNotificationDialogFragment}
 * which is used to give explanation to a failed login.
 *
 */
public final class LoginFailDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = LoginFailDialogFragment.class.getSimpleName();
    /**
     * @return the {@link LoginFailDialogFragment}
     */
    public static LoginFailDialogFragment newInstance() {
        // Takes no arguments, so no state is kept in a Bundle.
        return new LoginFailDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        // Both getters need an attached fragment; getResources() throws IllegalStateException
        // otherwise.
        return getResources().getString(R.string.title_login_fail);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.text_login_user_fail);
    }
}
