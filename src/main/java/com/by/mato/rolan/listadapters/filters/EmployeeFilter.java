/*
 * Keeps the EmployeeWorkIntervalData entries whose lowercased first or last name contains the
 * given word. AbstractFilter applies each space-separated word to the previous word's result, so
 * every word may match a different field: "ab cd" keeps an entry with "ab" in the first name and
 * "cd" in the last.
 */
package com.by.mato.rolan.listadapters.filters;

import com.by.mato.rolan.interfaces.IFilterResultListener;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;

import java.util.ArrayList;
import java.util.List;

public final class EmployeeFilter extends AbstractFilter<EmployeeWorkIntervalData> {
    public EmployeeFilter(List<EmployeeWorkIntervalData> list, IFilterResultListener<EmployeeWorkIntervalData> listener) {
        super(list, listener);
    }

    @Override
    List<EmployeeWorkIntervalData> getFilteredList(CharSequence constraint, List<EmployeeWorkIntervalData> filterList) {
        List<EmployeeWorkIntervalData> filteredList = new ArrayList<>();
        for (EmployeeWorkIntervalData data : filterList) {
            // Null name fields are skipped; an entry survives if either non-null name matches.
            if ((data.getFirstName() != null && data.getFirstName().toLowerCase().contains(constraint)) ||
                    (data.getLastName() != null && data.getLastName().toLowerCase().contains(constraint))) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }
}
