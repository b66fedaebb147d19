/*
 * Fills each row of the image list from an ImageData record, using the item_image layout. The base
 * file adapter is handed a new holder by setViewHolder, and getItemViews finds the row's thumbnail
 * view for it. setItemData lets the base class bind the shared file fields first, then adds the
 * decoded thumbnail, the author's full name, a comment icon, a red upload icon for records not
 * fully synced, and the creation time.
 */
package com.by.mato.rolan.documentModule.image.listAdapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.image.listAdapter.filters.ImageFilter;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.listAdapter.AbstractFileArrayAdapter;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class ImageArrayAdapter extends AbstractFileArrayAdapter<ImageArrayAdapter.ViewHolder, ImageData, ImageFilter> {
    public ImageArrayAdapter(Context context, ArrayList<ImageData> records) {
        super(context, records);
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(View row) {
        getViewHolder().thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
    }

    @Override
    protected void setItemData(View row, ImageData data, int position) {
        // A null row is left alone, so nothing is bound for it.
        if (row != null) {
            super.setItemData(row, data, position);

            // The stored thumbnail bytes are decoded again on every bind. Without bytes,
            // the thumbnail is cleared.
            if(data.getImage() != null) {
                getViewHolder().thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(data.getImage(), 0, data.getImage().length));
            } else {
                getViewHolder().thumbnail.setImageDrawable(null);
            }

            ViewDSL.Element.begin(row, R.id.employee_name).setTextView().setText(data.getUserFullName());
            // The size field from the shared layout is removed for images.
            ViewDSL.Element.begin(row, R.id.size).remove();
            if (data.getComment() != null) {
                ViewDSL.Element.begin(row.findViewById(R.id.ic_comment)).show();
            } else {
                ViewDSL.Element.begin(row.findViewById(R.id.ic_comment)).hide();
            }
            // The red upload icon shows when the record is unsynced, or when its sync status is
            // anything other than SUCCESSFUL.
            if(!data.isSynced() || !data.getSyncStatus().equals(SyncStatus.SUCCESSFUL)) {
                ViewDSL.Element.begin(row.findViewById(R.id.download_status)).setImageView().setImage(R.drawable.ic_cloud_upload).setIconColour(getContext().getResources().getColor(R.color.red));
            }
            // Only hours and minutes are shown, in 24-hour form, so a record created at 14:05 on
            // any day reads 14:05.
            ViewDSL.Element.begin(row, R.id.created_time).setTextView().setText(DateTools.formatDateForView("HH:mm", data.getCreated()));
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_image;
    }


    public static class ViewHolder {
        private ImageView thumbnail;
    }
}
