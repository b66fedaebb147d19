/*
 * Lists messages with the title, short text, sender and send time, and highlights unread ones.
 * Ticking a row's checkbox updates both the message object and its row in the messages content
 * provider. ModelFilter matches the typed text case-insensitively against the title and full text.
 * list keeps every message and serves as the filter's source. filteredModelItemsArray holds the
 * messages currently shown, and getView indexes into it by position, so it has to match the
 * adapter contents after each filter pass.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends ArrayAdapter<MessageList> implements Filterable{

    private final Context context;
    private ModelFilter filter;
    private ArrayList<MessageList> filteredModelItemsArray;
    private final List<MessageList> list;

    private static final String TAG = "MessageListAdapter";

    public MessageListAdapter(Context context, List<MessageList> list) {

        super(context, R.layout.semafor_message_row, list);

        this.context = context;
        // A private copy is needed because the superclass holds the caller's list and clear()
        // during filtering empties that list.
        this.list = new ArrayList<>();
        this.list.addAll(list);
        this.filteredModelItemsArray = new ArrayList<>();
        this.filteredModelItemsArray.addAll(this.list);

        this.getFilter();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // The context is cast to Activity to reach its inflater, so this adapter must be built
            // with an Activity.
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.semafor_message_row,null);

            holder = new ViewHolder();

            holder.layout = convertView.findViewById(R.id.semaforMessageRow);
            holder.title = convertView.findViewById(R.id.textView1);
            holder.short_content = convertView.findViewById(R.id.textView2);
            holder.send_by = convertView.findViewById(R.id.textView3);
            holder.chkBox = convertView.findViewById(R.id.checkBox1);
            // The listener is attached once when the row is created. It finds its message through
            // the position in the checkbox tag, not through a captured index.
            holder.chkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    ContentValues cv=new ContentValues();

                    if (isChecked) {
                        cv.put("checked", 1);
                    } else {
                        cv.put("checked", 0);
                    }

                    // the row may have been recycled, so the current position is kept in the tag
                    int rowPosition = (Integer) compoundButton.getTag();
                    // The message object is updated too, so a later rebind shows the same tick
                    // state the provider now holds.
                    filteredModelItemsArray.get(rowPosition).setChecked(isChecked ? 1 : 0);

                    // Writes checked as 1 or 0 to the message row whose id column matches this
                    // message.
                    context.getContentResolver().update(StandardContentProvider.CONTENT_URI_MESSAGES, cv,
                            "id=?", new String[]{filteredModelItemsArray.get(rowPosition).getId()});

                }
            });

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // The tag must be set before setChecked below, because setChecked fires the listener
        // whenever the state changes and the listener reads this position.
        holder.chkBox.setTag(position);

        // The stored time uses the pattern yyyy-MM-dd HH:mm:ss and is shown as HH:mm dd.MM.yyyy;
        // if it cannot be parsed, the time part is left empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("HH:mm dd.MM.yyyy");

        String date;

        try {

            Date d = sdf.parse(filteredModelItemsArray.get(position).getSendingTime());
            date = output.format(d);

        } catch (ParseException e) {

            Log.e(TAG, "getView: ", e);
            date = "";

        }

        holder.title.setText(filteredModelItemsArray.get(position).getTitle());
        holder.short_content.setText(filteredModelItemsArray.get(position).getShortText());
        holder.send_by.setText("Poslal: " + filteredModelItemsArray.get(position).getSendBy() + " ob " + date);

        // A read value of "0" marks the message unread and gives it a pink background. Otherwise
        // the background is reset to transparent so a recycled row does not keep the highlight.
        if (filteredModelItemsArray.get(position).getRead().equals("0")) {

            holder.layout.setBackgroundColor(Color.parseColor("#F6CECE"));

        } else {

            holder.layout.setBackgroundColor(Color.TRANSPARENT);

        }

        if (filteredModelItemsArray.get(position).getChecked() == 1) {

            holder.chkBox.setChecked(true);

        } else {

            holder.chkBox.setChecked(false);

        }

        return convertView;

    }

    @Override
    public Filter getFilter() {

        if (filter == null){

            filter = new ModelFilter();

        }

        return filter;

    }

    static class ViewHolder {

        TextView title;
        TextView short_content;
        TextView send_by;
        RelativeLayout layout;
        CheckBox chkBox;

    }

    /**
     * Runs the search and swaps the shown messages for the result.
     */
    private class ModelFilter extends Filter {

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // The constraint is lowercased, and so is each title and text, which makes the match
            // case-insensitive. For example, "Mat" finds a title containing "MATERIAL".
            constraint = constraint.toString().toLowerCase();
            if (constraint.toString().length() > 0) {

                ArrayList<MessageList> filteredItems = new ArrayList<>();

                for (int i = 0, l = list.size(); i < l; i++) {

                    MessageList m = list.get(i);
                    // Only the title and full text are searched; the short text and sender are
                    // not.
                    if (m.getTitle().toLowerCase().contains(constraint) || (m.getText().toLowerCase().contains(constraint))) {

                        filteredItems.add(m);

                    }

                }

                results.count = filteredItems.size();
                results.values = filteredItems;

            } else {

                // An empty constraint returns the full list object itself, so after publishing,
                // filteredModelItemsArray and list refer to the same list.
                synchronized(this) {

                    results.values = list;
                    results.count = list.size();

                }

            }

            return results;

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // filteredModelItemsArray is replaced first, and the adapter contents are then rebuilt
            // from it in the same order, which keeps getView's index lookups aligned with the
            // rows.
            filteredModelItemsArray = (ArrayList<MessageList>) results.values;
            MessageListAdapter.this.notifyDataSetChanged();
            MessageListAdapter.this.clear();

            for(int i = 0, l = filteredModelItemsArray.size(); i < l; i++) {

                MessageListAdapter.this.add(filteredModelItemsArray.get(i));

            }

            MessageListAdapter.this.notifyDataSetInvalidated();

        }

    }

}
