/*
 * Supplies the title and message of a notification dialog for a failed database initialisation,
 * reusing the registration-failure title string.
 */
package com.by.mato.rolan.registrationModule.view.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractNotificationDialogFragment;

public final class DatabaseInitFailDialogFragment extends AbstractNotificationDialogFragment{

    public static final String TAG						= DatabaseInitFailDialogFragment.class.getSimpleName();

    public static DatabaseInitFailDialogFragment newInstance(){
        return new DatabaseInitFailDialogFragment();
    }

    @Override
    protected String getDialogTitle() {
        // getResources needs the fragment attached to its host; called before that, it throws
        // IllegalStateException.
        return this.getResources().getString(R.string.title_register_user_fail);
    }

    @Override
    protected String getMessageText() {
        return this.getResources().getString(R.string.text_database_init_fail);
    }

}
