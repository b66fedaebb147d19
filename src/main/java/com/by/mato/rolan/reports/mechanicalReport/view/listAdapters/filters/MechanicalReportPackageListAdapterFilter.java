/*
 * Decides whether a report package matches a query, using the status prefix from
 * MechanicalReportListAdapterFilter. For a status query, the package matches when any report it
 * contains has one of the listed status values. Any other query is matched against the lowercased
 * package title.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.filters;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportPackageData;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractSearchByWordsFilter;

import java.util.ArrayList;

public final class MechanicalReportPackageListAdapterFilter extends AbstractSearchByWordsFilter<MechanicalReportPackageData> {
    public MechanicalReportPackageListAdapterFilter(ArrayList<MechanicalReportPackageData> originalList,
                                                    AbstractFilter.OnCompleteListener<MechanicalReportPackageData> onCompleteListener) {
        super(originalList, onCompleteListener);
    }

    @Override
    protected MechanicalReportPackageData checkItem(MechanicalReportPackageData item, CharSequence search) {
        // There is no try/catch here, so a segment that is not a number makes Integer.parseInt
        // throw out of checkItem.
        if (search.toString().contains(MechanicalReportListAdapterFilter.STATUS_PREFIX)) {
            String[] statusList = search.toString().split(MechanicalReportListAdapterFilter.STATUS_PREFIX);
            for (int i = 1; i < statusList.length; i++) {
                for (MechanicalReportData reportData : item.getMechanicalReportList()) {
                    // Reports without a status are skipped, and each listed status is checked
                    // against every report in the package before the next status is tried.
                    if (reportData.getReportStatus() != null && reportData.getReportStatus().getValue() == Integer.parseInt(statusList[i])) {
                        return item;
                    }
                }
            }
        } else if (item.getTitle() != null && item.getTitle().toLowerCase().contains(search)) {
            return item;
        }

        return null;
    }
}
