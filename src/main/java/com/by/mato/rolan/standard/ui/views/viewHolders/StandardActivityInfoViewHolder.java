/*
 * Gathers the child widgets of an info row into a ViewHolder in a single pass, so each id is
 * looked up once and then reached through the holder's public fields. The holder keeps no other
 * state.
 */
package com.by.mato.rolan.standard.ui.views.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;

/**
 * This static class is a
 * View-Holder for the info field.
 *
 */
public final class StandardActivityInfoViewHolder {

    /**
     * Creates and configures a <code>ViewHolder</code>
     * from the given <code>View</code>.
     *
     * @param view      The given <code>View</code>.
     *
     * @return <code>ViewHolder</code>.
     *        {@link ViewHolder}
     */
    public static ViewHolder getView(final View view){
        ViewHolder viewHolder = new ViewHolder();

        // Each lookup searches the given view and its descendants. A field stays null when the
        // layout lacks that id. A widget of a different type under that id throws
        // ClassCastException at the assignment.
        viewHolder.title = view.findViewById(R.id.title);
        viewHolder.subTitleOne = view.findViewById(R.id.sub_title_one);
        viewHolder.subTitleTwo = view.findViewById(R.id.sub_title_two);
        viewHolder.timeIntervalView = view.findViewById(R.id.time_interval_view);
        viewHolder.timeInterval = view.findViewById(R.id.work_interval);
        viewHolder.duration = view.findViewById(R.id.duration);
        viewHolder.documents = view.findViewById(R.id.documents);
        viewHolder.images = view.findViewById(R.id.images);
        viewHolder.comment = view.findViewById(R.id.comment);
        viewHolder.clockStatus = view.findViewById(R.id.clock_status);

        return viewHolder;

    }

    public static class ViewHolder {
        public TextView title;
        public TextView subTitleOne;
        public TextView subTitleTwo;
        public RelativeLayout timeIntervalView;
        public TextView timeInterval;
        public TextView duration;
        public ImageView documents;
        public ImageView images;
        public ImageView comment;
        /**
         * Declared as plain View, so any widget type may carry the clock status id.
         */
        public View clockStatus;
    }
}
