/*
 * Hosts three tiles: attendance in the left slot, new-notification count in the center and sync
 * status on the right. The right slot can be swapped to a break tile and back through
 * showBreakIntervalInfo and hideBreakIntervalInfo. Tiles are added on every resume and removed on
 * every pause. This uses the same fragment manager that holds this fragment and the
 * DashboardFragment, whose info area is shown and hidden in step with them. Taps on any slot go to
 * the presenter. The open methods pass requests on to a NavigationDrawerActivity host.
 */
package com.by.mato.rolan.dashboard.view.dashboardInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.dashboard.contracts.IInfoFragmentContract;
import com.by.mato.rolan.dashboard.presenter.InfoFragmentPresenter;
import com.by.mato.rolan.dashboard.view.DashboardFragment;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;

public final class InfoFragment extends AbstractNoOptionMenuFragment<IInfoFragmentContract.Presenter> implements IInfoFragmentContract.View, View.OnClickListener {
    public static final String TAG = "InfoFragment";

    public InfoFragment() { }

    public static InfoFragment newInstance(IntervalData intervalData) {
        InfoFragment infoFragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(IntervalData.INTERVAL_DATA, intervalData);

        infoFragment.setArguments(args);
        return infoFragment;
    }

    @Override
    public IInfoFragmentContract.Presenter setPresenter() {
        // requireContext throws if the fragment is not attached, rather than returning null as
        // getContext() would.
        return new InfoFragmentPresenter(this,
                requireContext().getContentResolver());
    }

    @Override
    protected void setViewLayout(View view) {
        // All three slot containers share this listener, so onClick receives whichever container
        // was tapped.
        view.findViewById(R.id.left_fragment).setOnClickListener(this);
        view.findViewById(R.id.center_fragment).setOnClickListener(this);
        view.findViewById(R.id.right_fragment).setOnClickListener(this);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_info;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTransaction fragmentTransaction = this.requireFragmentManager().beginTransaction();
        // Without arguments the left slot stays empty. The center and right tiles are added either
        // way.
        if(getArguments() != null) {
            fragmentTransaction.add(R.id.left_fragment, AttendanceInfoFragment.newInstance((IntervalData) getArguments().getParcelable(IntervalData.INTERVAL_DATA)));
        }
        fragmentTransaction.add(R.id.center_fragment, NotificationFragment.newInstance());
        fragmentTransaction.add(R.id.right_fragment, SyncStatusFragment.newInstance());
        // commit() is asynchronous, so the tiles appear after onResume returns. showInfoFragment
        // below does not wait for them.
        fragmentTransaction.commit();

        showInfoFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes whatever sits in each slot, including a break tile that replaced the sync tile.
        // The next onResume then does not stack a second set of tiles on the first, since add does
        // not clear a slot.
        FragmentTransaction fragmentTransaction = this.requireFragmentManager().beginTransaction();
        Fragment leftFragment = requireFragmentManager().findFragmentById(R.id.left_fragment);
        if(leftFragment != null)
            fragmentTransaction.remove(leftFragment);
        Fragment centerFragment = requireFragmentManager().findFragmentById(R.id.center_fragment);
        if(centerFragment != null)
            fragmentTransaction.remove(centerFragment);
        Fragment rightFragment = requireFragmentManager().findFragmentById(R.id.right_fragment);
        if(rightFragment != null)
            fragmentTransaction.remove(rightFragment);
        fragmentTransaction.commit();

        hideInfoFragment();
    }

    @Override
    public void showInfoFragment() {
        if(getDashboardFragment() != null) {
            getDashboardFragment().showInfoFragment();
        }
    }

    @Override
    public void hideInfoFragment() {
        if(getDashboardFragment() != null) {
            getDashboardFragment().hideInfoFragment();
        }
    }

    @Override
    public void showBreakIntervalInfo(BreakData breakData) {
        FragmentTransaction fragmentTransaction = this.requireFragmentManager().beginTransaction();

        // replace removes the current right tile, whether sync or break, before adding the break
        // tile. Repeated calls therefore leave one tile in the slot.
        fragmentTransaction.replace(R.id.right_fragment, BreakIntervalFragment.newInstance(breakData));

        fragmentTransaction.commit();
    }

    @Override
    public void hideBreakIntervalInfo() {
        FragmentTransaction fragmentTransaction = this.requireFragmentManager().beginTransaction();

        // After this call the right slot holds a SyncStatusFragment.
        fragmentTransaction.replace(R.id.right_fragment, SyncStatusFragment.newInstance());

        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Passes on the host activity and the tapped slot container. This class itself does not
        // decide what a slot does.
        getPresenter().onFragmentClick(getActivity(), view);
    }

    @Override
    public void openRightMenu() {
        // Only a NavigationDrawerActivity has these menus; any other host ignores the tap.
        if (!(requireActivity() instanceof NavigationDrawerActivity)) return;
        NavigationDrawerActivity navigationDrawerActivity = (NavigationDrawerActivity)requireActivity();
        navigationDrawerActivity.openRightMenu();
    }

    @Override
    public void openWorkDay() {
        // Same host check as openRightMenu: other activities ignore the request.
        if (!(requireActivity() instanceof NavigationDrawerActivity)) return;
        NavigationDrawerActivity navigationDrawerActivity = (NavigationDrawerActivity)requireActivity();
        navigationDrawerActivity.openWorkDay();
    }

    @Override
    public void openErrorLog() {
        if (!(requireActivity() instanceof NavigationDrawerActivity)) return;
        NavigationDrawerActivity navigationDrawerActivity = (NavigationDrawerActivity)requireActivity();
        navigationDrawerActivity.openErrorLog();
    }

    private DashboardFragment getDashboardFragment() {
        // Looks the dashboard up by its TAG in the same manager. The result is null when no
        // fragment has that tag, which showInfoFragment and hideInfoFragment both check for.
        return (DashboardFragment)requireFragmentManager().findFragmentByTag(DashboardFragment.TAG);
    }
}
