/*
 * Array adapter that renders each ErrorLogData entry as one row of the error log list.
 * getItemViews looks up the row's six TextViews into the holder from getViewHolder. setItemData
 * then writes the entry's fields into those same holder fields, so the lookup must have run for
 * the holder in use before data is bound.
 */
package com.by.mato.rolan.errorLog.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.errorLog.model.dataObject.ErrorLogData;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class ErrorLogArrayAdapter extends AbstractArrayAdapter<ErrorLogArrayAdapter.ViewHolder, ErrorLogData, NoFilter> {

    /**
     * Caches a row's text views so binding does not repeat findViewById; its fields are only
     * assigned in getItemViews.
     */
    public static class ViewHolder {

        private TextView className;
        private TextView methodName;
        private TextView errorMessage;
        private TextView eventTime;
        private TextView counter;
        private TextView errorGroup;
    }

    public ErrorLogArrayAdapter(Context context) {

        // Starts with an empty list; rows arrive later through the addAll call in the fragment's
        // populateListAdapter.
        super(context, new ArrayList<>());
    }

    @Override
    protected ViewHolder setViewHolder() {

        return new ViewHolder();
    }

    @Override
    protected int getItemLayout() {

        return R.layout.item_error_log_list_adapter;
    }

    @Override
    protected void getItemViews(View binding) {

        getViewHolder().className = binding.findViewById(R.id.class_name);
        getViewHolder().methodName = binding.findViewById(R.id.method_name);
        getViewHolder().errorMessage = binding.findViewById(R.id.error_message);
        getViewHolder().eventTime = binding.findViewById(R.id.event_time);
        getViewHolder().counter = binding.findViewById(R.id.counter);
        getViewHolder().errorGroup = binding.findViewById(R.id.error_group);
    }

    @Override
    protected void setItemData(View binding, ErrorLogData errorLog, int position) {

        // Class, method and error text get a fixed label prefix, so a method name of run shows as
        // "Method: run". The time uses the pattern below, and the counter is turned to text with
        // String.valueOf, so 3 shows as "3"; the error group is shown without a label.
        ViewDSL.Element.begin(getViewHolder().className).setTextView().setText("Class: " + errorLog.getClassName());
        ViewDSL.Element.begin(getViewHolder().methodName).setTextView().setText("Method: " + errorLog.getMethodName());
        ViewDSL.Element.begin(getViewHolder().errorMessage).setTextView().setText("Error: " + errorLog.getErrorMessage());
        ViewDSL.Element.begin(getViewHolder().eventTime).setTextView().setText(DateTools.formatDateForView("yyyy-MM-dd HH:mm:ss", errorLog.getExceptionTime()));
        ViewDSL.Element.begin(getViewHolder().counter).setTextView().setText(String.valueOf(errorLog.getCounter()));
        ViewDSL.Element.begin(getViewHolder().errorGroup).setTextView().setText(errorLog.getErrorGroup());
    }

    @Override
    protected NoFilter getFilter(ArrayList<ErrorLogData> dataForFilter) {

        return null;
    }
}
