/*
 * Decides whether a mechanical report matches a query, returning the item on a match and null
 * otherwise. A query that contains STATUS_PREFIX is split on it, and each segment after the first
 * is read as an integer status value. Any other query is matched against the task name, the
 * vehicle registration number and the inventory number.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.filters;

import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractSearchByWordsFilter;

import java.util.ArrayList;

public final class MechanicalReportListAdapterFilter extends AbstractSearchByWordsFilter<MechanicalReportData> {

    /**
     * The package filter uses this same prefix for its status queries.
     */
    public static final String STATUS_PREFIX = "=&";

    public MechanicalReportListAdapterFilter(ArrayList<MechanicalReportData> originalList,
                                             AbstractFilter.OnCompleteListener<MechanicalReportData> onCompleteListener) {
        super(originalList, onCompleteListener);
    }

    @Override
    protected MechanicalReportData checkItem(MechanicalReportData item, CharSequence search) {
        try {
            if (search.toString().contains(STATUS_PREFIX)) {
                String[] statusList = search.toString().split(STATUS_PREFIX);
                // The search starts at index 1 because the text before the first prefix is not a
                // status: "=&1=&3" splits into "", "1" and "3", which matches reports whose status
                // value is 1 or 3.
                for (int i = 1; i < statusList.length; i++) {
                    if (item.getReportStatus().getValue() == Integer.parseInt(statusList[i])) {
                        return item;
                    }
                }
            } else if (item.getTask() != null && item.getTask().getName()
                    .toLowerCase().contains(search)) {
                return item;
            } else if (item.getVehicle() != null && item.getVehicle().getRegistrationNumber()
                    .toLowerCase().contains(search)) {
                return item;
            } else if (item.getVehicle() != null && item.getVehicle().getInventoryNumber()
                    .toLowerCase().contains(search)) {
                return item;
            }
        } catch (Exception e) {
            // malformed status values or missing fields leave the item unmatched
        }

        return null;
    }
}
