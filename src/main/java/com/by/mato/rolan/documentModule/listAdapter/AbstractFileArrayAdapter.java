/*
 * Binds each file record to a list row, filling in the row number, the creation date as
 * dd.MM.yyyy, a readable size and a cloud icon that shows whether the file is downloaded. The
 * filter, layout, view holder and view lookup hooks supply no values of their own here.
 */
package com.by.mato.rolan.documentModule.listAdapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.model.dataObject.AbstractFileDataObject;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.numbers.Rounding;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public class AbstractFileArrayAdapter<TViewHolder, TItemData extends AbstractFileDataObject, TFilter extends Filter>
        extends AbstractArrayAdapter<TViewHolder, TItemData, TFilter> {
    /**
     * Sizes are counted in bytes, so KILOBYTE is 1024 and MEGABYTE is 1048576.
     */
    public final static int BYTE = 1;
    public final static int KILOBYTE = BYTE * 1024;
    public final static int MEGABYTE = KILOBYTE * 1024;

    @Override
    protected TFilter getFilter(ArrayList<TItemData> filterData) {
        return null;
    }

    @Override
    protected int getItemLayout() {
        return 0;
    }

    @Override
    protected TViewHolder setViewHolder() {
        return null;
    }

    @Override
    protected void setItemData(View view, TItemData object, int position) {
        // When the row view is null, nothing is bound and the method returns silently.
        if (view != null) {
            // The adapter position is shown exactly as passed in, without any offset.
            ViewDSL.Element.begin(view, R.id.item_number)
                    .setTextView()
                    .setText(String.valueOf(position));

            ViewDSL.Element.begin(view, R.id.created_date)
                    .setTextView()
                    .setText(DateTools.formatDateForView("dd.MM.yyyy", object.getCreated()));

            ViewDSL.Element.begin(view, R.id.size)
                    .setTextView()
                    .setText(getFileSize(object.getSize()));

            // A downloaded file gets a green done icon, and any other file gets a red download
            // icon.
            if (object.isDownloaded()) {
                ViewDSL.Element.begin(view.findViewById(R.id.download_status))
                        .setImageView()
                        .setImage(R.drawable.ic_cloud_done)
                        .setIconColour(getContext().getResources().getColor(R.color.green_v2));
            } else {
                ViewDSL.Element.begin(view.findViewById(R.id.download_status))
                        .setImageView()
                        .setImage(R.drawable.ic_cloud_download)
                        .setIconColour(getContext().getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    protected void getItemViews(View v) {

    }

    public AbstractFileArrayAdapter(Context context, ArrayList<TItemData> objects) {
        super(context, objects);
    }

    /**
     * Sizes strictly above one megabyte are shown in MB and all others in KB, rounded to one
     * decimal. For example, 1572864 bytes gives 1.5 MB, 1048576 bytes is not above the limit so it
     * shows as 1024 KB, and 512 bytes shows as 0.5 KB.
     */
    private String getFileSize(double aSize) {
        if (aSize > MEGABYTE) {
            return Rounding.round(aSize / MEGABYTE, 1) + " MB";
        } else {
            return Rounding.round(aSize / KILOBYTE, 1) + " KB";
        }
    }
}
