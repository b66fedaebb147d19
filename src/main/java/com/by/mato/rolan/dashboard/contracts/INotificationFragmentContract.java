/*
 * Pairs a view that shows a count of new notifications with a presenter that loads that count and
 * registers and unregisters a receiver.
 */
package com.by.mato.rolan.dashboard.contracts;

import android.content.Context;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface INotificationFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        void updateNumberOfNewNotifications(int numberOfNewNotifications);
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void loadNumberOfNewNotifications();

        void registerReciever(Context context);

        void unregisterReciever(Context context);
    }
}
