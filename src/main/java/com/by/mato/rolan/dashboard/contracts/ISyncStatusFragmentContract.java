package com.by.mato.rolan.dashboard.contracts;

import android.content.Context;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

/**
 * The presenter's receiver reports whether a sync runs through updateSyncStatus.
 */
public interface ISyncStatusFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        void updateSyncStatus(boolean isSyncing);
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void registerReceiver(Context variable);

        void unregisterReceiver(Context variable);
    }
}
