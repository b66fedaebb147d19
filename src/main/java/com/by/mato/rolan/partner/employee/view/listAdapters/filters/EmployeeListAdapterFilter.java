package com.by.mato.rolan.partner.employee.view.listAdapters.filters;

import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractSearchByWordsFilter;

import java.util.ArrayList;

/**
 * List adapter filter for employee
 */

public final class EmployeeListAdapterFilter extends AbstractSearchByWordsFilter<EmployeeData> {

    /**
     * Constructor of the filter.
     * @param rawData Data to be filtered
     * @param listener Listener waiting for changes in filter process.
     */
    public EmployeeListAdapterFilter(ArrayList<EmployeeData> rawData, AbstractFilter.OnCompleteListener<EmployeeData> listener) {
        super(rawData, listener);
    }
    /**
     * Method for checking if given employee matches the constraint
     *
     * @param data Employee data
     * @param constraint Constraint
     * @return EmployeeData if it matches, otherwise null
     */
    @Override
    protected EmployeeData checkItem(EmployeeData data, CharSequence constraint){
        // Each field is lowercased before the substring test, so an uppercase letter in the
        // constraint prevents a match. Null fields are skipped. The fields are checked in order,
        // first name, last name, then phone number, and the first match returns the employee.
        if (data.getFirstName() != null && data.getFirstName().toLowerCase().contains(constraint)) return data;
        else if (data.getLastName() != null && data.getLastName().toLowerCase().contains(constraint)) return data;
        else if (data.getPhoneNumber() != null && data.getPhoneNumber().toLowerCase().contains(constraint)) return data;
        return null;
    }
}
