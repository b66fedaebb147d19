/*
 * Drives the clock-in screen. It holds the chosen activity and the employee being clocked in, and
 * turns either a picked employee or a scanned QR code into a clock-in. A QR scan is Base64-decoded
 * into JSON, validated, mapped to a local employee id and checked for permission before it joins
 * the shared clockInEmployee path. That path chains background tasks: an existence check, then a
 * lookup of the open work interval, then either a new clock-in for the stored activity or a break
 * dialog. Each step continues from the previous task's callback, and updateListData keeps the
 * view's active-count icon in step.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.presenters;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.ClockIn;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.timeAndAttendanceRegistration.asyncTasks.CheckEmployeeClockInPermissionAsyncTask;
import com.by.mato.rolan.timeAndAttendanceRegistration.asyncTasks.CheckIfEmployeeExistAsyncTask;
import com.by.mato.rolan.timeAndAttendanceRegistration.contracts.ITimeAndAttendanceRegistrationContract;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeAndAttendanceRegistrationPresenter extends StandardPresenter<ITimeAndAttendanceRegistrationContract.View> implements ITimeAndAttendanceRegistrationContract.Presenter {
    /**
     * Passed to the error log so entries name this class.
     */
    private final static String TAG = TimeAndAttendanceRegistrationPresenter.class.getName();
    /**
     * These are the JSON keys a valid QR payload must carry; clock_type must also equal
     * DeviceId.QR_EMPLOYEE's value.
     */
    private static final String CLOCK_TYPE = "clock_type";
    private static final String WEB_ID = "web_id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    /**
     * The chosen activity, null until setActivityData runs. It is passed to ClockIn.Activity on
     * clock-in, and restoreView uses it to decide whether to show the scanner.
     */
    private ClockData activityData;
    /**
     * The employee being clocked in. clockInEmployee does nothing while this is null, and the
     * already-clocked-in branch writes the interval's clock-in time and break id into it.
     */
    private EmployeeWorkIntervalData employeeData;

    @Override
    public EmployeeWorkIntervalData getEmployeeData() {
        return employeeData;
    }

    @Override
    public ClockData getActivityData() {
        return activityData;
    }

    public TimeAndAttendanceRegistrationPresenter(ITimeAndAttendanceRegistrationContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    public void restoreView() {
        // showScanner is only called once an activity has been chosen, while the active-count icon
        // is refreshed either way.
        if (getActivityData() != null) {
            getView().updateActivity(getActivityData());
            getView().showScanner();
        }
        updateListData();
    }

    @Override
    public void setActivityData(ClockData clockData) {
        this.activityData = clockData;
        getView().updateActivity(clockData);
    }

    @Override
    public void setEmployeeData(DeviceId deviceId, EmployeeWorkIntervalData employeeData) {
        this.employeeData = employeeData;
        // Only a manually picked employee (DeviceId.EMPLOYEE) is pushed to the view; the QR path
        // stores its employee without a view update.
        if (deviceId.equals(DeviceId.EMPLOYEE)) {
            getView().updateEmployee(getEmployeeData());
        }
    }

    @Override
    public void executeClockIn(Context context, String scanResult, DeviceId deviceId) {
        Integer employeeID;
        // Both branches end in clockInEmployee. EMPLOYEE relies on setEmployeeData having been
        // called first, while QR_EMPLOYEE builds the employee from the scan. Any other DeviceId
        // matches no case and does nothing.
        switch (deviceId) {
            case EMPLOYEE:
                clockInEmployee(context);
                break;
            case QR_EMPLOYEE:
                try {
                    // The scanned QR code holds Base64-encoded JSON
                    JSONObject booking = new JSONObject(decodeData(scanResult));
                    // This runs before the validity check, so a payload without an integer web_id
                    // throws here and is handled by the catch below as a wrong QR code.
                    employeeID = EmployeeHelper.getEmployeeIdByWebId(getContentResolver(), booking.getInt(WEB_ID));
                    // For an invalid payload, checkIfScanResultIsValid has already informed the
                    // view, so nothing further happens.
                    if (checkIfScanResultIsValid(booking)) {
                        new CheckEmployeeClockInPermissionAsyncTask(getContentResolver(), hasPermission -> {
                            try {
                                if (hasPermission) {
                                    // The stored employee combines the local id resolved from
                                    // web_id with the names from the payload; all other fields
                                    // stay null.
                                    setEmployeeData(DeviceId.QR_EMPLOYEE, new EmployeeWorkIntervalData(
                                            null,
                                            employeeID,
                                            booking.getString(FIRST_NAME),
                                            booking.getString(LAST_NAME),
                                            null,
                                            null,
                                            null
                                    ));

                                    clockInEmployee(context);
                                } else {
                                    // Clearing the stored employee means a later clockInEmployee
                                    // call does nothing until a new employee is set.
                                    setEmployeeData(DeviceId.QR_EMPLOYEE, null);
                                    getView().informNoPermissionForClockIn();
                                }
                            } catch (JSONException e) {
                                // JSON errors inside the permission callback are only logged; the
                                // view gets no message.
                                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BARCODE_SCANNER, TAG, "executeClockIn", e);
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, employeeID);
                    }
                } catch (Exception e) {
                    getView().informWrongQRCode();
                    // Failures from Base64 decoding, JSON parsing or the web id lookup all land
                    // here. The view shows a wrong-code message and the error is logged under the
                    // barcode scanner group.
                    ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.BARCODE_SCANNER, TAG, "executeClockIn", e);
                }
                break;
        }
    }

    /**
     * Precondition: employeeData is set, otherwise the method returns silently. Each background
     * task is started from the previous task's callback, so the existence check, the interval
     * lookup and the clock-in run strictly in that order, and each is given the stored employee's
     * id.
     */
    private void clockInEmployee(Context context) {
        if (getEmployeeData() != null) {
            new CheckIfEmployeeExistAsyncTask(context, employeeExists -> {
                if (employeeExists) {
                    new GetActiveWorkInterval(getContentResolver(), activeWorkIntervalData -> {
                        // A null interval means the employee has nothing open, so a fresh clock-in
                        // for the chosen activity starts. On success the callback shows a toast,
                        // refreshes the active count and resumes scanning.
                        if (activeWorkIntervalData == null) {
                            new ClockIn.Activity<>(
                                    context,
                                    DeviceId.EMPLOYEE,
                                    getEmployeeData().getEmployeeId(),
                                    status -> {
                                        Toast.makeText(context, context.getResources().getString(R.string.clock_in_employees_clock_in_success), Toast.LENGTH_SHORT).show();
                                        updateListData();
                                        getView().continueScan();
                                    }
                            ).executeClockIn(getActivityData());
                        } else {
                            // Employee is already clocked in: offer a break instead
                            getEmployeeData().setClockInTime(activeWorkIntervalData.getClockInTime());
                            // The open interval's clock-in time and break id are copied into the
                            // stored employee, so the dialog receives them together with the
                            // employee.
                            getEmployeeData().setBreakIntervalId(activeWorkIntervalData.getBreakIntervalId());
                            getView().showClockInBreakAlertDialog(getEmployeeData());
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getEmployeeData().getEmployeeId());
                } else {
                    // For an unknown employee the code shows a toast and resumes scanning without
                    // clocking in.
                    Toast.makeText(context, context.getResources().getString(R.string.clock_in_employees_employee_not_exist), Toast.LENGTH_SHORT).show();
                    getView().continueScan();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getEmployeeData().getEmployeeId());
        }
    }

    /**
     * Returns true only when clock_type is present and equals QR_EMPLOYEE's value, and web_id,
     * first_name and last_name are all present. A missing key or a different clock type tells the
     * view the code is wrong. An exception, such as a clock_type that is not numeric, reports a
     * scan error instead. Both failure cases return false.
     */
    private boolean checkIfScanResultIsValid(JSONObject booking) {
        try {
            if (booking.has(CLOCK_TYPE) && booking.getInt(CLOCK_TYPE) == DeviceId.QR_EMPLOYEE.getValue()
                    && booking.has(WEB_ID) && booking.has(FIRST_NAME) && booking.has(LAST_NAME)) {
                return true;
            } else {
                getView().informWrongQRCode();
            }
        } catch (Exception e) {
            getView().informScanError();
        }
        return false;
    }

    private String decodeData(String data) {
        // Decodes with Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
        // catch in executeClockIn reports as a wrong QR code. The decoded bytes are read as UTF-8.
        byte[] decodedBytes = Base64.decode(data, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void updateListData() {
        // Counts open work intervals in the background without needing any ids. For example, with
        // 3 open intervals the view receives selectIcon(3); with none, the icon is deselected.
        new GetActiveWorkIntervals(getContentResolver(), list -> {
            if (list.isEmpty()) {
                getView().deselectIcon();
            } else {
                getView().selectIcon(list.size());
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads every open work interval in the background. Its parameter array is ignored, so it is
     * started with no arguments.
     */
    private static class GetActiveWorkIntervals extends AbstractAsyncTask<GetActiveWorkIntervals.OnCompleteListener, Integer, Void, ArrayList<WorkIntervalData>> {
        public static final String TAG = "GetActiveWorkIntervals";

        public GetActiveWorkIntervals(ContentResolver contentResolver, OnCompleteListener listener) {
            super(TAG, contentResolver, listener);
        }

        @Override
        protected ArrayList<WorkIntervalData> backgroundTask(Integer[] employeeId) {
            return WorkIntervalHelper.getActiveWorkIntervalForEmployees(getContentResolver());
        }

        @Override
        protected void postTask(ArrayList<WorkIntervalData> workIntervals) {
            getListener().onComplete(workIntervals);
        }

        public interface OnCompleteListener {
            void onComplete(ArrayList<WorkIntervalData> workIntervalList);
        }
    }

    /**
     * Looks up the open work interval of one employee. Only the first element of the id array is
     * read, so it must be started with exactly one id; a null result means the employee has no
     * open interval.
     */
    private static class GetActiveWorkInterval extends AbstractAsyncTask<GetActiveWorkInterval.OnCompleteListener, Integer, Void, WorkIntervalData> {
        public static final String TAG = "GetActiveWorkInterval";

        public GetActiveWorkInterval(ContentResolver contentResolver, OnCompleteListener listener) {
            super(TAG, contentResolver, listener);
        }

        @Override
        protected WorkIntervalData backgroundTask(Integer[] employeeId) {
            return WorkIntervalHelper.getActiveWorkIntervalByEmployeeId(getContentResolver(), employeeId[0]);
        }

        @Override
        protected void postTask(WorkIntervalData activeWorkInterval) {
            getListener().onComplete(activeWorkInterval);
        }

        public interface OnCompleteListener {
            void onComplete(WorkIntervalData activeWorkInterval);
        }
    }
}
