package com.by.mato.rolan.startUp.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

/**
 * The {@link HowToBeginDialogFragment} is a
 * {@link AbstractNotificationDialogFragment}
 * which is used to explain how to begin.
 *
 */
public final class HowToBeginDialogFragment extends AbstractNotificationDialogFragment {

    public static final String TAG = HowToBeginDialogFragment.class.getSimpleName();

    /**
     * @return the {@link HowToBeginDialogFragment}
     */
    public static HowToBeginDialogFragment newInstance() {
        // No Bundle is set; the content is fixed by the two string resources.
        return new HowToBeginDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        // Requires an attached fragment, since getResources() throws IllegalStateException when
        // detached.
        return getResources().getString(R.string.how_to_begin);
    }

    @Override
    protected String getMessageText() {
        return getResources().getString(R.string.text_how_to_begin);
    }
}
