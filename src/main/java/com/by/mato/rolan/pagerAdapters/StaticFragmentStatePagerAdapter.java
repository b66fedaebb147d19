/*
 * Fixes the state pager adapter's element type to the AbstractFragment declared in the
 * servisnonapotilo package and passes the list through unchanged.
 */
package com.by.mato.rolan.pagerAdapters;

import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.servisnonapotilo.AbstractFragment;

import java.util.ArrayList;

public final class StaticFragmentStatePagerAdapter extends AbstractFragmentStatePagerAdapter<AbstractFragment> {

    public StaticFragmentStatePagerAdapter(FragmentManager fm, ArrayList<AbstractFragment> fragments) {
        super(fm, fragments);
    }

}
