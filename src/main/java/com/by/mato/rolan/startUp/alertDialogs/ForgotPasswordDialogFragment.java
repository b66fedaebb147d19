package com.by.mato.rolan.startUp.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * The {@link ForgotPasswordDialogFragment} is a
 * {@link AbstractNotificationDialogFragment}
 * which is used to give instruction to the logged out user regarding password retrieval.
 *
 */
public final class ForgotPasswordDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = ForgotPasswordDialogFragment.class.getSimpleName();

    /**
     * @return the {@link ForgotPasswordDialogFragment}
     */
    public static ForgotPasswordDialogFragment newInstance() {
        // Carries no arguments, so every instance shows the same text.
        return new ForgotPasswordDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        // Resolved on each call from the current resources, so the text follows the active locale;
        // requires the fragment to be attached.
        return getResources().getString(R.string.forgot_password);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.text_forgot_password);
    }


}
