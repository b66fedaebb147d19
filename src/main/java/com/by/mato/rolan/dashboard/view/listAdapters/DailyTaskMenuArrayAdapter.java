/*
 * Shows dashboard menu entries; each row takes its number, icon and label from the value returned
 * by the item's getItem(). The icon is tinted light blue for every row. getItemViews stores the
 * three views in the shared holder, and setItemData fills them, so the lookup must run before the
 * fill.
 */
package com.by.mato.rolan.dashboard.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterObject;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

public final class DailyTaskMenuArrayAdapter
        extends AbstractArrayAdapter<DailyTaskMenuArrayAdapter.ViewHolder, DailyTaskListAdapterObject, NoFilter>
{
    public DailyTaskMenuArrayAdapter(Context context, ArrayList<DailyTaskListAdapterObject> items) {
        super(context, items);
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_task_dashboard;
    }

    @Override
    protected void getItemViews(View v) {
        getViewHolder().id = (TextView) v.findViewById(R.id.item_id);
        getViewHolder().image = (ImageView) v.findViewById(R.id.item_image);
        getViewHolder().text = (TextView) v.findViewById(R.id.item_text);
    }

    @Override
    protected void setItemData(View v, DailyTaskListAdapterObject item, int position) {
        // The value goes through String.valueOf because setText with a bare int would treat it as
        // a string resource id, whereas getText() is passed straight to setText so that the
        // resource id is resolved.
        getViewHolder().id.setText(String.valueOf(item.getItem().getValue()));
        getViewHolder().image.setImageResource(item.getItem().getImage());
        getViewHolder().image.setColorFilter(getContext().getResources().getColor(R.color.light_blue));
        getViewHolder().text.setText(item.getItem().getText());
    }

    @Override
    protected NoFilter getFilter(ArrayList<DailyTaskListAdapterObject> items) {
        return null;
    }

    /**
     * Public fields set by getItemViews and read back in setItemData.
     */
    public static class ViewHolder {
        public TextView id;
        public ImageView image;
        public TextView text;
    }
}
