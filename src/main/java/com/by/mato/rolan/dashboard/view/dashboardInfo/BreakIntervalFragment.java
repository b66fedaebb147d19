/*
 * Shows a running break. The BreakData passed to newInstance is read back from the arguments
 * twice: once to choose the break icon while the layout is set up, and once to hand to the
 * presenter. From onResume until onDestroy, the presenter's timer runs and calls updateClockInTime
 * with the elapsed text and a flag for a break that is over its limit. That flag switches the
 * background between green and red.
 */
package com.by.mato.rolan.dashboard.view.dashboardInfo;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.dashboard.contracts.IBreakIntervalFragmentContract;
import com.by.mato.rolan.dashboard.presenter.BreakIntervalFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class BreakIntervalFragment extends AbstractNoOptionMenuFragment<IBreakIntervalFragmentContract.Presenter> implements IBreakIntervalFragmentContract.View {
    public static final String TAG = "BreakIntervalFragment";

    public BreakIntervalFragment() { }

    /**
     * Create the fragment only through this method. setViewLayout and setPresenter call
     * getArguments() without a null check and would throw on a fragment built without this bundle.
     */
    public static BreakIntervalFragment newInstance(BreakData breakData) {
        BreakIntervalFragment breakIntervalFragment = new BreakIntervalFragment();
        Bundle args = new Bundle();
        args.putParcelable(BreakData.BREAK_DATA, breakData);

        breakIntervalFragment.setArguments(args);
        return breakIntervalFragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_break_interval;
    }

    @Override
    protected void setViewLayout(View view) {
        // A null BreakData leaves the layout's default image. A break type other than MEAL, WORK
        // or PRIVATE matches no case and also changes nothing.
        BreakData newBreakData = getArguments().getParcelable(BreakData.BREAK_DATA);
        if(newBreakData != null) {
            switch (newBreakData.getBreakType()) {
                case MEAL:
                    ViewDSL.Element.begin(view).setImageView().setImage(R.drawable.ic_break_meal);
                    break;
                case WORK:
                    ViewDSL.Element.begin(view).setImageView().setImage(R.drawable.ic_work_break);
                    break;
                case PRIVATE:
                    ViewDSL.Element.begin(view).setImageView().setImage(R.drawable.ic_private_break);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Started on every resume but stopped only in onDestroy. Nothing here stops it on pause.
        getPresenter().startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getPresenter().stopTimer();
    }

    @Override
    public IBreakIntervalFragmentContract.Presenter setPresenter() {
        // The same BreakData instance that setViewLayout reads is passed to the presenter, so the
        // icon and the timer describe the same break.
        return new BreakIntervalFragmentPresenter(this,
                getContext().getContentResolver(), (BreakData) getArguments().getParcelable(BreakData.BREAK_DATA));
    }

    @Override
    public void updateClockInTime(String duration, boolean isBreakTooLong) {
        // Ticks that arrive after the view is gone are ignored.
        if (this.getView() == null) return;
        ViewDSL.Element.begin(this.getView().findViewById(R.id.duration)).setTextView().setText(duration);

        // Red once the break is too long, green before that.
        if(isBreakTooLong)
            this.getView().setBackgroundColor(getResources().getColor(R.color.red));
        else
            this.getView().setBackgroundColor(getResources().getColor(R.color.green_v2));
    }
}
