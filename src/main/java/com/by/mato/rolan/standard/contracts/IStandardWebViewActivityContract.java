package com.by.mato.rolan.standard.contracts;

import android.content.Context;

/**
 * The web view can load either a URL or inline data, and the presenter registers and
 * unregisters a receiver.
 */
public interface IStandardWebViewActivityContract {

    interface View extends IAbstractFragmentActivityContract.View<Presenter> {

        void loadURL();

        void loadData();
    }

    interface Presenter extends IAbstractFragmentActivityContract.Presenter {

        void registerReceiver(final Context context);

        void unregisterReceiver(final Context context);
    }
}
