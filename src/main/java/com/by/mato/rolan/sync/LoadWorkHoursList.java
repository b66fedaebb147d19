/*
 * Builds the clock-in records of one task as WorkingTimeData. The task id passed at execution goes
 * to populateItemList, and getCursor queries activity rows through ActivityHelper. addItemToList
 * joins each row with the employee found by its web id, so names can be shown next to formatted
 * clock times.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.listadapters.WorkingTimeData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;

public final class LoadWorkHoursList extends AbstractItemList<Integer, WorkingTimeData> {

    public LoadWorkHoursList(ContentResolver cr, OnCompleteListener<WorkingTimeData> listener) {
        super(cr, listener);
    }

    @Override
    protected void doInBackgroundJob(Integer... params) {
        populateItemList(params[0]);
    }

    @Override
    protected Cursor getCursor(Integer id) {
        return ActivityHelper.getActivityByTaskId(getContextResolver(), id);
    }

    @Override
    protected WorkingTimeData addItemToList(Cursor cursor) {
        EmployeeWorkIntervalData employeeData = EmployeeHelper.getEmployeeDataByWebId(getContextResolver(),
                cursor.getInt(cursor.getColumnIndex("employee_id")));
        if (employeeData != null) {
            return new WorkingTimeData(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    employeeData.getFirstName(),
                    employeeData.getLastName(),
                    cursor.getString(cursor.getColumnIndex("clock_in_time")) != null ?
                            DateTools.formatDateForView(cursor.getString(cursor.getColumnIndex("clock_in_time"))) : null,
                    cursor.getString(cursor.getColumnIndex("clock_out_time")) != null ?
                            DateTools.formatDateForView(cursor.getString(cursor.getColumnIndex("clock_out_time"))) : null,
                    employeeData.getId(),
                    null,
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("task_id")),
                    cursor.getInt(cursor.getColumnIndex("clock_status")) == 1);
        }
        else return null;
    }

    @Override
    protected ArrayList<Integer> getSearchArguments(Integer... params) {
        return null;
    }

}
