/*
 * Contract for the working day screen. The view shows attendance and break icons and opens the
 * dashboard for an IntervalData, and the presenter reacts to the work interval button, menu items
 * and break buttons.
 */
package com.by.mato.rolan.dashboard.contracts;

import com.by.mato.rolan.attendanceModule.enums.BreakType;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface IWorkingDayFragmentContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        public void setAttendanceStatus(boolean isAttending);

        public void openDashboard(IntervalData intervalData);

        public void setBreakIcons(BreakType breakType);

        /**
         * Visibility is separate from setBreakIcons, so the icons can be hidden without changing
         * which break type they show.
         */
        public void setBreakIconsVisibility(boolean shouldBeShown);
    }

    interface Presenter extends IAbstractFragmentContract.Presenter {
        public void onWorkIntervalBtnClick();

        /**
         * The parameters use android.view.View fully qualified, because the nested View interface
         * hides the Android class here.
         */
        public void onItemMenuClick(android.view.View breakButton);

        /**
         * Receives both the pressed button and the break type it stands for, so the presenter does
         * not have to work out the break type from the button.
         */
        public void onBreakBtnClick(android.view.View activeButton, BreakType activeBreak);
    }
}
