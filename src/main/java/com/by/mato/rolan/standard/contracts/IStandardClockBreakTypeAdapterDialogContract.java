/*
 * Clock break dialog contract. The presenter clocks the employee into a break of a given type or
 * clocks them out, each with a context, and gives the current work interval. The view closes
 * itself, shows or hides a break counter, marks break icons as selected or not, and shows running
 * timers split into hours, minutes and seconds.
 */
package com.by.mato.rolan.standard.contracts;

import android.content.Context;

import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;

public interface IStandardClockBreakTypeAdapterDialogContract {

  interface View extends IAbstractCustomDialogFragmentContract.View<IStandardClockBreakTypeAdapterDialogContract.Presenter> {

    void closeCurrentDialog();

    void showBreakIntervalCounter();

    void hideBreakIntervalCounter();

    void selectBreakIcon(final BreakType type);

    void deselectBreakIcon(final BreakType type);

    /**
     * The break timer takes the break type as an int id, while the icon methods take the BreakType
     * itself.
     */
    void updateBreakIntervalTimer(final int breakTypeId, final int hours, final int minutes, final int seconds);

    void updateWorkIntervalTimer(final int hours, final int minutes, final int seconds);
  }

  interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {

    void executeClockInBreak(final Context context, final BreakType breakType);
    void executeClockOutEmployee(final Context context);
    EmployeeWorkIntervalData getEmployeeWorkInterval();
  }
}
