package com.by.mato.rolan.helpdesk;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the help-desk event screen, in the order of HelpDeskActivity's tabs: INFO, LOKACIJA,
 * SLIKE. The info and location pages read the event from the given cursor.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	private static final int PAGE_COUNT = 3;

	private final Cursor cursor;

	public TabsPagerAdapter(FragmentManager fm, Cursor cursor) {
		super(fm);
		this.cursor = cursor;
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
			case 0:
				return new InfoTabFragment(cursor);
			case 1:
				return new LokacijaTabFragment(cursor);
			case 2:
				return new SlikeTabFragment();
		}
		return null;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
