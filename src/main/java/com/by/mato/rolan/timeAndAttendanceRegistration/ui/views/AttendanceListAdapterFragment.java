/*
 * Shows the attendance list and turns each row action into a presenter call: clocking out one
 * employee, or starting a meal, private or work break for them. A header clock-out button stays
 * hidden until data arrives and is shown only while the list is non-empty. Pressing it opens
 * ClockOutEmployeesAlertDialog, and confirming that dialog asks the presenter to clock out the
 * employees.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.ui.views;

import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;
import com.by.mato.rolan.timeAndAttendanceRegistration.contracts.IAttendanceListAdapterContract;
import com.by.mato.rolan.timeAndAttendanceRegistration.presenters.AttendanceListAdapterPresenter;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs.ClockOutEmployeesAlertDialog;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.listAdapters.AttendanceArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class AttendanceListAdapterFragment
        extends AbstractListAdapterFragment<IAttendanceListAdapterContract.Presenter, AttendanceArrayAdapter, EmployeeWorkIntervalData>
        implements IAttendanceListAdapterContract.View {
    public static final String TAG = AttendanceListAdapterFragment.class.getCanonicalName();

    public static AttendanceListAdapterFragment newInstance() { return new AttendanceListAdapterFragment(); }

    public AttendanceListAdapterFragment() {}

    @Override
    public IAttendanceListAdapterContract.Presenter setPresenter() {
        // The presenter gets this view and the context's content resolver; getContext must be
        // non-null when the base class calls this.
        return new AttendanceListAdapterPresenter(this, getContext().getContentResolver());
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int i, long l) {
        // DO NOTHING
    }

    @Override
    protected void setViewLayout(View convertView) {
        super.setViewLayout(convertView);

        // The clock-out button gets its icon, its text and this fragment as listener, then is
        // removed until populateListAdapter finds at least one row.
        ViewDSL.Element.begin(convertView, R.id.btn_clock_out)
                .setButton()
                    .setImageButton()
                        .setIcon(R.drawable.ic_logout)
                        .setText(getResources().getString(R.string.attendance_list_adapter_fragment_btn_clock_out))
                    .endImageButton()
                    .setListener(this)
                .endButton()
                .remove();

        // Gives the left navigation button its close icon and label.
        ViewDSL.Group.begin(convertView, R.id.navigation_menu)
                .setElement(R.id.btn_left)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_close)
                            .setText(getResources().getString(R.string.attendance_list_adapter_fragment_navigation_menu_btn_left));
    }

    @Override
    protected boolean isFilterEnabled() { return false; }

    @Override
    protected int getViewLayout() { return R.layout.fragment_attendance_list_adapter; }

    @Override
    protected AttendanceArrayAdapter setListAdapter() {
        // Each row callback passes the employee id from the adapter straight to the presenter; the
        // three break callbacks differ only in the BreakType they send.
        return new AttendanceArrayAdapter(getContext(), new AttendanceArrayAdapter.OnClickListener() {
            @Override
            public void onClockOutBtnClick(int employeeId) {
                getPresenter().executeClockOutEmployee(getContext(), employeeId);
            }

            @Override
            public void onMealBtnClick(int employeeId) {
                getPresenter().executeClockInBreak(getContext(), BreakType.MEAL, employeeId);
            }

            @Override
            public void onPrivateBreakBtnClick(int employeeId) {
                getPresenter().executeClockInBreak(getContext(), BreakType.PRIVATE, employeeId);
            }

            @Override
            public void onWorkBreakBtnClick(int employeeId) {
                getPresenter().executeClockInBreak(getContext(), BreakType.WORK, employeeId);
            }
        });
    }

    @Override
    protected Integer getListName() {
        return R.string.attendance_list_adapter_fragment_title;
    }

    @Override
    protected boolean enableListFilter() { return false; }

    @Override
    public void populateListAdapter(ArrayList<EmployeeWorkIntervalData> data) {
        // Results may arrive after the view is gone; with no view, nothing is added and the button
        // is left as it was.
        if(getView() != null) {
            super.populateListAdapter(data);
            getListAdapter().addAll(data);

            // For example, three rows show the clock-out button, and a later empty list removes it
            // again.
            if (data.size() > 0)
                ViewDSL.Element.begin(getView(), R.id.btn_clock_out).show();
            else
                ViewDSL.Element.begin(getView(), R.id.btn_clock_out).remove();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first; only then is the clock-out button checked.
        super.onClick(view);
        if(view != null) {
            if(view.getId() == R.id.btn_clock_out) {
                // The callback runs only from the dialog's positive button, so nothing is clocked
                // out without confirmation.
                ClockOutEmployeesAlertDialog clockOutEmployeesAlertDialog = ClockOutEmployeesAlertDialog.newInstance(() -> {
                    getPresenter().executeClockOutEmployees(getContext());
                });
                clockOutEmployeesAlertDialog.show(getFragmentManager(), ClockOutEmployeesAlertDialog.TAG);
            }
        }
    }
}
