/*
 * Binds vehicle attachments into item views inflated from layout_button_light_blue_attachment,
 * where each item shows a fixed link icon, the attachment name and its cost center. getItemViews
 * stores the item's child views in the ViewHolder, and setItemData writes one attachment into
 * them. No filter is provided, because getFilter returns null.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.util.ArrayList;

public final class VehicleAttachmentArrayAdapter extends AbstractArrayAdapter<VehicleAttachmentArrayAdapter.ViewHolder, AttachmentData, NoFilter> {

    public VehicleAttachmentArrayAdapter(Context context) {
        // A fresh holder is given to the base constructor, and setViewHolder supplies new ones on
        // request.
        super(context, new ViewHolder());
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(View parentView) {
        // The image, input_text and button_code views of the layout are reused here for the icon,
        // the name and the cost center.
        getViewHolder().image = parentView.findViewById(R.id.image);
        getViewHolder().name = parentView.findViewById(R.id.input_text);
        getViewHolder().costNumber = parentView.findViewById(R.id.button_code);
    }

    @Override
    protected void setItemData(View parentView, AttachmentData item, int position) {
        //TODO nastavit ikonu podla typu Attachmentu

        getViewHolder().image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_linked, null));
        getViewHolder().name.setText(item.getName());
        getViewHolder().costNumber.setText(String.valueOf(item.getCostCenter()));

        // The cost view is made visible on every bind, so it shows whatever state the view had
        // before.
        getViewHolder().costNumber.setVisibility(View.VISIBLE);
    }


    @Override
    protected NoFilter getFilter(ArrayList<AttachmentData> itemList) {
        return null;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.layout_button_light_blue_attachment;
    }

    public static class ViewHolder {
        private TextView costNumber;
        private ImageView image;
        private TextView name;

    }
}
