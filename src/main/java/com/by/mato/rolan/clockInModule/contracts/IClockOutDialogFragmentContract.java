/*
 * Contract between the clock-out confirmation view and its presenter. The presenter clocks a user
 * out of a task. The view can show a quantity dialog, and saving that dialog leads to
 * executeClockOut.
 */
package com.by.mato.rolan.clockInModule.contracts;

import android.content.Context;

import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

public interface IClockOutDialogFragmentContract {

    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter> {

        void showQuantityDialog(ClockData taskData, int userId);

    }

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {

        void clockOutUser(final Context context, final int taskId, final int userId);

        /**
         * Receives only the user id, not a task id; in the fragment it runs after a quantity is
         * saved.
         */
        void executeClockOut(final Context context, final int userId);

    }

}
