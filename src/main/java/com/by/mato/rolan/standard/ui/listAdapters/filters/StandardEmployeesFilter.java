/*
 * Keeps an employee interval when its lowercased first or last name contains the word, skipping
 * null names. Each space-separated word narrows the previous stage, so "ann lee" keeps only people
 * matching both words, in either name field.
 */
package com.by.mato.rolan.standard.ui.listAdapters.filters;

import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;

import java.util.ArrayList;

public final class StandardEmployeesFilter extends AbstractSearchByWordsFilter<EmployeeWorkIntervalData> {

    public StandardEmployeesFilter(ArrayList<EmployeeWorkIntervalData> list, OnCompleteListener<EmployeeWorkIntervalData> listener) {
        super(list, listener);
    }

    @Override
    protected EmployeeWorkIntervalData checkItem(EmployeeWorkIntervalData item, CharSequence constraint) {
        if (item
                .getFirstName() != null && item
                .getFirstName()
                .toLowerCase()
                .contains(constraint)) {

            return item;

        } else if (item
                .getLastName() != null && item
                .getLastName()
                .toLowerCase()
                .contains(constraint)) {

            return item;

        } else {
            // Null drops the item from the stage.
            return null;
        }
    }
}
