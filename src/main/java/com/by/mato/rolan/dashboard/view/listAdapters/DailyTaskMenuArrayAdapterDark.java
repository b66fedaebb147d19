/*
 * Fills a horizontal menu row with the item's value, icon and label. A selected item gets its
 * selected image and light blue colours, and an unselected one gets the normal image in light
 * gray. Afterwards the CLOCK_OUT entry is recoloured red, overriding either state. All writes go
 * through ViewDSL element chains on the holder views that getItemViews looked up, which must run
 * first.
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
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class DailyTaskMenuArrayAdapterDark
        extends AbstractArrayAdapter<DailyTaskMenuArrayAdapterDark.ViewHolder, DailyTaskListAdapterObject, NoFilter>
{
    public DailyTaskMenuArrayAdapterDark(Context context, ArrayList<DailyTaskListAdapterObject> items) {
        super(context, items);
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.layout_button_menu_horizontal;
    }

    @Override
    protected void getItemViews(View v) {
        getViewHolder().id = (TextView) v.findViewById(R.id.id);
        getViewHolder().image = (ImageView) v.findViewById(R.id.image);
        getViewHolder().text = (TextView) v.findViewById(R.id.text);
    }

    @Override
    protected void setItemData(View v, DailyTaskListAdapterObject item, int position) {
        // The value is converted to a string first, so setText does not take it as a resource id.
        ViewDSL.Element.begin(getViewHolder().id).setTextView().setText(String.valueOf(item.getItem().getValue()));

        // Selection picks both the image and the colour; the label text is the same in both
        // branches.
        if (item.isSelected()) {
            ViewDSL
                    .Element
                    .begin(getViewHolder().image)
                    .setImageView()
                    .setImage(item.getItem().getSelectedImage())
                    .setIconColour(getContext().getResources().getColor(R.color.light_blue));

            ViewDSL
                    .Element
                    .begin(getViewHolder().text)
                    .setTextView()
                    .setText(getContext().getResources().getString(item.getItem().getText()))
                    .setTextColour(getContext().getResources().getColor(R.color.light_blue));
        } else {
            ViewDSL
                    .Element
                    .begin(getViewHolder().image)
                    .setImageView()
                    .setImage(item.getItem().getImage())
                    .setIconColour(getContext().getResources().getColor(R.color.light_gray));

            ViewDSL
                    .Element
                    .begin(getViewHolder().text)
                    .setTextView()
                    .setText(getContext().getResources().getString(item.getItem().getText()))
                    .setTextColour(getContext().getResources().getColor(R.color.light_gray));
        }

        ViewDSL
                .Element
                .begin(getViewHolder().text)
                .setTextView()
                .setText(getContext().getResources().getString(item.getItem().getText()));

        // Runs after the selection colours so that it takes precedence: CLOCK_OUT turns red in
        // both states and keeps whichever image was chosen above, because only the colours are
        // changed. For example, a selected CLOCK_OUT shows its selected image tinted red. Other
        // entries match no case and keep their selection colours.
        switch (item.getItem()) {
            case CLOCK_OUT: {
                ViewDSL
                        .Element
                        .begin(getViewHolder().image)
                        .setImageView()
                        .setIconColour(getContext().getResources().getColor(R.color.red));

                ViewDSL
                        .Element
                        .begin(getViewHolder().text)
                        .setTextView()
                        .setTextColour(getContext().getResources().getColor(R.color.red));

                break;
            }
        }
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
