/*
 * Turns the long-click menu entries for an image into list rows. Each row reuses the task
 * dashboard item layout. getItemViews finds its id, icon and text views for the holder, and
 * setItemData copies the entry's numeric value, image resource and text into them. No filter is
 * supplied, so the list is shown as given.
 */
package com.by.mato.rolan.documentModule.image.listAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.image.enums.ImageLongClickMenu;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

public final class ImageLongClickMenuArrayAdapter extends AbstractArrayAdapter<ImageLongClickMenuArrayAdapter.ViewHolder, ImageLongClickMenu, NoFilter> {
    public ImageLongClickMenuArrayAdapter(Context context, ArrayList<ImageLongClickMenu> menuItem) {
        super(context, menuItem);
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(View row) {
        getViewHolder().id = (TextView) row.findViewById(R.id.item_id);
        getViewHolder().image = (ImageView) row.findViewById(R.id.item_image);
        getViewHolder().text = (TextView) row.findViewById(R.id.item_text);
    }

    @Override
    protected void setItemData(View row, ImageLongClickMenu item, int position) {
        // The entry's numeric value is written as text into the id view, so a value of 2 shows as
        // "2".
        getViewHolder().id.setText(String.valueOf(item.getValue()));
        getViewHolder().image.setImageResource(item.getImage());
        getViewHolder().text.setText(item.getText());
    }

    @Override
    protected NoFilter getFilter(ArrayList<ImageLongClickMenu> records) {
        // Returns null instead of a NoFilter instance, so this menu has no search filter.
        return null;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_task_dashboard;
    }

    public static class ViewHolder {
        public TextView id;
        public ImageView image;
        public TextView text;
    }
}
