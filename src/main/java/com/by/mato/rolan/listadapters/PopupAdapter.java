/*
 * Binds Popup items to rows that show an image and a text. Rows are read from a private copy taken
 * in the constructor, not through getItem.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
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

public class PopupAdapter extends ArrayAdapter<Popup> {

    private final Context context;
    private List<Popup> list;

    public PopupAdapter(Context context, List<Popup> objects) {
        super(context, R.layout.right_meni, objects);
        this.context = context;

        list = new ArrayList<>();
        list.addAll(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity, because it is cast to one to get its inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.right_meni, null);

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.textTextView = convertView.findViewById(R.id.textView1);
            viewHolder.slikaImageView = convertView.findViewById(R.id.imageView1);

            convertView.setTag(viewHolder);
        }

        // The holder is read from the tag on both paths; new views have it set just above.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.slikaImageView.setImageResource(list.get(position).getSlika());
        holder.textTextView.setText(list.get(position).getText());

        return convertView;
    }

    static class ViewHolder {
        protected ImageView slikaImageView;
        protected TextView textTextView;
    }

}
