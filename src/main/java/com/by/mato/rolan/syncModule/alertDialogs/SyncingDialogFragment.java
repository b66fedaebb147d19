package com.by.mato.rolan.syncModule.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

public final class SyncingDialogFragment extends AbstractInfoDialogFragment {

    /***
     * Used in fragment manager mainly to find this dialog, dismiss it..
     */
    public static final String TAG = SyncingDialogFragment.class.getSimpleName();


    /***
     * Factory method for creating instance of this fragment.
     *
     * @return - Fragment instance.
     */
    public static SyncingDialogFragment newInstance() {

        // instantiate our fragment and return it.
        return new SyncingDialogFragment();
    }


    /***
     * In abstract super class this method is responsible for providing dialog text.
     *
     * @return - dialog text.
     */
    @Override
    protected String getDialogText() {
        // getResources() needs the fragment attached to a context, so this text can be asked for
        // only after attachment; before that it throws IllegalStateException.
        return getResources().getString(R.string.text_synchronizating_all);
    }

}
