/*
 * Presents the dashboard fragment. When the view is created, the only work it does is tell the
 * view to hide its debug line.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.dashboard.contracts.IDashboardFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class DashboardFragmentPresenter extends StandardPresenter<IDashboardFragmentContract.View> implements IDashboardFragmentContract.Presenter{

    public DashboardFragmentPresenter(IDashboardFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    public void onViewCreated() {
        hideDebugLine();
    }

    // Linia de debug este mereu ascunsa
    private void hideDebugLine() {
        // getView() has no null check here, so onViewCreated must run while the view is attached.
        getView().hideDebugLine();
    }
}
