/*
 * Shows a checklist of entries, each with a text and a checkbox, and writes the user's taps back
 * into the CheckBoxListData items. The filtering setup matches the other list adapters: a copy in
 * filteredList, a filter created in the constructor, and a callback that swaps the adapter
 * contents for each result. The listener here is optional and is called only when one was given.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.filters.CheckBoxListFilter;

import java.util.ArrayList;
import java.util.List;

public class PersonCheckBoxListAdapter extends ArrayAdapter<CheckBoxListData> {

    private List<CheckBoxListData> filteredList;
    private IItemListListener listener;

    private CheckBoxListFilter filter;

    public PersonCheckBoxListAdapter(Context context, List<CheckBoxListData> objects, IItemListListener listener) {
        super(context, R.layout.person_check_box_row);

        this.filteredList = new ArrayList<>(objects);
        // A null listener is allowed; every use of it below is guarded.
        if (listener != null)
            this.listener = listener;

        this.addAll(objects);

        this.getFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The holder is created and tagged only for newly inflated rows; recycled rows reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.person_check_box_row, parent, false);

            holder.imageViewPicture = convertView.findViewById(R.id.avatar_image_view);
            holder.textViewText = convertView.findViewById(R.id.full_name_text_view);
            holder.checkbox = convertView.findViewById(R.id.checkBox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CheckBoxListData person = getItem(position);
        if (person != null) {
            holder.textViewText.setText(person.getText());

            // setChecked runs while the listener from a recycled row's earlier item is still
            // attached. The isPressed check stops that programmatic change from writing into the
            // earlier item, so only a user's tap updates the model. The listener is replaced on
            // every bind so that it always targets this row's item.
            holder.checkbox.setChecked(person.isChecked());
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (buttonView.isPressed()) {
                        person.setChecked(isChecked);
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {

        ImageView imageViewPicture;
        TextView textViewText;
        CheckBox checkbox;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Each result becomes both filteredList and the shown items. The count goes to the
            // listener only if one was given.
            filter = new CheckBoxListFilter(filteredList, arrayList -> {
                PersonCheckBoxListAdapter.this.filteredList = arrayList;
                if (listener != null)
                    listener.onItemListChanged(arrayList.size());
                PersonCheckBoxListAdapter.this.clear();
                PersonCheckBoxListAdapter.this.addAll(arrayList);
                PersonCheckBoxListAdapter.this.notifyDataSetChanged();
            });
        }
        return filter;
    }
}
