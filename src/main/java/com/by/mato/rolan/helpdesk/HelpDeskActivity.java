/*
 * Shows the details of one help-desk event in three swipeable pages. setViewLayout reads the event
 * id from the launching intent and queries that single row through the content resolver. It then
 * gives the cursor to a TabsPagerAdapter that backs the ViewPager. Action-bar tabs and pager pages
 * are kept in step both ways: picking a tab moves the pager, and swiping the pager selects the
 * tab. The cursor is kept in a field so onDestroy can close it, and the home button finishes the
 * activity.
 */
package com.by.mato.rolan.helpdesk;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;

public class HelpDeskActivity extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>>
		implements ActionBar.TabListener {
	
	private ViewPager viewPager;
	private ActionBar actionBar;
	private Cursor cursorHelpDesk;
	/**
	 * Labels are added in this order, and a tab's position is passed straight to setCurrentItem,
	 * so this order decides which pager page each label opens.
	 */
	private String[] tabs = { "INFO", "LOKACIJA", "SLIKE" };
	
	@Override
	protected String getActivityTitle() {
		return "Dogodek podrobno";
	}
	
	@Override
	protected int getViewLayout() {
		return R.layout.activity_help_desk;
	}
	
	@Override
	protected void setViewLayout() {
		// The event key arrives as a String extra and is bound as the single selection argument of
		// the id=? query.
		final String id = getIntent().getStringExtra("id");

		String[] projection = {
			"id",
			"datum_cas",
			"opis",
			"izstavil_id",
			"stranka_naziv",
			"stanje_id",
			"prioriteta_id",
			"latitude",
			"longitude",
			"web_id",
			"za_oseba_id"
		};

		String where = "id=?";
		String[] args = { id };

		ContentResolver resolver = getContentResolver();

		// One cursor holds the selected event row and is handed to the pager adapter, which copies
		// it for each tab fragment when the page is first created, so it is closed only in onDestroy.
		cursorHelpDesk = resolver.query(StandardContentProvider.CONTENT_URI_HELP_DESK, projection, where, args, null);

		if (cursorHelpDesk != null) {
			Toast.makeText(getApplicationContext(), "CURSOR: " + cursorHelpDesk.getCount(), Toast.LENGTH_SHORT).show();
		}



		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		TabsPagerAdapter mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), cursorHelpDesk);

		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
		}
/**
 * on swiping the viewpager make respective tab selected
 * */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				// Selecting the tab calls back into onTabSelected, which sets the pager to the
				// position it already shows.
				actionBar.setSelectedNavigationItem(position);
			}
		});
		
	}

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction arg1) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
	
	@Override
	public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
		return null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				
				// The home button enabled in setViewLayout closes this screen.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursorHelpDesk != null) {
			cursorHelpDesk.close();
		}
	}

}
