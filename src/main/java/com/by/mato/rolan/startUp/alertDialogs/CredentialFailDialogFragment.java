package com.by.mato.rolan.startUp.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * The {@link CredentialFailDialogFragment} is a
 * {@link AbstractNotificationDialogFragment}
 * which is used to give explanation to wrong credential problem.
 *
 */
public final class CredentialFailDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = CredentialFailDialogFragment.class.getSimpleName();

    /**
     * @return the {@link CredentialFailDialogFragment}
     */
    public static CredentialFailDialogFragment newInstance() {
        // No Bundle is set, so nothing needs restoring after recreation.
        return new CredentialFailDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        // Call only while attached; getResources() throws IllegalStateException on a detached
        // fragment.
        return getResources().getString(R.string.title_login_user_fail);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.text_login_fail);
    }

}
