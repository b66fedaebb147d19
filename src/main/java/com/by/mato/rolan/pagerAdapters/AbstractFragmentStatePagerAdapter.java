/*
 * Backs a FragmentStatePagerAdapter with a list of pages and reports page positions from that
 * list, so removing or reordering list elements is reflected after the pager is notified.
 */
package com.by.mato.rolan.pagerAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

abstract class AbstractFragmentStatePagerAdapter<TFragment> extends FragmentStatePagerAdapter {

    private ArrayList<TFragment> fragments;

    public ArrayList<TFragment> getFragments() {
        return fragments;
    }

    AbstractFragmentStatePagerAdapter(FragmentManager fm) {
        this(fm, null);
    }

    /**
     * A null list is replaced by an empty one, so the list is never null.
     */
    AbstractFragmentStatePagerAdapter(FragmentManager fm, ArrayList<TFragment> fragments) {
        super(fm);
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        } else {
            this.fragments = fragments;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) getFragments().get(position);
    }

    @Override
    public int getCount() {
        return getFragments().size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = getFragments().indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

}
