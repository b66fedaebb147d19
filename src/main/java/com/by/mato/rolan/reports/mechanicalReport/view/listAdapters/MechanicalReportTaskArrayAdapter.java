/*
 * Reuses the planning module's task adapter for mechanical-report tasks, changing only the row
 * layout and the row content: the task id as decimal text, then its title. Construction, the view
 * holder and listener handling come from TaskArrayAdapter.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.content.Context;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.view.listAdapters.TaskArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class MechanicalReportTaskArrayAdapter
extends TaskArrayAdapter
{
    public MechanicalReportTaskArrayAdapter(Context context, TaskArrayAdapter.OnCompleteListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemData(View convertView, TaskData item, int position) {
        ViewDSL.Element.begin(getViewHolder().id).setTextView().setText(String.valueOf(item.getId()));
        ViewDSL.Element.begin(getViewHolder().title).setTextView().setText(item.getTitle());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_mechanical_report_location;
    }

}
