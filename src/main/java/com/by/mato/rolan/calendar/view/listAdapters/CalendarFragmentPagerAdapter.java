/*
 * Pager adapter for WeekFragment pages that hands the fragment manager, plus null as the base's
 * second argument, to the shared fragment pager base.
 */
package com.by.mato.rolan.calendar.view.listAdapters;

import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.calendar.view.WeekFragment;
import com.by.mato.rolan.pagerAdapters.AbstractFragmentPagerAdapter;

public final class CalendarFragmentPagerAdapter extends AbstractFragmentPagerAdapter<WeekFragment> {

    public CalendarFragmentPagerAdapter(FragmentManager manager) {
        super(manager, null);
    }
}
