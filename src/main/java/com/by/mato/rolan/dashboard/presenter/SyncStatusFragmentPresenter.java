/*
 * Updates a view's sync indicator from broadcasts. A receiver registered for REFRESH_SYNC_STATUS
 * reads the boolean IS_SYNCED extra from each matching intent and passes it to the view. The
 * register and unregister methods share the receiver field and the isRegistered flag, so a
 * receiver is only unregistered after it was registered successfully. Nothing is loaded when the
 * view is created.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.by.mato.rolan.dashboard.contracts.ISyncStatusFragmentContract;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class SyncStatusFragmentPresenter extends StandardPresenter<ISyncStatusFragmentContract.View>
        implements ISyncStatusFragmentContract.Presenter {

    /**
     * True only between a successful registerReceiver and the matching unregisterReceiver.
     */
    private boolean isRegistered;
    private BroadcastReceiver receiver;

    public static final String TAG = "SyncStatusFragmentPresenter";
    /**
     * Extra key carrying the sync result. A sender that leaves it out is read as not synced,
     * because the default used in onReceive is false.
     */
    public static final String IS_SYNCED = "com.by.mato.rolan.dashboard.presenter.SyncStatusFragmentPresenter.IS_SYNCED";
    public static final String REFRESH_SYNC_STATUS = "com.by.mato.rolan.dashboard.presenter.SyncStatusFragmentPresenter.REFRESH_SYNC_STATUS";

    private BroadcastReceiver getReceiver() {
        return receiver;
    }

    private boolean isRegistered() {
        return isRegistered;
    }

    public SyncStatusFragmentPresenter(ISyncStatusFragmentContract.View mSyncStatusFragmentView,
                                       ContentResolver contentResolver) {
        super(mSyncStatusFragmentView, contentResolver);
    }

    @Override
    public void registerReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(REFRESH_SYNC_STATUS);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Intent and action are checked for null first, so a broadcast without an
                    // action is ignored instead of throwing.
                    if (intent != null && intent.getAction() != null && intent.getAction().equals(REFRESH_SYNC_STATUS)) {

                        // For example, an intent with IS_SYNCED set to true shows synced, while
                        // one without the extra shows not synced.
                        getView().updateSyncStatus(intent.getBooleanExtra(IS_SYNCED, false));
                    }
                }
            };
            context.registerReceiver(getReceiver(), intentFilter);
            isRegistered = true;
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER,
                    TAG, "registerReceiver", e);
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReceiver(Context context) {
        try {
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                isRegistered = false;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER,
                    TAG, "unregisterReceiver", e);
        }
    }

    /**
     * Left empty, so the indicator keeps its initial state until the first REFRESH_SYNC_STATUS
     * broadcast arrives.
     */
    @Override
    public void onViewCreated() {

    }
}
