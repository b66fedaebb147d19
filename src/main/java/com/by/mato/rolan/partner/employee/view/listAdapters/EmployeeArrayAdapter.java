/*
 * Binds EmployeeData rows into the item_employee_contact layout. getItemViews finds the row's
 * seven views and stores them in the holder returned by getViewHolder, and setItemData fills them
 * from one employee. When the phone number or email is null, setItemData hides that block together
 * with its button. getFilter builds an EmployeeListAdapterFilter; its result replaces the shown
 * data, and then the OnCompleteListener passed to the constructor is told.
 */
package com.by.mato.rolan.partner.employee.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.view.listAdapters.filters.EmployeeListAdapterFilter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

/**
 * Adapter used in a list by Employee list.
 */
public final class EmployeeArrayAdapter extends AbstractArrayAdapter<EmployeeArrayAdapter.ViewHolder, EmployeeData, EmployeeListAdapterFilter> {
    /**
     * Callback supplied by the owning screen; it is invoked once after each filter pass has
     * replaced the adapter's data.
     */
    private final OnCompleteListener listener;

    /* Mandatory methods -------------------------------------------------------------------------*/
    public static class ViewHolder {
        /**
         * getItemViews writes these fields and setItemData reads them, so the lookups must run
         * before a row is filled. If the layout lacks an id, findViewById returns null and the
         * field stays null.
         */
        private TextView id;
        private TextView firstName;
        private TextView lastName;
        private TextView phoneNumber;
        private TextView emailAddress;
        private ImageView btnCall;
        private ImageView btnSend;
    }

    public EmployeeArrayAdapter(Context context, OnCompleteListener listener){
        // Starts with an empty list; rows arrive later, for example through addAll from
        // EmployeeListAdapterFragment.
        super(context, new ArrayList<EmployeeData>());
        this.listener = listener;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_employee_contact;
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(View convertView) {
        getViewHolder().id = (TextView) convertView.findViewById(R.id.id);
        getViewHolder().firstName = (TextView) convertView.findViewById(R.id.first_name);
        getViewHolder().lastName = (TextView) convertView.findViewById(R.id.last_name);
        getViewHolder().phoneNumber = (TextView) convertView.findViewById(R.id.phone_number);
        getViewHolder().emailAddress = (TextView) convertView.findViewById(R.id.email_address);
        getViewHolder().btnCall = (ImageView) convertView.findViewById(R.id.btn_call);
        getViewHolder().btnSend = (ImageView) convertView.findViewById(R.id.btn_send);
    }

    @Override
    protected void setItemData(View convertView, EmployeeData item, int position) {
        // When convertView is null, nothing is written to the row.
        if(convertView != null) {
            ViewDSL.Element.begin(getViewHolder().id).setTextView()
                    .setText(String.valueOf(item.getId()));
            ViewDSL.Element.begin(getViewHolder().firstName).setTextView()
                    .setText(item.getFirstName());
            ViewDSL.Element.begin(getViewHolder().lastName).setTextView()
                    .setText(item.getLastName());
            // Each branch sets visibility explicitly for both the block and its button, so
            // whatever state the row's views had before is overwritten. A null number removes
            // both; any non-null number is written into the phone block, and both are shown.
            if (item.getMobileNumber() == null) {
                ViewDSL.Group.begin(convertView, R.id.phone_number_block).remove();
                ViewDSL.Element.begin(getViewHolder().btnCall).remove();
            } else {
                ViewDSL.Group.begin(convertView, R.id.phone_number_block)
                        .setElement(getViewHolder().phoneNumber).setTextView()
                        .setText(item.getMobileNumber()).endTextView()
                        .endElement().show();
                ViewDSL.Element.begin(getViewHolder().btnCall).show();
            }
            // Applies the same rule to email: null removes the email block and the send button,
            // and otherwise the address is set and both are shown.
            if (item.getEmail() == null) {
                ViewDSL.Group.begin(convertView, R.id.email_address_block).remove();
                ViewDSL.Element.begin(getViewHolder().btnSend).remove();
            } else {
                ViewDSL.Group.begin(convertView, R.id.email_address_block)
                        .setElement(getViewHolder().emailAddress).setTextView()
                        .setText(item.getEmail()).endTextView()
                        .endElement().show();
                ViewDSL.Element.begin(getViewHolder().btnSend).show();
            }
        }
    }

    @Override
    protected EmployeeListAdapterFilter getFilter(ArrayList<EmployeeData> employeeData) {
        // Each call builds a new filter over the given list. When it finishes,
        // notifyDataSetChanged(filteredList) replaces the shown data before the listener runs, so
        // a listener that reads the adapter sees the filtered rows.
        return new EmployeeListAdapterFilter(employeeData, new EmployeeListAdapterFilter.OnCompleteListener<EmployeeData>() {
            @Override
            public void onComplete(ArrayList<EmployeeData> filteredList) {
                notifyDataSetChanged(filteredList);
                getListener().onComplete();
            }
        });
    }

    /* Local fields, getters & setters -----------------------------------------------------------*/
    public OnCompleteListener getListener() {
        return listener;
    }

    /* Callbacks ---------------------------------------------------------------------------------*/
    public interface OnCompleteListener {
        /**
         * Carries no arguments; the receiver reads whatever it needs, such as the item count, from
         * the adapter or its own view.
         */
        void onComplete();
    }
}
