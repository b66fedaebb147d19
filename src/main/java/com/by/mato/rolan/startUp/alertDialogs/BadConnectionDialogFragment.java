package com.by.mato.rolan.startUp.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * The {@link BadConnectionDialogFragment} is a
 * {@link AbstractNotificationDialogFragment}
 * which is used to give explanation to connection problem.
 *
 */
public final class BadConnectionDialogFragment extends AbstractNotificationDialogFragment {

    /**
     * Tag for debugging purpose.
     */
    public static final String TAG = BadConnectionDialogFragment.class.getSimpleName();

    /**
     * @return the {@link BadConnectionDialogFragment}
     */
    public static BadConnectionDialogFragment newInstance() {
       // Takes no arguments; the dialog carries no Bundle state.
       return new BadConnectionDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        // getResources() throws IllegalStateException when the fragment is not attached, so both
        // text getters must run only while attached.
        return getResources().getString(R.string.title_bad_connection);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.text_wifi_connection);
    }

}
