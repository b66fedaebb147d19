/*
 * Drives the working-day attendance screen. It builds a group of three action buttons and a group
 * of three break buttons, and routes their clicks to the presenter. The presenter is built from
 * the IntervalData that newInstance stores in the fragment arguments. It answers through
 * setAttendanceStatus, setBreakIconsVisibility and setBreakIcons, which redraw the status line and
 * buttons. Navigation to other screens goes through the host activity, so the fragment must be
 * hosted by MainActivity.
 */
package com.by.mato.rolan.dashboard.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.attendanceModule.enums.BreakType;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.dashboard.contracts.IWorkingDayFragmentContract;
import com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.startUp.view.MainActivity;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class AttendanceFragment extends AbstractFragment<IWorkingDayFragmentContract.Presenter> implements IWorkingDayFragmentContract.View {
    public static final String TAG = AttendanceFragment.class.getSimpleName();

    /**
     * Creates new instance of AttendanceFragment class
     *
     * @param intervalData The IntervalData object used in presenter and user interface
     * @return AttendanceFragment instance
     */
    public static AttendanceFragment newInstance(IntervalData intervalData) {
        // The IntervalData travels in the arguments bundle instead of a constructor parameter, so
        // it is still available when the system recreates the fragment.
        AttendanceFragment attendanceFragment = new AttendanceFragment();
        Bundle arguments = new Bundle();
        // setPresenter reads this value back under the same IntervalData.INTERVAL_DATA key, so the
        // two keys must stay identical.
        arguments.putParcelable(IntervalData.INTERVAL_DATA, intervalData);
        attendanceFragment.setArguments(arguments);
        return attendanceFragment;
    }

    @Override
    public IWorkingDayFragmentContract.Presenter setPresenter () {
        // requireContext throws if the fragment is not attached yet. A fragment created without
        // arguments hands the presenter a null IntervalData instead of failing here.
        return new AttendanceFragmentPresenter(this, requireContext().getContentResolver(),
                getArguments() != null ? getArguments().<IntervalData>getParcelable(IntervalData.INTERVAL_DATA) : null);
    }

    @Override
    protected void setViewLayout(View view) {
        ViewDSL.Title.begin(view).setTitle(getResources().getString(R.string.work_day_fragment_title));

        // Every button registers this fragment as its listener, so all clicks arrive in onClick
        // and are told apart there by view id. The clock-in button starts in its clock-in text,
        // and only setAttendanceStatus changes it afterwards.
        ViewDSL.Group.begin(view, R.id.content)
                .setElement(R.id.btn_holiday_info).setButton().setImageButton().setIcon(R.drawable.ic_holiday)
                    .setText(getResources().getString(R.string.work_day_fragment_btn_vacation)).endImageButton()
                    .setListener(this).endButton().endElement()
                .setElement(R.id.btn_my_attendance).setButton().setImageButton().setIcon(R.drawable.ic_attendance_day)
                    .setText(getResources().getString(R.string.work_day_fragment_btn_my_attendance)).endImageButton()
                    .setListener(this).endButton().endElement()
                .setElement(R.id.btn_clock_in).setButton().setImageButton().setIcon(R.drawable.ic_logout)
                    .setText(getResources().getString(R.string.work_day_fragment_btn_clock_in))
                    .endImageButton().setListener(this).endButton().endElement();

        // This group holds the three break buttons, which setBreakIconsVisibility shows or removes
        // as a whole.
        ViewDSL.Group.begin(view, R.id.break_intervals)
                .setElement(R.id.btn_break_meal).setButton().setImageButton().setIcon(R.drawable.ic_break_meal)
                    .setText(getResources().getString(R.string.work_day_fragment_btn_meal)).endImageButton()
                    .setListener(this).endButton().endElement()
                .setElement(R.id.btn_private_break).setButton().setImageButton().setIcon(R.drawable.ic_private_break)
                    .setText(getResources().getString(R.string.work_day_fragment_btn_private_break)).endImageButton()
                    .setListener(this).endButton().endElement()
                .setElement(R.id.btn_work_break).setButton().setImageButton().setIcon(R.drawable.ic_work_break)
                    .setText(getResources().getString(R.string.work_day_fragment_btn_work_exit)).endImageButton()
                    .setListener(this).endButton().endElement();
    }

    @Override
    public void setAttendanceStatus(final boolean isOpen) {
        // The presenter may call back before the view exists or after it is gone. In that case the
        // update is skipped rather than failing.
        if (getView() != null) {
            // Both branches set the status text, background, button icon, label and colours. Each
            // call therefore fully replaces the previous look, whatever state came before. An open
            // interval gives a green status and a red clock-out button; a closed one gives a red
            // status and a light-gray clock-in button.
            if (isOpen) {
                ViewDSL.Element.begin(getView(), R.id.status).setStatusLine()
                    .setText(getResources().getString(R.string.work_day_fragment_status_open_interval))
                    .setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_green, null));

                ViewDSL.Group.begin(getView(), R.id.content)
                    .setElement(R.id.btn_clock_in).setButton().setImageButton().setIcon(R.drawable.ic_logout)
                        .setIconColour(getResources().getColor(R.color.red,null))
                        .setText(getResources().getString(R.string.work_day_fragment_btn_clock_out))
                        .setTextColor(getResources().getColor(R.color.red, null));
            } else {
                ViewDSL.Element.begin(getView(), R.id.status).setStatusLine()
                    .setText(getResources().getString(R.string.work_day_fragment_status_closed_interval))
                    .setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_red, null));

                ViewDSL.Group.begin(getView(), R.id.content)
                    .setElement(R.id.btn_clock_in).setButton().setImageButton().setIcon(R.drawable.ic_login)
                        .setIconColour(getResources().getColor(R.color.light_gray, null))
                        .setText(getResources().getString(R.string.work_day_fragment_btn_clock_in))
                        .setTextColor(getResources().getColor(R.color.light_gray, null));
            }
        }
    }

    @Override
    public void setBreakIconsVisibility(final boolean isVisible) {
        if (getView() != null) {
            // True shows the break group and false removes it, both through ViewDSL on the
            // break_intervals container.
            if (isVisible) {
                ViewDSL.Group.begin(getView(), R.id.break_intervals).show();
            } else {
                ViewDSL.Group.begin(getView(), R.id.break_intervals).remove();
            }
        }
    }

    @Override
    public void setBreakIcons(final BreakType breakType) {
        if (getView() != null) {
            // All three break buttons are reset to their outlined icons first, so at most one
            // shows a filled icon. For example, a call with PRIVATE after MEAL leaves only the
            // private break filled. A null breakType leaves all three outlined.
            deselectIcon(getView().findViewById(R.id.btn_break_meal), R.drawable.ic_break_meal);
            deselectIcon(getView().findViewById(R.id.btn_private_break), R.drawable.ic_private_break);
            deselectIcon(getView().findViewById(R.id.btn_work_break), R.drawable.ic_work_break);

            if (breakType != null) {
                // The switch has no default branch, so a value not matched by a case leaves all
                // three icons outlined.
                switch (breakType) {
                    case MEAL:
                        selectIcon(getView().findViewById(R.id.btn_break_meal), R.drawable.ic_break_meal_filled);
                        break;

                    case PRIVATE:
                        selectIcon(getView().findViewById(R.id.btn_private_break), R.drawable.ic_private_break_filled);
                        break;

                    case WORK:
                        selectIcon(getView().findViewById(R.id.btn_work_break), R.drawable.ic_work_break_filled);
                        break;
                }

            }
        }
    }

    /**
     * The cast throws ClassCastException if the host activity is not MainActivity.
     */
    @Override
    public void openDashboard(final IntervalData intervalData) {
        ((MainActivity)requireActivity()).openDashboardFragment(intervalData);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Clicks from the navigation menu are checked first and passed to the base class. The
            // button ids below are only compared for other views.
            if (isClickFromNavigationalMenu(view)) {
                super.onClick(view);

            } else if (view.getId() == R.id.btn_holiday_info) {
                // The holiday icon is shown filled before the host opens the holidays info screen.
                selectIcon(view, R.drawable.ic_holiday_filled);
                ((MainActivity)requireActivity()).openHolidaysInfoFragment();

            } else if (view.getId() == R.id.btn_my_attendance) {
                selectIcon(view, R.drawable.ic_attendance_day_filled);
                // The my-attendance button only marks its icon and shows a short toast with the
                // button's own label.
                Toast.makeText(getContext(),
                        getResources().getString(R.string.work_day_fragment_btn_my_attendance),
                        Toast.LENGTH_SHORT).show();

            } else if (view.getId() == R.id.btn_clock_in) {
                // The fragment does not decide between clock-in and clock-out; it only forwards
                // the click. The button's look changes only when setAttendanceStatus is called.
                getPresenter().onWorkIntervalBtnClick();

            } else if (view.getId() == R.id.btn_break_meal) {
                // Each break button passes its own view and its BreakType to the same presenter
                // method.
                getPresenter().onBreakBtnClick(view, BreakType.MEAL);

            } else if (view.getId() == R.id.btn_private_break) {
                getPresenter().onBreakBtnClick(view, BreakType.PRIVATE);

            } else if (view.getId() == R.id.btn_work_break) {
                getPresenter().onBreakBtnClick(view, BreakType.WORK);
            }
        }
    }

    @Override
    protected Integer getItemMenuLayout() {
        return null;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_attendance;
    }

    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        return false;
    }
}
