/*
 * Renders a list that mixes header rows and clock-in rows from InfoList items. getView shows one
 * of two sub-layouts per row: the header layout with the title text, or the entry layout with an
 * image, a name and a time span. The span text is built by calculateClockInTime from stored
 * timestamp strings, with convertMilis producing the duration, and an exception in either is
 * logged through ErrorLogHelper under this class's TAG instead of being thrown.
 */
package com.by.mato.rolan.listadapters;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.AbstractClock;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;
import java.util.List;

public class WorkTerminInfoListAdapter extends ArrayAdapter<InfoList>{

    /**
     * Tag passed to the error log so its entries name this adapter.
     */
    private static final String TAG = "WorkTerminInfoListAdapter";




    public WorkTerminInfoListAdapter(Context context, List<InfoList> objects) {
        super(context, R.layout.info_row, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.info_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nazivTextView = (TextView) convertView.findViewById(R.id.textView1);
            viewHolder.trajanjeTextView = (TextView) convertView.findViewById(R.id.textView3);

            viewHolder.slikaImageView = (ImageView) convertView.findViewById(R.id.imageView1);

            viewHolder.pogled1 = (RelativeLayout) convertView.findViewById(R.id.pogled1);
            viewHolder.pogled2 = (RelativeLayout) convertView.findViewById(R.id.pogled2);

            viewHolder.headerText = (TextView) convertView.findViewById(R.id.textView11);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final InfoList infoList = getItem(position);
        if (infoList != null) {
            // Visibility of both sub-layouts is set on every bind because a recycled row may last
            // have shown the other kind.
            if (infoList.isListTitle()) {
                viewHolder.pogled2.setVisibility(View.VISIBLE);
                viewHolder.pogled1.setVisibility(View.GONE);
                viewHolder.headerText.setText(infoList.getListTitle());
            } else {
                viewHolder.pogled2.setVisibility(View.GONE);
                viewHolder.pogled1.setVisibility(View.VISIBLE);
                viewHolder.slikaImageView.setImageResource(infoList.getImageResource());
                viewHolder.nazivTextView.setText(infoList.getName());
                // An entry without a check-out date passes null, which calculateClockInTime treats
                // as still running and measures up to the current time.
                if (infoList.getDatumOdjave() != null) {
                    viewHolder.trajanjeTextView.setText(calculateClockInTime(getContext().getContentResolver(), infoList.getDatumPrijave(), infoList.getDatumOdjave()));
                } else {
                    viewHolder.trajanjeTextView.setText(calculateClockInTime(getContext().getContentResolver(), infoList.getDatumPrijave(), null));
                }
                // getNazivTexColor supplies a color resource id, resolved here to a color value.
                viewHolder.trajanjeTextView.setTextColor(getContext().getResources().getColor(infoList.getNazivTexColor()));
            }
            
        }
        return convertView;
    }

    /**
     * Both timestamps must match "yyyy-MM-dd HH:mm:ss". A closed interval from 08:15:00 to
     * 10:45:00 yields "08:15-10:45 (2 h 30 min)"; an open one that started at 08:15 two hours ago
     * yields "08:15-(2 h 0 min)". A parse failure is logged and an empty string is returned.
     */
    private static String calculateClockInTime(ContentResolver contentResolver, String startClockIn, String stopClockIn) {
        try {
            final Date start = new Date(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", startClockIn).getTime());
            final Date now = new Date(System.currentTimeMillis());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DateTools.formatDate("HH:mm", start));
            stringBuilder.append("-");
            if (stopClockIn == null) {
                stringBuilder.append("(");
                stringBuilder.append(convertMilis(contentResolver, now.getTime() - start.getTime()));
                stringBuilder.append(")");
            } else {
                final Date stop = new Date(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", stopClockIn).getTime());
                stringBuilder.append(DateTools.formatDate("HH:mm", stop));
                stringBuilder.append(" (");
                stringBuilder.append(convertMilis(contentResolver, stop.getTime() - start.getTime()));
                stringBuilder.append(")");
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE, TAG, "calculateClockInTime", e);
        }
        return "";
    }

    /**
     * Integer division drops seconds, and hours appear only when there is at least one: 2,700,000
     * ms gives "45 min" and 5,400,000 ms gives "1 h 30 min". Hours are not wrapped at 24.
     */
    private static String convertMilis(ContentResolver contentResolver, long ms) {
        try {
            int minute = (int) ((ms / 1000 / 60) % 60);
            int ura = (int) (ms / 1000 / 60 / 60);
            StringBuilder trajanje = new StringBuilder();
            if (ura > 0) {
                trajanje.append(ura)
                        .append(" h ");
            }
            trajanje.append(minute)
                    .append(" min");
            return trajanje.toString();
        } catch (Exception e) {
            ErrorLogHelper.reportError(contentResolver, AbstractClock.CLOCKING_MODULE, TAG, "convertMilis", e);
        }
        return "0 min";
    }

    /**
     * Holds the views of both the entry layout and the header layout of one row, stored as that
     * row's tag.
     */
    private static class ViewHolder {
        TextView nazivTextView;
        TextView trajanjeTextView;
        ImageView slikaImageView;
        RelativeLayout pogled1;
        RelativeLayout pogled2;
        TextView headerText;

    }
}
