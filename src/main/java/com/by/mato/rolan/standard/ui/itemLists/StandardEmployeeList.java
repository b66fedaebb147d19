/*
 * Loads each employee row returned by EmployeeHelper.getEmployees into the inherited list and
 * ignores any search text.
 */
package com.by.mato.rolan.standard.ui.itemLists;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;

import java.util.ArrayList;

public class StandardEmployeeList extends AbstractItemListEmployee {
    public StandardEmployeeList(ContentResolver resolver, OnCompleteListener<EmployeeWorkIntervalData> listener) {
        super(resolver, listener);
    }

    @Override
    protected void doInBackgroundJob(String... searchParams) {
        // Overrides the parent's first-argument lookup, so execute may be called with no arguments
        // at all.
        populateItemList(null);
    }

    @Override
    protected ArrayList<String> getSearchArguments(String... searchParams) {
        return null;
    }

    @Override
    protected Cursor getCursor(String searchParams) {
        // The search value is ignored, so the query depends only on the resolver.
        return EmployeeHelper.getEmployees(getContextResolver());
    }
}
