/*
 * Shows EmployeeWorkIntervalData items as rows with first and last names, keeping them in the
 * ArrayAdapter's own store. An EmployeeFilter is created once in the constructor, over a copy of
 * the data, and returns each new list through a callback. The callback first reports the new size
 * to the IItemListListener and then replaces the shown items.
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

import androidx.annotation.NonNull;

import com.by.mato.rolan.R;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.filters.EmployeeFilter;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListAdapter extends ArrayAdapter<EmployeeWorkIntervalData> {

    static class ViewHolder {
        View employeeInfoViewBlock;
        ImageView imageViewAvatar;
        TextView textViewFirstName;
        TextView textViewLastName;
    }

    private List<EmployeeWorkIntervalData> filteredList;
    private EmployeeFilter filter;
    private final IItemListListener listener;

    public EmployeeListAdapter(@NonNull Context context, List<EmployeeWorkIntervalData> data, IItemListListener listener) {
        super(context, R.layout.item_employee_horizontal);
        // This copy is handed to the filter. The callback reassigns the field, but the filter
        // keeps the list it received here.
        filteredList = new ArrayList<>(data);
        this.listener = listener;
        addAll(data);
        // Builds the filter now, over the full starting data, so it exists before any caller
        // filters.
        getFilter();
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_employee_horizontal, parent, false);
            holder = new ViewHolder();
            holder.imageViewAvatar = convertView.findViewById(R.id.avatar_image_view);
            holder.employeeInfoViewBlock = convertView.findViewById(R.id.employee_info_view_block);
            // The name views are looked up inside the info block, so the layout must nest them
            // under it.
            holder.textViewFirstName = holder.employeeInfoViewBlock.findViewById(R.id.first_name);
            holder.textViewLastName = holder.employeeInfoViewBlock.findViewById(R.id.last_name);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        EmployeeWorkIntervalData item = getItem(position);
        if (item != null) {
            holder.textViewFirstName.setText(item.getFirstName());
            holder.textViewLastName.setText(item.getLastName());
        }
        return convertView;
    }

    @Override
    public @NonNull Filter getFilter() {
        if (filter == null)
            filter = new EmployeeFilter(filteredList, newList -> {
                filteredList = newList;
                // The listener is told the new count before clear and addAll run, so during that
                // call the adapter still holds the old items.
                listener.onItemListChanged(newList.size());
                clear();
                addAll(newList);
                notifyDataSetChanged();
            });
        return filter;
    }
}
