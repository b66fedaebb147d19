/*
 * Declares the view and presenter pair for a list of employee work-interval rows. The presenter
 * adds clock-in to a break for one employee and clock-out for one employee or for every listed
 * employee.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.contracts;

import android.content.Context;

import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;

public interface IAttendanceListAdapterContract extends IAbstractArrayAdapterPresenter {
    interface View extends IAbstractArrayAdapterFragmentView<Presenter, EmployeeWorkIntervalData> {
    }

    interface Presenter extends IAbstractArrayAdapterPresenter {
        @Override
        void onViewCreated();

        /**
         * The employee is identified by an int id; the Context is passed so the presenter can
         * start clock tasks.
         */
        void executeClockInBreak(Context context, BreakType breakType, int employeeId);

        void executeClockOutEmployee(Context context, int employeeId);

        void executeClockOutEmployees(Context context);
    }
}
