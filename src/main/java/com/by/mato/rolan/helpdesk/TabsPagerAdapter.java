package com.by.mato.rolan.helpdesk;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the help-desk event screen, in the order of HelpDeskActivity's tabs: INFO, LOKACIJA,
 * SLIKE. The info and location pages read the event from the given cursor; each gets its own copy
 * of it, because each closes the cursor it was given.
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
				return new InfoTabFragment(copy());
			case 1:
				return new LokacijaTabFragment(copy());
			case 2:
				return new SlikeTabFragment();
		}
		return null;
	}

	private Cursor copy() {
		if (cursor == null) return null;
		MatrixCursor copy = new MatrixCursor(cursor.getColumnNames());
		for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
			Object[] row = new Object[cursor.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(i) : cursor.getString(i);
			}
			copy.addRow(row);
		}
		return copy;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
