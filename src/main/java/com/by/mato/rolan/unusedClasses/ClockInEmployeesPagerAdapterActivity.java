/*
 * Shows pages from a DynamicFragmentStatePagerAdapter in a ViewPager and mirrors each page as an
 * action-bar tab. setViewLayout builds the adapter, attaches it to the pager and adds the first
 * tab, and addNewFragment appends an attendance-list page with a matching tab. Selecting a tab
 * moves the pager and resumes or pauses scanning on the fragment at index 0, which is cast to the
 * registration fragment. Each pause requests a work-interval sync.
 */
package com.by.mato.rolan.unusedClasses;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.pagerAdapters.DynamicFragmentStatePagerAdapter;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.views.AttendanceListAdapterFragment;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.views.TimeAndAttendanceRegistrationFragment;

import java.util.List;

@Deprecated
public final class ClockInEmployeesPagerAdapterActivity extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>> implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

    /**
     * Set only in setViewLayout, so the getters return null before that runs.
     */
    private ViewPager viewPager;
    private DynamicFragmentStatePagerAdapter pagerAdapter;


    private DynamicFragmentStatePagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    private ViewPager getViewPager() {
        return viewPager;
    }


    @Override
    public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
        //No presenter is needed.
        return null;
    }

    @Override
    protected void setViewLayout() {
        pagerAdapter = new DynamicFragmentStatePagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The pager is wired before setActionBar, because adding the first tab can select it and
        // call onTabSelected, which reads the pager.
        getViewPager().setAdapter(pagerAdapter);
        getViewPager().addOnPageChangeListener(this);
        setActionBar();
    }


    @Override
    protected int getViewLayout() {
        return R.layout.activity_view_pager_all;
    }

    @Override
    protected String getActivityTitle() {
        // The title is set on the action bar in setActionBar instead.
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Runs on every pause and uses the application context, so the request does not hold this
        // activity.
        AccountHelper.requestSync(getApplicationContext(), SyncJob.WORK_INTERVAL_SYNC);
    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position doubles as the page index, so tabs and adapter pages must be added in
        // the same order.
        getViewPager().setCurrentItem(tab.getPosition());
        List<Fragment> fragments = getPagerAdapter().getFragments();
        // An empty list skips the scan toggle, but a tab position past the list size would make
        // get throw.
        if (fragments.size() > 0) {

            // With two pages, selecting tab 1 finds the attendance list and pauses scanning, while
            // tab 0 returns the same fragment as index 0 and continues it.
            TimeAndAttendanceRegistrationFragment registrationFragment = (TimeAndAttendanceRegistrationFragment) fragments.get(0);
            Fragment currentFragment = fragments.get(tab.getPosition());
            if (currentFragment instanceof TimeAndAttendanceRegistrationFragment) {
                registrationFragment.continueScan();
            } else {
                registrationFragment.pauseScan();
                if (currentFragment instanceof AttendanceListAdapterFragment) {

                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Both offsets being zero means the pager has settled exactly on the page at position.
        if (positionOffset == 0 && positionOffsetPixels == 0) {
            Fragment currentFragment = getPagerAdapter().getFragments().get(position);
            if (currentFragment instanceof AttendanceListAdapterFragment) {

            }
        }
    }

    @Override
    public void onPageSelected(int position) {

        getActionBar();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    public void addNewFragment(final ClockData clockData) {
        final DynamicFragmentStatePagerAdapter pagerAdapter = getPagerAdapter();
        new AttendanceListAdapterFragment();
        // A tab is added only when addFragment reports success, keeping tab count equal to page
        // count.
        if (pagerAdapter.addFragment(AttendanceListAdapterFragment.newInstance())) {
            if (getActionBar() != null) {

                // The name must be non-null, or toUpperCase throws.
                getActionBar().addTab(getActionBar().newTab().setText(clockData.getName().toUpperCase()).setTabListener(this));

            }
        }
    }

    private void setActionBar() {
        // Without an action bar no tabs exist, so onTabSelected never runs and scanning is never
        // toggled.
        if (getActionBar() != null) {
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(getResources().getString(R.string.title_clock_in_employee));
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().addTab(getActionBar().newTab().setText(getResources().getString(R.string.clock_in_employees_activity_tab_title).toUpperCase()).setTabListener(this));
        }
    }

}
