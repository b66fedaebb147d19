/*
 * Shows ClockData rows in the item_task_all_new_small layout, writing each entry's id, name,
 * package name and project name into four text views kept in a holder. It takes only a context,
 * has no completion listener, and declares NoFilter as its filter type, returning null from
 * getFilter. How filtering behaves therefore depends on how the base adapter treats a null filter.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class StandardClockArrayAdapter extends AbstractArrayAdapter<StandardClockArrayAdapter.ViewHolder, ClockData, NoFilter> {

    /**
     * The holder's fields are private, but the enclosing adapter can still assign them, since Java
     * allows access to a nested class's private members.
     */
    public static class ViewHolder {
        private TextView taskName;
        private TextView packageName;
        private TextView projectName;
        private TextView id;
    }

    public StandardClockArrayAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(View view) {
        // The views are read from the ids item_id, title, sub_title_one and sub_title_two;
        // setItemData fills them in the same order.
        getViewHolder().id = view.findViewById(R.id.item_id);
        getViewHolder().taskName = view.findViewById(R.id.title);
        getViewHolder().packageName = view.findViewById(R.id.sub_title_one);
        getViewHolder().projectName = view.findViewById(R.id.sub_title_two);
    }

    @Override
    protected void setItemData(View view, ClockData data, int position) {
        // String.valueOf converts the numeric id, so 3 is shown as "3".
        ViewDSL.Element.begin(getViewHolder().id)
                .setTextView()
                .setText(String.valueOf(data.getId()));

        ViewDSL.Element.begin(getViewHolder().taskName)
                .setTextView()
                .setText(data.getName());

        ViewDSL.Element.begin(getViewHolder().packageName)
                .setTextView()
                .setText(data.getPackageName());

        ViewDSL.Element.begin(getViewHolder().projectName)
                .setTextView()
                .setText(data.getProjectName());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_task_all_new_small;
    }

    @Override
    protected NoFilter getFilter(ArrayList<ClockData> list) {
        // No filter object is created for this list; the base adapter receives null.
        return null;
    }
}
