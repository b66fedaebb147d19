/*
 * Draws the right-hand menu: each entry's icon and label, tinted orange when the entry is selected
 * and light gray otherwise. getView reads entries from a copy of the constructor list. The label
 * always comes from the enum's getTextOnActive resource, whatever the selected state.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;

import java.util.ArrayList;
import java.util.List;

public final class RightMenuListAdapter extends ArrayAdapter<RightMenuItem> {

    /**
     * A copy of the list given to the constructor; getView indexes into it by position.
     */
    private final List<RightMenuItem> itemList;

    private List<RightMenuItem> getItemList() {
        return this.itemList;
    }

    public RightMenuListAdapter(Context context, List<RightMenuItem> objects) {
        super(context, R.layout.right_meni, objects);

        itemList = new ArrayList<>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The views and their holder are created once per inflated row and reused through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.right_meni, parent, false);

            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.textView = convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RightMenuItem rightMenuItem = getItemList().get(position);
        // Items without an image have their icon and text hidden, and the text is not set.
        if (rightMenuItem.getImage() != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(rightMenuItem.getImage());

            // The icon tint and the text color are set on every bind, in both branches, so a
            // recycled row never keeps an earlier item's tint.
            if (rightMenuItem.isSelected()) {
                // orange color
                holder.imageView.setColorFilter(getContext().getResources().getColor(R.color.orange));
            } else {
                // light gray color
                holder.imageView.setColorFilter(getContext().getResources().getColor(R.color.light_gray));
            }

            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(getContext().getResources().getText(rightMenuItem.getItem().getTextOnActive()));

            if (rightMenuItem.isSelected()) {
                // orange color
                holder.textView.setTextColor(getContext().getResources().getColor(R.color.orange));
            } else {
                // light gray color
                holder.textView.setTextColor(getContext().getResources().getColor(R.color.light_gray));
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the row's space, so a blank entry still takes up its
            // slot.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.textView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
