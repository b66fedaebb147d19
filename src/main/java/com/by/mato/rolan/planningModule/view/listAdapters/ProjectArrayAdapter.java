/*
 * Binds ProjectData items to rows of the item_project layout, writing each project's title and web
 * id into text views kept in a holder. Filtering goes through a ProjectListAdapterFilter. When it
 * publishes a filtered list, the adapter applies that list and then calls the owner's completion
 * listener.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;
import com.by.mato.rolan.planningModule.view.listAdapters.filters.ProjectListAdapterFilter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class ProjectArrayAdapter extends AbstractArrayAdapter<ProjectArrayAdapter.ViewHolder, ProjectData, ProjectListAdapterFilter> {

    /**
     * The holder's fields are private, but the enclosing adapter can still assign them, since Java
     * allows access to a nested class's private members.
     */
    public static class ViewHolder {
        private TextView title;
        private TextView webId;
        private TextView date;
    }

    /**
     * Callback from the owning fragment, run after each filtered list is applied.
     */
    private final OnCompleteListener listener;
    public OnCompleteListener getListener() {
        return listener;
    }
    public interface OnCompleteListener {
        void onComplete();
    }

    public ProjectArrayAdapter(Context context, OnCompleteListener listener) {
        super(context, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    protected ProjectListAdapterFilter getFilter(ArrayList<ProjectData> list) {
        // The lambda applies the filtered list before calling the listener, so the listener sees
        // the updated data. A null listener passed to the constructor makes this call throw a
        // NullPointerException.
        return new ProjectListAdapterFilter(list, list1 -> {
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
        // setItemData reads these same holder fields.
        getViewHolder().title = view.findViewById(R.id.title);
        getViewHolder().webId = view.findViewById(R.id.web_id);
        getViewHolder().date = view.findViewById(R.id.date);
    }

    @Override
    protected void setItemData(View view, ProjectData data, int position) {
        ViewDSL.Element.begin(getViewHolder().title)
                .setTextView()
                .setText(data.getTitle());

        ViewDSL.Element.begin(getViewHolder().webId)
                .setTextView()
                .setText(String.valueOf(data.getWebId()));

        ViewDSL.Element.begin(getViewHolder().date)
                .setTextView()
                .setText("/");
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_project;
    }
}
