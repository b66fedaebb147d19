package com.by.mato.rolan.standard.presenters;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.contracts.IStandardWebViewActivityContract;

/**
 * Presenter class used for communication between view and data model
 *
 */

public class StandardWebViewActivityPresenter extends StandardPresenter<IStandardWebViewActivityContract.View> implements IStandardWebViewActivityContract.Presenter {

    private static final String TAG = "StandardWebViewActivityPresenter";

    /**
     * Action the receiver listens for. Sending a broadcast with this action makes the view reload
     * its data.
     */
    public static final String LOAD_COMMENTS = "com.by.mato.rolan.standard.presenters.StandardWebViewActivityPresenter.LOAD_COMMENTS";

    /**
     * True only after registration succeeded, and false when registerReceiver threw or after
     * unregisterReceiver.
     */
    private boolean isRegistered;
    private BroadcastReceiver receiver;

    private BroadcastReceiver getReceiver() {
        return receiver;
    }

    private boolean isRegistered() {
        return isRegistered;
    }

    /**
     * Presenter constructor used for new instance creating of presenter
     *
     * @param view            Instance of caller view object
     * @param contentResolver Instance of {@link ContentResolver}
     */
    public StandardWebViewActivityPresenter(IStandardWebViewActivityContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    public void onViewCreated() {
        getView().loadData();
    }

    /**
     * method witch used for set of broadcast receiver. by this attribute we can listen on any broadcast in view and take it actions in exchange views
     *
     * @param context instance of caller representer of app enviroment
     */
    @Override
    public void registerReceiver(Context context) {
        try {
            IntentFilter filters = new IntentFilter();
            filters.addAction(LOAD_COMMENTS);

            // Each call builds a new receiver and replaces the stored one, after the earlier one
            // is unregistered.
            unregisterReceiver(context);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Checks the action again, although the filter admits only LOAD_COMMENTS. A
                    // null intent or null action is ignored.
                    if (intent != null && intent.getAction() != null && intent.getAction().equals(LOAD_COMMENTS)) {
                        // Relies on the view still being set, because getView() returns null once
                        // onDestroy has run.
                        getView().loadData();
                    }
                }
            };

            context.registerReceiver(getReceiver(), filters);
            isRegistered = true;
        } catch (Exception e) {
            // Failures are logged instead of thrown, so a failed registration shows only as
            // isRegistered being false.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "registerReciever", e);
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReceiver(Context context) {
        try {
            // The flag stops a second unregister, which Android rejects with an exception.
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                isRegistered = false;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "unregisterReceiver", e);
        }
    }
}
