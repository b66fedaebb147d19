/*
 * Login presenter. executeLogin starts a UserRegistration task with the username and password on
 * the AsyncTask thread pool, and each listener callback becomes one call on the view. The context
 * is held only through a WeakReference, so the presenter does not keep it alive. getContext
 * returns null once the context has been collected.
 */
package com.by.mato.rolan.startUp.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.registrationModule.model.asynTasks.UserRegistration;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.startUp.contracts.ILoginActivityContract;

import java.lang.ref.WeakReference;

public final class LoginActivityPresenter extends StandardPresenter<ILoginActivityContract.View> implements ILoginActivityContract.Presenter {
    private final WeakReference<Context> weakReference;

    public Context getContext() {
        return weakReference.get();
    }

    public LoginActivityPresenter(ILoginActivityContract.View view, Context context) {
        // The content resolver is read here, while the context is certainly reachable. A null
        // context would throw at this line.
        super(view, context.getContentResolver());
        weakReference = new WeakReference<>(context);
    }

    @Override
    public void executeLogin(String username, String password) {
        try {
            // getContext() may already return null if the context was collected. The listener
            // calls getView() only when the task reports back, not now.
            new UserRegistration(getContext(), new UserRegistration.LoginUserListener() {
                @Override
                public void onSuccess() {
                    // Success moves on to the logo screen. Each of the three failure callbacks
                    // opens its own dialog.
                    getView().showLogoActivity();
                }

                @Override
                public void onFail() {
                    getView().showRegistrationFailDialog();
                }

                @Override
                public void onCredentialFail() {
                    getView().showCredentialFailDialog();
                }

                @Override
                public void onConnectionFail() {
                    getView().showNoConnectionDialog();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, username, password);
        } catch (Exception e) {
            // Only exceptions thrown while building or submitting the task reach this catch, such
            // as a rejection from the executor. Failures inside the running task are reported
            // through the listener instead.
            getView().showLoginFailDialog();
        }
    }
}
