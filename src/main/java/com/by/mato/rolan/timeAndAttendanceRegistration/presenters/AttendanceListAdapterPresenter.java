/*
 * Feeds the attendance list with employees who have an open work interval, and runs break
 * clock-ins and clock-outs for them. getListItems joins each open interval with its employee
 * record and break state to build the rows, and loadListItems hands those rows to the view. Every
 * clock action runs as a background task whose callback calls getListData(), so the list is
 * rebuilt after each task finishes.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.presenters;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.clockInModule.ClockIn;
import com.by.mato.rolan.clockInModule.ClockOut;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;
import com.by.mato.rolan.timeAndAttendanceRegistration.contracts.IAttendanceListAdapterContract;

import java.util.ArrayList;

public final class AttendanceListAdapterPresenter extends AbstractArrayAdapterFragmentPresenter<IAttendanceListAdapterContract.View, EmployeeWorkIntervalData> implements IAttendanceListAdapterContract.Presenter {

    public AttendanceListAdapterPresenter(IAttendanceListAdapterContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    protected void syncJob(Listener listener) {
    }

    @Override
    protected ArrayList<EmployeeWorkIntervalData> getListItems() {
        // One query returns all open intervals; each interval then needs its own employee lookup
        // plus clock-in-time and break-type queries.
        ArrayList<WorkIntervalData> workIntervalDataArrayList = WorkIntervalHelper.getActiveWorkIntervalForEmployees(getContentResolver());
        ArrayList<EmployeeWorkIntervalData> employeeWorkIntervalDataArrayList = new ArrayList<>();
        if (!workIntervalDataArrayList.isEmpty()) {
            for (WorkIntervalData workIntervalData : workIntervalDataArrayList) {
                EmployeeData employeeData = EmployeeHelper.getEmployeeById(getContentResolver(), workIntervalData.getEmployeeId());
                // An interval whose employee record is not found is dropped, so the list can be
                // shorter than the number of open intervals.
                if (employeeData != null) {
                    // Each row holds the interval id, the employee id and names, a clock-in time
                    // computed from the interval's clock-in and clock-out times, the activity id,
                    // and the active break type looked up from the interval's break id.
                    employeeWorkIntervalDataArrayList.add(new EmployeeWorkIntervalData(
                            workIntervalData.getId(),
                            employeeData.getId(),
                            employeeData.getFirstName(),
                            employeeData.getLastName(),
                            AbstractHelper.calculateClockInTime(getContentResolver(), workIntervalData.getClockInTime(), workIntervalData.getClockOutTime()),
                            workIntervalData.getActivityId(),
                            BreakIntervalHelper.getActiveBreakIntervalTypeByBreakId(getContentResolver(), workIntervalData.getBreakIntervalId())
                    ));
                }
            }
        }
        // Empty when no interval is open.
        return employeeWorkIntervalDataArrayList;
    }

    @Override
    protected void loadListItems(ArrayList<EmployeeWorkIntervalData> listItems) {
        getView().populateListAdapter(listItems);
    }

    @Override
    public void executeClockInBreak(Context context, BreakType breakType, int employeeId) {
        // The break type is the task's single argument; the callback ignores the status, so the
        // list reloads whether or not the break succeeded.
        new ClockIn.Break(context, DeviceId.EMPLOYEE, employeeId, false, status -> getListData()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, breakType);
    }

    @Override
    public void executeClockOutEmployee(Context context, int employeeId) {
        // The one employee id is the task's only argument; the list reloads after the task
        // regardless of status.
        new ClockOut.Employees(context, DeviceId.EMPLOYEE, status -> getListData()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, employeeId);
    }

    @Override
    public void executeClockOutEmployees(Context context) {
        // Collects the employee id of each row returned by getListItems and passes them all to a
        // single clock-out task. For example, rows for employees 4 and 9 produce the argument
        // array {4, 9}.
        Integer[] employeeIDs = new Integer[getListItems().size()];
        for (int i = 0; i < getListItems().size(); i++) {
            employeeIDs[i] = getListItems().get(i).getEmployeeId();
        }
        new ClockOut.Employees(context, DeviceId.EMPLOYEE, status -> getListData()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, employeeIDs);
    }
}
