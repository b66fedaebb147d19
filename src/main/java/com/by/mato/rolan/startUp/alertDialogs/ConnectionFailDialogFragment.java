package com.by.mato.rolan.startUp.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * The {@link ConnectionFailDialogFragment} is a
 * {@link AbstractNotificationDialogFragment}
 * which is used to give explanation to connection problem.
 *
 */
public final class ConnectionFailDialogFragment extends AbstractNotificationDialogFragment {

    /**
     * Tag for debugging purpose.
     */
    public static final String TAG = ConnectionFailDialogFragment.class.getSimpleName();

    /**
     * @return the {@link ConnectionFailDialogFragment}
     */
    public static ConnectionFailDialogFragment newInstance() {
        // No arguments are passed, so the title and message come only from the string resources
        // below.
        return new ConnectionFailDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        // Like the message below, this needs an attached fragment; getResources() throws
        // IllegalStateException otherwise.
        return getResources().getString(R.string.title_not_connected);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.text_no_connection);
    }
}
