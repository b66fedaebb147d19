/*
 * Fixes the base pager adapter's element type to AbstractFragment from the standard views package
 * and passes the list through unchanged.
 */
package com.by.mato.rolan.pagerAdapters;

import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.standard.ui.views.AbstractFragment;

import java.util.ArrayList;

public final class StandardFragmentPagerAdapter extends AbstractFragmentPagerAdapter<AbstractFragment> {

    public StandardFragmentPagerAdapter(FragmentManager fm, ArrayList<AbstractFragment> fragments) {
        super(fm, fragments);
    }

}
