/*
 * Supplies one MechanicalReportViewFragment per MechanicalReportData to a ViewPager, with the page
 * count equal to the list size. The list is held by reference and exposed through getReports, so
 * the pager fragment can read the report behind a page position.
 */
package com.by.mato.rolan.reports.mechanicalReport.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.view.report.MechanicalReportViewFragment;

import java.util.ArrayList;

public final class MechanicalReportPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<MechanicalReportData> reports;

    public ArrayList<MechanicalReportData> getReports() {
        return reports;
    }

    // Initialisation
    public MechanicalReportPagerAdapter(FragmentManager manager, ArrayList<MechanicalReportData> reports) {
        super(manager);
        // The caller's list is stored as given, not copied.
        this.reports = reports;
    }
    // End of initialisation

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for the report at this position; FragmentStatePagerAdapter calls
        // this only when it has no live fragment for the page.
        return MechanicalReportViewFragment.newInstance(getReports().get(position));
    }

    @Override
    public int getCount() {
        return getReports().size();
    }
}
