/*
 * Shows the clock-in state in a tile. While the fragment lives, its presenter is registered for
 * broadcasts and runs a timer, and it sends a duration string back through updateClockInTime. A
 * null duration means nobody is clocked in: a fixed string is shown on a red background. Any other
 * value is shown as it is, on green. The receiver and the timer are started in onResume and
 * stopped only in onDestroy.
 */
package com.by.mato.rolan.dashboard.view.dashboardInfo;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.dashboard.contracts.IAttendanceFragmentContract;
import com.by.mato.rolan.dashboard.presenter.AttendanceInfoFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class AttendanceInfoFragment extends AbstractNoOptionMenuFragment<IAttendanceFragmentContract.Presenter> implements IAttendanceFragmentContract.View {
    public static final String TAG = "AttendanceInfoFragment";

    public AttendanceInfoFragment() { }

    /**
     * Puts the interval in the arguments bundle under IntervalData.INTERVAL_DATA, so the fragment
     * can be rebuilt through the no-argument constructor with its arguments still attached.
     */
    public static AttendanceInfoFragment newInstance(IntervalData intervalData) {
        AttendanceInfoFragment attendanceInfoFragment = new AttendanceInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(IntervalData.INTERVAL_DATA, intervalData);

        attendanceInfoFragment.setArguments(args);
        return attendanceInfoFragment;
    }

    @Override
    protected void setViewLayout(View view) {

    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_work_interval;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. Nothing in this class undoes it until onDestroy, so pausing does
        // not stop the receiver or the timer.
        getPresenter().registerReceiver(getContext());

        getPresenter().startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getPresenter().unregisterReceiver(getContext());

        getPresenter().stopTimer();
    }

    @Override
    public IAttendanceFragmentContract.Presenter setPresenter() {
        // The presenter gets this view, the content resolver and null as its third argument.
        // getContext() must be non-null when this runs, or the call throws.
        return new AttendanceInfoFragmentPresenter(this,
                getContext().getContentResolver(), null);
    }



    @Override
    public void updateClockInTime(String duration) {
        // Updates that arrive while no view exists are dropped. This includes timer ticks that
        // come after the view is torn down but before onDestroy.
        if (this.getView() == null) return;
        if(duration == null) {
            ViewDSL.Element.begin(this.getView().findViewById(R.id.clock_in_time)).setTextView().setText(getResources().getString(R.string.employee_clock_out_all));
            this.getView().setBackgroundColor(getResources().getColor(R.color.red));
        }
        else {
            ViewDSL.Element.begin(this.getView().findViewById(R.id.clock_in_time)).setTextView().setText(duration);
            this.getView().setBackgroundColor(getResources().getColor(R.color.green_v2));
        }
    }
}
