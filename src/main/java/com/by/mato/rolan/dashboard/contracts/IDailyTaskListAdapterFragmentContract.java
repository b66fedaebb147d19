/*
 * Contract for the daily task list. The view fills an array adapter with
 * ActivityDashboardDataObject items and shows two alerts, and the presenter starts an interval for
 * an ActivityData.
 */
package com.by.mato.rolan.dashboard.contracts;

import android.content.Context;

import com.by.mato.rolan.dashboard.model.dataObjects.ActivityDashboardDataObject;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

/**
 * The outer interface itself also extends IAbstractArrayAdapterPresenter, so a class implementing
 * it directly must provide those presenter methods as well.
 */
public interface IDailyTaskListAdapterFragmentContract extends IAbstractArrayAdapterPresenter {
    interface View extends IAbstractArrayAdapterFragmentView<Presenter, ActivityDashboardDataObject> {
        void showOnFailAlert();

        /**
         * Shown when starting an interval is refused, as opposed to the general failure alert
         * above.
         */
        void showOnIntervalStartDeniedAlert();
    }

    interface Presenter extends IAbstractArrayAdapterPresenter {
        void registerReceiver(Context context);

        void unregisterReceiver(Context context);

        void startInterval(ActivityData adapterData);
    }
}
