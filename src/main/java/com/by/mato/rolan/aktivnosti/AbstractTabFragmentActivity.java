package com.by.mato.rolan.aktivnosti;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.by.mato.rolan.R;
import com.by.mato.rolan.pagerAdapters.StaticFragmentStatePagerAdapter;
import com.by.mato.rolan.servisnonapotilo.AbstractFragment;
import com.by.mato.rolan.standard.ui.views.AbstractWithDatePickerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts fragments in a ViewPager with action bar tabs. Subclasses fill the fragment and title
 * lists, which must match in length and order because tab i selects page i.
 */
public abstract class AbstractTabFragmentActivity extends AbstractWithDatePickerFragmentActivity implements ActionBar.TabListener {

    //Fields
    private final ArrayList<AbstractFragment> fragmentList = new ArrayList<>();
    private final List<String> fragmentTitleList = new ArrayList<>();
    private StaticFragmentStatePagerAdapter staticFragmentStatePagerAdapter;
    private ViewPager viewPager;

    /**
     * Getter metoda aktivnega pagerAdapterja
     * @return pagerAdapter
     */
    StaticFragmentStatePagerAdapter getStaticFragmentStatePagerAdapter() {
        return staticFragmentStatePagerAdapter;
    }

    /**
     * getter metoda Fragemnt Liste aktivnega pagerAdapterja
     * @return fragmentList
     */
    public ArrayList<AbstractFragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * getter metoda titel listi aktivnega pagerAdapterja
     * @return fragmentTitles
     */
    public List<String> getFragmentTitleList() {
        return fragmentTitleList;
    }

    public StaticFragmentStatePagerAdapter getPagerAdapter() {
        return staticFragmentStatePagerAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setFragmentData runs before setContentView, so subclasses must not look up views there.
        super.onCreate(savedInstanceState);

        //Subclasses to fill the list and set fragment data
        setFragmentData();

        //Set the layout
        setContentView(R.layout.view_pager);

        //Init the viewPager
        viewPager = findViewById(R.id.view_pager);

        //Init the actionBar
        if (getActionBar() != null) {
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        }

        //Tabs setup
        setAdapterTabs(fragmentList);
        // The lists must be filled before the adapter is built, since the adapter is given
        // fragmentList and tabs are made from the titles.
        setAdapterTabsTitle(fragmentTitleList);
        staticFragmentStatePagerAdapter = new StaticFragmentStatePagerAdapter(getSupportFragmentManager(), fragmentList);
        setTabPageAdapter(getStaticFragmentStatePagerAdapter(), fragmentTitleList);

        // Keeps the selected tab in step when the user swipes; onTabSelected does the reverse by
        // moving the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
                //nothing
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                //nothing
            }

            @Override
            public void onPageSelected(final int position) {
                if (getActionBar() != null) {
                    getActionBar().setSelectedNavigationItem(position);
                }
            }
        });
    }

    /**
     * Subclass abstract method to setup the titles of the fragments.
     * @param fragmentTitleList The taskTitle data list.
     */
    protected abstract void setAdapterTabsTitle(List<String> fragmentTitleList);

    /**
     * Subclass abstract method to setup the tabs.
     * @param fragmentList The tab data list.
     */
    protected abstract void setAdapterTabs(List<AbstractFragment> fragmentList);

    /**
     * Setter metoda aktivnega adapterja
     * @param pagerAdapter aktivni adapter
     * @param fragmentTitleList titel list adapterja
     */
    private void setTabPageAdapter(final StaticFragmentStatePagerAdapter pagerAdapter, final List<String> fragmentTitleList) {
        viewPager.setAdapter(pagerAdapter);
        // One tab per title. Without an action bar no tabs are added and pages change only by
        // swiping.
        for (String title : fragmentTitleList) {
            if (getActionBar() != null) {
                getActionBar().addTab(getActionBar().newTab().setText(title).setTabListener(this));
            }
        }
    }

    /**
     * Subclass abstract method to set up the fragment data.
     */
    protected abstract void setFragmentData();

    @Override
    public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
        // The tab position is used directly as the page index, so title order must follow fragment
        // order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {

    }
}
