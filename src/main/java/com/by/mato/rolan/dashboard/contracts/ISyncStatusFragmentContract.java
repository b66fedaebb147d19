package com.by.mato.rolan.dashboard.contracts;

import android.content.Context;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

/**
 * The presenter's receiver reports whether all data is synced through updateSyncStatus.
 */
public interface ISyncStatusFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        void updateSyncStatus(boolean isSynced);
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void registerReceiver(Context context);

        void unregisterReceiver(Context context);
    }
}
