/*
 * Supplies a dialog's list of employees who can be clocked in. Each employee is wrapped as an
 * EmployeeWorkIntervalData row that carries only identity, so the same row type serves both the
 * picker and the attendance list. Rows are built in getListItems and handed to the view by
 * loadListItems.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.presenters;

import android.content.ContentResolver;

import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterDialogFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardArrayAdapterDialogPresenter;

import java.util.ArrayList;

public class StandardEmployeeArrayAdapterDialogFragmentPresenter
        extends StandardArrayAdapterDialogPresenter<IAbstractArrayAdapterDialogFragmentContract.View<EmployeeWorkIntervalData>, EmployeeWorkIntervalData>
        implements IAbstractArrayAdapterDialogFragmentContract.Presenter {

    @Override
    protected ArrayList<EmployeeWorkIntervalData> getListItems() {
        // The candidate set is whatever EmployeeHelper returns for clocking; an empty result gives
        // an empty dialog list.
        ArrayList<EmployeeData> employeeDataList = EmployeeHelper.getEmployeesForClocking(getContentResolver());
        ArrayList<EmployeeWorkIntervalData> employeeWorkInterval = new ArrayList<>();
        for (EmployeeData employee : employeeDataList) {
            // Only the employee id and names are filled in. The interval id, clock-in time,
            // activity id and break type stay null because no work interval is attached yet.
            employeeWorkInterval.add(new EmployeeWorkIntervalData(
                    null,
                    employee.getId(),
                    employee.getFirstName(),
                    employee.getLastName(),
                    null,
                    null,
                    null
            ));
        }
        return employeeWorkInterval;
    }

    @Override
    protected void loadListItems(ArrayList<EmployeeWorkIntervalData> listItems) {
        getView().populateListAdapter(listItems);
    }

    public StandardEmployeeArrayAdapterDialogFragmentPresenter(IAbstractArrayAdapterDialogFragmentContract.View<EmployeeWorkIntervalData> view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }
}
