/*
 * Supplies the title and message of a notification dialog for a failed user registration;
 * newInstance passes no arguments, so all text comes from the two overrides.
 */
package com.by.mato.rolan.registrationModule.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class RegistrationFailDialogFragment extends AbstractNotificationDialogFragment{

    public static final String TAG						= RegistrationFailDialogFragment.class
                                                            .getSimpleName();

    public static RegistrationFailDialogFragment newInstance(){
        return new RegistrationFailDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        return this.getResources().getString(R.string.title_register_user_fail);
    }

    @Override
    protected String getMessageText() {
        // Both strings come from resources, so they follow the device locale and need the fragment
        // attached.
        return this.getResources().getString(R.string.text_register_user_fail);
    }

}
