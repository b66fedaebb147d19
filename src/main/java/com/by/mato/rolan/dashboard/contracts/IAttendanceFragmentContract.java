/*
 * Pairs an attendance view, which shows a clock-in time as text, with a presenter that registers
 * and unregisters a receiver against a Context and starts and stops a timer.
 */
package com.by.mato.rolan.dashboard.contracts;

import android.content.Context;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IAttendanceFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        public void updateClockInTime(String time);
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        void registerReceiver(Context context);

        void unregisterReceiver(Context context);

        void startTimer();

        void stopTimer();
    }
}
