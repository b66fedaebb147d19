/*
 * Base fragment that creates a syncing dialog and a loading dialog for subclasses to use. Both
 * dialogs are created in onViewCreated, so the getters return null until the view has been
 * created.
 */
package com.by.mato.rolan.standard.ui.views;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.standard.ui.alertDialogs.LoadingDialogFragment;
import com.by.mato.rolan.syncModule.alertDialogs.SyncingDialogFragment;

public abstract class AbstractProgressBarFragment<TPresenter extends IAbstractFragmentContract.Presenter>
        extends AbstractNoOptionMenuFragment<TPresenter> {

    private SyncingDialogFragment syncingDialog;
    private LoadingDialogFragment loadingDialog;

    protected SyncingDialogFragment getSyncingDialog() {
        return syncingDialog;
    }

    protected LoadingDialogFragment getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fresh dialog instances are made each time the view is created. This replaces any dialogs
        // held from an earlier view.
        syncingDialog = SyncingDialogFragment.newInstance();
        loadingDialog = LoadingDialogFragment.newInstance();
    }
}
