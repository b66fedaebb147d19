package com.by.mato.rolan.documentModule.view.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

/**
 * Abstract download fail dialog.
 */
public abstract class AbstractDownloadFailDialogFragment extends AbstractInfoDialogFragment {

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned,
     * but before any saved state has been restored in to the view.
     *@param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as
     * given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after super, so it is the last cancelable setting applied while the view is
        // created.
        super.onViewCreated(view, savedInstanceState);

        /*Set dialog to be always cancelable*/
        setCancelable(true);
    }

    /**
     * Set view layout for this fragment.
     *
     * @return View layout ID.
     */
    @Override
    protected int getViewLayout() {
        // All subclasses share this generic alert layout unless they override it.
        return R.layout.dialog_alert_all;
    }
}
