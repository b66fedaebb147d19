/*
 * Shows CheckBoxListData items as checkbox rows and writes each real tap back into the tapped
 * item's checked flag. The items live in the ArrayAdapter's own store. A ModelSortFilter is
 * created once and reports each new list through a callback, which replaces the contents of that
 * store.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.listadapters.filters.ModelSortFilter;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends ArrayAdapter<CheckBoxListData> {

    private List<CheckBoxListData> filteredList;
    private ModelSortFilter filter;

    public CheckListAdapter(@NonNull Context context, List<CheckBoxListData> data) {
        super(context, R.layout.check_box_list_view_row);
        // This copy is handed to the filter when it is built. The callback later points the field
        // at each new list, but the filter keeps the reference it was given here.
        filteredList = new ArrayList<>(data);
        addAll(data);
        // Called here so the filter exists, built over the full starting data, before any caller
        // asks for it.
        getFilter();
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        CheckBoxListData item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.check_box_list_view_row, parent, false);
            holder.checkbox = convertView.findViewById(R.id.checkBox);
            holder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The isPressed() check limits write-backs to real taps. setChecked() during
                // binding below also fires this listener, but the button is not pressed then. The
                // row may have been recycled, so its current position is kept in the tag.
                CheckBoxListData shownItem = getItem((Integer) buttonView.getTag());
                if (buttonView.isPressed() && shownItem != null)
                    shownItem.setChecked(isChecked);
            });
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Set on every bind, and before setChecked, so the listener on a recycled row reads this
        // row's position and not the one it was inflated for.
        holder.checkbox.setTag(position);
        if (item != null) {
            holder.checkbox.setText(item.getText());
            holder.checkbox.setChecked(item.isChecked());
        }
        return convertView;
    }

    @Override
    public @NonNull Filter getFilter() {
        if (filter == null)
            filter = new ModelSortFilter(filteredList, newList -> {
                filteredList = newList;
                // Clear followed by addAll replaces the shown items with the new list, in its
                // order.
                clear();
                addAll(newList);
                notifyDataSetChanged();
            });
        return filter;
    }

    static class ViewHolder {
        CheckBox checkbox;
    }
}
