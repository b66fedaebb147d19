/*
 * Declares the view and presenter pair for the clock-in screen. The presenter holds the chosen
 * activity and employee and starts clock-ins, either for a picked employee or from a scanned QR
 * code. The view offers scanner control, error messages, a break dialog and an icon that reflects
 * how many work intervals are active.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.contracts;

import android.content.Context;

import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;

public interface ITimeAndAttendanceRegistrationContract {
    interface View extends IAbstractFragmentContract.View<Presenter> {
        void showActivityListAdapter();

        void showEmployeeListAdapter();

        void informWrongQRCode();

        void informNoPermissionForClockIn();

        void informScanError();

        void continueScan();

        void hideScanner();

        void showScanner();

        void updateActivity(ClockData data);

        void updateEmployee(EmployeeWorkIntervalData data);

        void showClockInBreakAlertDialog(EmployeeWorkIntervalData employeeData);

        /**
         * The presenter passes the number of active work intervals; deselectIcon is used instead
         * when there are none.
         */
        void selectIcon(int listSize);

        void deselectIcon();
    }


    interface Presenter extends IAbstractFragmentContract.Presenter {
        ClockData getActivityData();

        void setActivityData(ClockData clockData);

        EmployeeWorkIntervalData getEmployeeData();

        /**
         * The DeviceId decides whether the view is told about the new employee; the QR path stores
         * it silently.
         */
        void setEmployeeData(DeviceId deviceId, EmployeeWorkIntervalData employeeData);

        void executeClockIn(Context context, String scanResult, DeviceId deviceId);

        void updateListData();

        void restoreView();
    }
}
