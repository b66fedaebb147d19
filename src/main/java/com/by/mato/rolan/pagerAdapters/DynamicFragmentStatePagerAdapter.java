/*
 * Lets screens add pages at runtime and remove an attendance list page. Every change is followed
 * by notifyDataSetChanged, so the pager re-reads the list and the base adapter's getItemPosition
 * drops removed pages.
 */
package com.by.mato.rolan.pagerAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.timeAndAttendanceRegistration.ui.views.AttendanceListAdapterFragment;

import java.util.ArrayList;

public final class DynamicFragmentStatePagerAdapter extends AbstractFragmentStatePagerAdapter<Fragment> {

    public DynamicFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds only when fragmentExist reports the fragment as absent, then refreshes the pager.
     * Returns whether the fragment was added.
     */
    public boolean addFragment(Fragment fragment) {
        if (!fragmentExist(fragment)) {
            getFragments().add(fragment);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    // Removes the first attendance list fragment; the id is not compared.
    public void removeFragment(String id) {
        ArrayList<Fragment> fragments = getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof AttendanceListAdapterFragment) {
                AttendanceListAdapterFragment attendanceListAdapterFragment = (AttendanceListAdapterFragment) fragment;
                // Removing inside the loop is acceptable because the loop breaks straight away, so
                // no shifted index is read.
                fragments.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    private boolean fragmentExist(Fragment fragment) {
        for (Fragment fragmentIterator : getFragments()) {
            boolean isAttendanceListFragment = fragmentIterator instanceof AttendanceListAdapterFragment;
        }
        return false;
    }

}
