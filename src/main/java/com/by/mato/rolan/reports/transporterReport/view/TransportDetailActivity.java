/*
 * Hosts the transport detail pages in a ViewPager with ActionBar tabs. setViewLayout builds the
 * list of page fragments, wraps it in a StandardFragmentPagerAdapter backed by the support
 * fragment manager, and attaches that adapter to the pager found in the layout. The activity
 * listens to both the tabs and the pager: selecting a tab moves the pager through onTabSelected,
 * and swiping the pager selects the tab at the same index through onPageSelected. setActionBar
 * switches the platform ActionBar to tab mode and adds the tabs, and it does so only when
 * getActionBar() is not null.
 */
package com.by.mato.rolan.reports.transporterReport.view;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.by.mato.rolan.R;
import com.by.mato.rolan.pagerAdapters.StandardFragmentPagerAdapter;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;

import java.util.ArrayList;

public final class TransportDetailActivity extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>> implements
		ActionBar.TabListener, ViewPager.OnPageChangeListener {
	/**
	 * Both fields are assigned in setViewLayout, so their getters return null until that method
	 * has run.
	 */
	private StandardFragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;

//----------------------------------------------------------------------------------------------------------------
// Getters and Setters
//----------------------------------------------------------------------------------------------------------------
	private StandardFragmentPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	private ViewPager getViewPager() {
		return viewPager;
	}
//----------------------------------------------------------------------------------------------------------------
// Overrides
//----------------------------------------------------------------------------------------------------------------
	@Override
	protected int getViewLayout() {
		return R.layout.activity_view_pager_all;
	}

	@Override
	protected String getActivityTitle() {
		return null;
	}

	@Override
	protected void setViewLayout() {
		ArrayList<AbstractFragment> fragments = new ArrayList<>();
		// TransportBreakFragment's newInstance is an instance method, which is why a constructor
		// call comes first. The order of this list is the page order.
		fragments.add(new TransportBreakFragment().newInstance());

		pagerAdapter = new StandardFragmentPagerAdapter(getSupportFragmentManager(), fragments);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Both listeners treat the page position and the tab position as the same index. The order
		// of the fragments added here must therefore match the order of the tabs added in
		// setActionBar.
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(getPagerAdapter());
	}

	@Override
	public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
		return null;
	}

//----------------------------------------------------------------------------------------------------------------
// Initial methods
//----------------------------------------------------------------------------------------------------------------
	private void setActionBar(String activityTitle) {
		// Every step is skipped when no platform ActionBar exists, so the tabs and the up button
		// appear only when one is present.
		if (getActionBar() != null) {
			/* Nastavimo tip ActionBar-ja */
			getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			/* Nastavimo nazaj gumb */
			getActionBar().setDisplayHomeAsUpEnabled(true);

			/* Nastavimo naslov */
			getActionBar().setTitle(activityTitle);

			/* Nastavimo naslove tabov */
			getActionBar().addTab(getActionBar().newTab().setText("Lokacija / Vozilo").setTabListener(this));
			// Tabs are appended in order and get positions 0, 1 and 2. onTabSelected passes
			// tab.getPosition() straight to the pager.
			getActionBar().addTab(getActionBar().newTab().setText("Relacije").setTabListener(this));
			getActionBar().addTab(getActionBar().newTab().setText("Stojnine").setTabListener(this));
		}
	}

//----------------------------------------------------------------------------------------------------------------
// PageChangeListeners and TabListener
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// When an ActionBar exists, the tab at the newly selected page index is highlighted. For
		// example, swiping to page 1 selects the second tab.
		if (getActionBar() != null)
			getActionBar().setSelectedNavigationItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// The tab index becomes the pager index directly. This requires setViewLayout to have
		// assigned the pager before any tab event arrives.
		getViewPager().setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}
}
