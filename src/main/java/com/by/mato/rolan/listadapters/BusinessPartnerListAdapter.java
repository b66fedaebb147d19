/*
 * Shows business partners by name in a list, reusing the employee row layout with the last-name
 * field hidden. The adapter's displayed items and a separate filteredList copy start from the same
 * partners. A BusinessPartnerFilter, built once in the constructor, replaces the displayed items
 * through a callback and reports the new count to the IItemListListener.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.filters.BusinessPartnerFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for business partner list
 */
public class BusinessPartnerListAdapter extends ArrayAdapter<BusinessPartnerData> {

    private BusinessPartnerFilter filter;
    private List<BusinessPartnerData> filteredList;
    private final IItemListListener listener;

    public BusinessPartnerListAdapter(Context context, List<BusinessPartnerData> businessPartnerList, IItemListListener listener) {
        // No list is passed to super, so ArrayAdapter starts empty and addAll fills it. getFilter
        // is called last, so the filter is created with the copied filteredList.
        super(context, R.layout.item_employee_horizontal);
        this.filteredList = new ArrayList<>(businessPartnerList);
        this.listener = listener;
        addAll(businessPartnerList);
        getFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_employee_horizontal, parent, false);

            holder = new ViewHolder();
            holder.imageViewAvatar = (ImageView) convertView.findViewById(R.id.avatar_image_view);
            holder.employeeInfoViewBlock = convertView.findViewById(R.id.employee_info_view_block);
            holder.textViewFirstName = (TextView) holder.employeeInfoViewBlock.findViewById(R.id.first_name);

            View lastNameTextView = holder.employeeInfoViewBlock.findViewById(R.id.last_name);
            // Hidden only when the row is first inflated; recycled rows come from this same layout
            // and keep it hidden.
            lastNameTextView.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusinessPartnerData data = getItem(position);
        if (data != null) {
            holder.textViewFirstName.setText(data.getNaziv());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter receives the list object held at this moment; reassigning
            // this.filteredList later does not change that reference. The lambda parameter shadows
            // the field, hence this.filteredList. The listener, which must not be null, is told
            // the new count before the adapter's items are replaced.
            filter = new BusinessPartnerFilter(filteredList, filteredList -> {
                this.filteredList = filteredList;
                listener.onItemListChanged(filteredList.size());
                this.clear();
                this.addAll(filteredList);
                this.notifyDataSetChanged();
            });
        }
        return filter;
    }


    static class ViewHolder {
        ImageView imageViewAvatar;
        View employeeInfoViewBlock;
        TextView textViewFirstName;
    }

}
