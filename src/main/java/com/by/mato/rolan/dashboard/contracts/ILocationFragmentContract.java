/*
 * Pairs a view that shows a Location with a presenter that registers and unregisters a receiver
 * against a Context.
 */
package com.by.mato.rolan.dashboard.contracts;

import android.content.Context;
import android.location.Location;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface ILocationFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        void updateLocation(Location location);
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void registerReciever(Context context);

        void unregisterReciever(Context context);
    }
}
