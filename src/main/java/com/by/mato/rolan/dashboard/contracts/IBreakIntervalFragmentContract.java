package com.by.mato.rolan.dashboard.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IBreakIntervalFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        /**
         * The time arrives as text, together with a flag telling whether the break is too long.
         */
        public void updateClockInTime(String time, boolean isBreakTooLong);
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void startTimer();

        void stopTimer();
    }
}
