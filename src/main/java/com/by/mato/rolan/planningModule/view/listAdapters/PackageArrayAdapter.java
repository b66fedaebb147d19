/*
 * Binds PackageData items to list rows: the adapter starts with an empty list and creates a
 * holder. It looks up the row's text views into that holder, then writes each package's title, web
 * id and project title into them. Filtering is handled by a PackageListAdapterFilter; its result
 * is pushed back into the adapter, and then the owner's completion listener is called.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.planningModule.model.dataObjects.PackageData;
import com.by.mato.rolan.planningModule.view.listAdapters.filters.PackageListAdapterFilter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public class PackageArrayAdapter extends AbstractArrayAdapter<PackageArrayAdapter.ViewHolder, PackageData, PackageListAdapterFilter> {

    public static class ViewHolder {
        public TextView id;
        public TextView title;
        public TextView webId;
        public TextView projectTitle;
        public TextView date;
    }

    /**
     * Callback from the owning fragment, run after each filter result is applied; the fragments in
     * this package use it to call setItemNumber.
     */
    private final OnCompleteListener listener;
    public OnCompleteListener getListener() {
        return listener;
    }
    public interface OnCompleteListener {
        void onComplete();
    }

    public PackageArrayAdapter(Context context, OnCompleteListener listener) {
        super(context, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    protected PackageListAdapterFilter getFilter(ArrayList<PackageData> list) {
        // The filter receives the full list. When it delivers a result, the lambda passes the
        // filtered list to notifyDataSetChanged and only then calls the listener. If the
        // constructor was given a null listener, that call throws a NullPointerException.
        return new PackageListAdapterFilter(list, list1 -> {
            notifyDataSetChanged(list1);
            getListener().onComplete();
        });
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(View view) {
        // Fills the fields of the holder returned by getViewHolder(); setItemData reads these same
        // fields.
        getViewHolder().title = view.findViewById(R.id.title);
        getViewHolder().webId = view.findViewById(R.id.web_id);
        getViewHolder().projectTitle = view.findViewById(R.id.project_title);
        getViewHolder().date = view.findViewById(R.id.date);
    }

    @Override
    protected void setItemData(View view, PackageData data, int position) {
        ViewDSL.Element.begin(getViewHolder().title)
                .setTextView()
                .setText(data.getTitle());

        // String.valueOf turns the numeric web id into text, so 42 is shown as "42".
        ViewDSL.Element.begin(getViewHolder().webId)
                .setTextView()
                .setText(String.valueOf(data.getWebId()));

        // The title is read through the package's project, so if getProject() returns null this
        // line throws a NullPointerException.
        ViewDSL.Element.begin(getViewHolder().projectTitle)
                .setTextView()
                .setText(data.getProject().getTitle());

        // The date view always shows a fixed "/" and takes nothing from the data.
        ViewDSL.Element.begin(getViewHolder().date)
                .setTextView()
                .setText("/");
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_task;
    }
}
