/*
 * AccountManager callback that maps the outcome of a token request to one of three listener calls.
 * A result bundle without KEY_INTENT triggers onAddNewRequest. An AuthenticatorException triggers
 * onAuthenticationRequire, and cancellation or I/O errors trigger onFail. A null future, or a
 * bundle carrying KEY_INTENT, is only logged and the listener is not told.
 */
package com.by.mato.rolan.syncModule.restClient.token;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;

import java.io.IOException;

/**
 * Callback implementation when token has been acquired
 */
public final class OnTokenAcquired extends Application implements AccountManagerCallback<Bundle> {
    private static final String TAG = OnTokenAcquired.class.getSimpleName();

    private final OnCompleteListener listener;

    private OnCompleteListener getListener(){
        return listener;
    }

    public OnTokenAcquired(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Exactly one of these methods, or none, is called per run.
     */
    public interface OnCompleteListener{
        void onAuthenticationRequire();
        void onFail();
        void onAddNewRequest();
    }

    @Override
    public void run(AccountManagerFuture<Bundle> result) {
        try {
            // When the callback runs, the future has already finished, so getResult returns at
            // once or throws the operation's failure.
            final Bundle bundle = result != null ? result.getResult() : null;

            // KEY_INTENT in the bundle means the authenticator wants an activity started, for
            // example to ask for credentials, instead of handing back a token.
            if( result != null && bundle.get(AccountManager.KEY_INTENT) == null) {
                getListener().onAddNewRequest();
            }
            else{
                Log.e(TAG, "Login fail");
            }
        }
        catch(AuthenticatorException e){
            ErrorLogHelper.inform(ErrorGroup.REST_CLIENT.getText(), "run", "GET NEW TOKEN");
            getListener().onAuthenticationRequire();
        }
        catch(OperationCanceledException | IOException e){
            ErrorLogHelper.inform(ErrorGroup.REST_CLIENT.getText(), "run", String.valueOf(e.getMessage()));
            getListener().onFail();
        }
    }
}
