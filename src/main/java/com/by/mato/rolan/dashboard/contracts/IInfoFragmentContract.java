/*
 * Contract for the info fragment. The view shows or hides break interval details and navigates to
 * the work day, the right menu and the error log, and the presenter handles clicks on the
 * fragment.
 */
package com.by.mato.rolan.dashboard.contracts;

import android.support.v4.app.FragmentActivity;

import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IInfoFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        void showBreakIntervalInfo(BreakData breakData);

        void hideBreakIntervalInfo();

        void showInfoFragment();

        void openWorkDay();

        void openRightMenu();

        void hideInfoFragment();

        void openErrorLog();
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        /**
         * android.view.View is fully qualified because the nested interface named View hides the
         * Android class inside this contract.
         */
        void onFragmentClick(FragmentActivity activity, android.view.View view);
    }
}
