/*
 * Row adapter for attachments that starts with an empty list and shows each attachment's name and
 * work interval, always with the same linked icon.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.content.Context;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.util.ArrayList;

public final class AttachmentArrayAdapter extends AbstractMechanicalReportArrayAdapter<AttachmentData, AttachmentData.WorkInterval, NoFilter> {

    public AttachmentArrayAdapter(final Context ctx,
                                  final OnClickListener listener) {
        // Rows are added later through the adapter, as
        // AttachmentListAdapterFragment.populateListAdapter does with addAll.
        super(ctx, new ArrayList<>(), listener);
    }

    @Override
    protected String getName(final AttachmentData item) {
        return item.getName();
    }

    @Override
    protected AttachmentData.WorkInterval getWorkInterval(final AttachmentData item) {
        return item.getWorkInterval();
    }

    @Override
    protected int getImage(final AttachmentData item) {
        return R.drawable.ic_linked;
    }
}
