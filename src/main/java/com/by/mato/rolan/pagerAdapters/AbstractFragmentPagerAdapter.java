/*
 * Backs a FragmentPagerAdapter with a list of pages, where the page count is the list size and
 * each position reads the element at that index.
 */
package com.by.mato.rolan.pagerAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public abstract class AbstractFragmentPagerAdapter<TFragment> extends FragmentPagerAdapter {

    /**
     * Holds the caller's list itself, or a new empty one when null is passed. Elements must be
     * Fragments, because getItem casts each one.
     */
    private final ArrayList<TFragment> fragments;

    protected ArrayList<TFragment> getFragments() {
        return fragments;
    }

    protected AbstractFragmentPagerAdapter(FragmentManager fm, ArrayList<TFragment> fragments) {
        super(fm);
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        } else {
            this.fragments = fragments;
        }
    }

    /**
     * Appends to the list without notifying the pager.
     */
    public void addFragment(TFragment fragment) {
        getFragments().add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) getFragments().get(position);
    }

    @Override
    public int getCount() {
        return getFragments().size();
    }

}
