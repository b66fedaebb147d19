/*
 * Binds DodatnoList items into rows of an image and a text, reading them from its own copy of the
 * constructor list. An item whose slika value is -1 is drawn as an empty row: its text is cleared
 * and -1 is given as the image resource.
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

import androidx.annotation.NonNull;

import com.by.mato.rolan.R;

import java.util.ArrayList;
import java.util.List;

public class DodatnoListAdapter extends ArrayAdapter<DodatnoList> {
    static class ViewHolder {
        TextView textTextView;
        ImageView slikaImageView;
    }

    /**
     * getView casts this to Activity to get its inflater, so an Activity context is required.
     */
    private final Context context;
    private List<DodatnoList> list;

    public DodatnoListAdapter(@NonNull Context context, @NonNull List<DodatnoList> objects) {
        super(context, R.layout.dodatno_view_item, objects);
        this.context = context;
        // getView reads this copy by position rather than through getItem.
        this.list = new ArrayList<>();
        this.list.addAll(objects);
    }

    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.dodatno_view_item, null);
            ViewHolder holder = new ViewHolder();
            holder.textTextView = (TextView) convertView.findViewById(R.id.textView1);
            holder.slikaImageView = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // -1 marks an empty slot. The text is cleared as well, so a recycled row shows no earlier
        // label.
        if (this.list.get(position).getSlika() == -1) {
            holder.slikaImageView.setImageResource(-1);
            holder.textTextView.setText("");
        } else {
            holder.slikaImageView.setImageResource(this.list.get(position).getSlika());
            holder.textTextView.setText(this.list.get(position).getNaziv());
        }
        return convertView;
    }
}
