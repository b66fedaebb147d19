package com.by.mato.rolan.startUp.contracts;

import android.content.Context;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

/**
 * This <code>interface</code> defines a {@link View}
 * and a {@link Presenter} which are used to abstract the communication
 * between the logo view and its presenter.
 *
 */
public interface ILogoActivityContract {
   interface View extends IAbstractActivityView<Presenter> {

        void showLoginDeniedDialog();

        void showMultipleDeviceFailDialog();

        void showInitDatabaseSyncFailDialog();

        void showRegistrationFailDialog();

        void showLoginFailDialog();

        void openLoginActivity();

        /**
         * value counts against the maximum from setMaxProgressBarValue, so that bound should be
         * set before progress is reported.
         */
        void updateProgress(int value, boolean isOk, String text);

        void setMaxProgressBarValue(int maxValue);

        void executeUpdate();

        void hideRegistrationButton();

        void showExitButton();

        void showRegistrationButton();
    }

    interface Presenter extends IAbstractFragmentActivityContract.Presenter {

        void checkIfUserExist();

        /**
         * Takes the Context to register with; pair every call with unregisterReceiver using the
         * same Context.
         */
        void registerReceiver(Context context);

        void unregisterReceiver(Context context);

       void checkIfInitDatabaseSyncIsCompleted();

       void executeStartupDatabaseSync();

    }
}
