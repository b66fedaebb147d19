/*
 * Shows ActivityData items in a list. Each item is drawn either as a header or as an activity row
 * with its id, name, scheduled start and end, and planned duration. Rows are inflated once and
 * recycled through a ViewHolder kept in the view's tag, so the font loading and view lookups
 * happen only for new rows. Filtering comes from ArrayAdapter's own getFilter, and the
 * SectionIndexer methods return fixed values.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.by.mato.rolan.R;

import java.util.List;

public class AktivnostListAdapter extends ArrayAdapter<ActivityData> implements Filterable, SectionIndexer {
    /**
     * Must be an Activity, because getView casts it to Activity to reach the layout inflater; any
     * other Context throws ClassCastException there.
     */
    private final Context context;


    public AktivnostListAdapter(Context context, List<ActivityData> values) {
        // getItem and getCount are served by ArrayAdapter from the values list given here.
        super(context, R.layout.aktivnost_seznam_row, values);
        this.context = context;
    }



    /**
     * A row is inflated and given a ViewHolder only when no recycled view is passed in. A recycled
     * view keeps its holder in its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // reuse views
        View rowView = convertView;

        if (rowView == null) {
            // Inflated with a null parent, so the layout parameters of the row root in the XML are
            // not resolved against the list.
            rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.aktivnost_seznam_row, null);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.textViewopis = (TextView) rowView.findViewById(R.id.textView2);
            viewHolder.textViewCasOd = (TextView) rowView.findViewById(R.id.textView1);
            viewHolder.textViewTrajanje = (TextView) rowView.findViewById(R.id.textView3);
            viewHolder.textViewdatum = (TextView) rowView.findViewById(R.id.textView4);
            viewHolder.textViewCasDo = (TextView) rowView.findViewById(R.id.TextView01);
            viewHolder.textViewStanje = (TextView) rowView.findViewById(R.id.textView5);
            viewHolder.idTextView = (TextView) rowView.findViewById(R.id.textView6);

            viewHolder.pogled1 = (RelativeLayout) rowView.findViewById(R.id.pogled1);
            viewHolder.pogled2 = (RelativeLayout) rowView.findViewById(R.id.pogled2);

            viewHolder.headertext = (TextView) rowView.findViewById(R.id.prioritetaNaziv);

            // Each newly inflated row loads its typefaces from assets again; recycled rows skip
            // this whole block. The same Roboto-Medium file is loaded into two Typeface objects,
            // one for the name and one for both time fields.
            final Typeface type_roboto_medium = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Medium.ttf");
            viewHolder.textViewopis.setTypeface(type_roboto_medium);

            final Typeface type_roboto_medium_cas = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Medium.ttf");
            viewHolder.textViewCasOd.setTypeface(type_roboto_medium_cas);
            viewHolder.textViewCasDo.setTypeface(type_roboto_medium_cas);

            final Typeface type_roboto_light = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Light.ttf");
            viewHolder.textViewTrajanje.setTypeface(type_roboto_light);

            final Typeface type_roboto_regular = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Regular.ttf");
            viewHolder.textViewdatum.setTypeface(type_roboto_regular);

            final Typeface type_roboto_light_italic = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-LightItalic.ttf");

            viewHolder.textViewStanje.setTypeface(type_roboto_light_italic);

            rowView.setTag(viewHolder);
        }

        // Every row is filled on each call, because a recycled view still shows its last item. A
        // row without an id is a priority group header.
        ViewHolder viewHolder = (ViewHolder) rowView.getTag();
        ActivityData data = getItem(position);
        // A null item is also drawn as a header, which keeps getId from being called on null.
        boolean isHeader = data == null || data.getId() == null;
        viewHolder.pogled1.setVisibility(isHeader ? View.VISIBLE : View.GONE);
        viewHolder.pogled2.setVisibility(isHeader ? View.GONE : View.VISIBLE);
        // Header rows are not filled, because the activity views sit in the pogled2 layout, which
        // is hidden for them.
        if (!isHeader) {
            viewHolder.idTextView.setText(String.valueOf(data.getId()));
            viewHolder.textViewopis.setText(data.getName());
            viewHolder.textViewCasOd.setText(data.getScheduleFrom());
            viewHolder.textViewCasDo.setText(data.getScheduleTo());
            // String.valueOf on the Double gives text such as "1.5" for 1.5, or "null" when no
            // planned duration was given.
            viewHolder.textViewTrajanje.setText(String.valueOf(data.getPlannedDuration()));
        }

        return rowView;
    }

    /**
     * Holder for the list items.
     */
    static class ViewHolder{
        TextView textViewopis;
        TextView textViewCasOd;
        TextView textViewCasDo;
        TextView textViewTrajanje;
        TextView textViewdatum;
        TextView textViewStanje;
        TextView idTextView;

        RelativeLayout pogled1;
        RelativeLayout pogled2;

        TextView headertext;
    }



    /**
     * With no sections, every section maps to position 0 and every position to section 0;
     * getSections returns null, so there are no section labels.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
