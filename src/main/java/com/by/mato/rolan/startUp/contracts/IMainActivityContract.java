package com.by.mato.rolan.startUp.contracts;

import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

/**
 * This <code>interface</code> defines a {@link View}
 * and a {@link Presenter} which are used to abstract the communication
 * between the main view and its presenter.
 *
 */
public interface IMainActivityContract {
    /**
     * Unlike the login and logo views, this extends the base view contract directly, so it has no
     * showNoConnectionDialog or openDashboard.
     */
    interface View extends IAbstractFragmentActivityContract.View<Presenter> {
        void openPermitsInfoFragment();

        void openHolidaysInfoFragment();

        void openDashboardFragment();

        /**
         * Overload taking interval data; the presenter side declares only the no-argument form.
         */
        void openDashboardFragment(IntervalData dashboardData);

        void openTaskListFragment();

        void openContactListFragment();

        void openErrorLogFragment();

        void openPackageListFragment();

        void openProjectListFragment();

        void openCalendarFragment();

        void openMenuFragment();

        void openAboutAppFragment();

        void openAttendanceFragment(IntervalData intervalData);

        void exitApplication();

        void executeFullSync();
    }

    interface Presenter extends IAbstractFragmentActivityContract.Presenter {

        void openDashboardFragment();
    }
}
