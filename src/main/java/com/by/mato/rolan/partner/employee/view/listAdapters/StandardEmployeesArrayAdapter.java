/*
 * Shows EmployeeWorkIntervalData rows in item_employee_horizontal, with only the id, first name
 * and last name. It has no filtering and takes no listener: getFilter returns null, and the data
 * comes only from the owner adding items, as EmployeeArrayAdapterDialogFragment does in
 * populateListAdapter.
 */
package com.by.mato.rolan.partner.employee.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

/**
 * Adapter for a plain, unfiltered list of employees.
 */
public final class StandardEmployeesArrayAdapter extends AbstractArrayAdapter<StandardEmployeesArrayAdapter.ViewHolder, EmployeeWorkIntervalData, NoFilter> {
    /* Mandatory methods -------------------------------------------------------------------------*/
    public static class ViewHolder {
        /**
         * getItemViews fills these fields through getViewHolder, and setItemData reads them back
         * for the current row.
         */
        public TextView employeeId;
        public TextView firstName;
        public TextView lastName;
    }

    public StandardEmployeesArrayAdapter(Context context) {
        // Begins with an empty list; the owning dialog appends items later.
        super(context, new ArrayList<EmployeeWorkIntervalData>());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_employee_horizontal;
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(View convertView) {
        getViewHolder().employeeId = (TextView) convertView.findViewById(R.id.id);
        getViewHolder().firstName = (TextView) convertView.findViewById(R.id.first_name);
        getViewHolder().lastName = (TextView) convertView.findViewById(R.id.last_name);
    }

    @Override
    protected void setItemData(View convertView, EmployeeWorkIntervalData item, int position) {
        // All three text views are written on every call, with no null checks and no hiding. The
        // id is turned into text with String.valueOf.
        getViewHolder().employeeId.setText(String.valueOf(item.getId()));
        getViewHolder().firstName.setText(item.getFirstName());
        getViewHolder().lastName.setText(item.getLastName());
    }

    @Override
    protected NoFilter getFilter(ArrayList<EmployeeWorkIntervalData> data) {
        // No filter object is built. The owning dialog also turns filtering off, since its
        // enableListFilter and isFilterEnabled both return false.
        return null;
    }
}
