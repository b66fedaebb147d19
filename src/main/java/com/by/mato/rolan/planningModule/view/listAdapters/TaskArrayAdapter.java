/*
 * Binds TaskData items to rows of the item_task layout. For each task it shows the id, the title,
 * the web id in brackets, the package title, the project title reached through the package, the
 * two schedule times formatted by DateTools, and a localized type label. Filtering goes through a
 * TaskListAdapterFilter. When it delivers a filtered list, the adapter applies the list and then
 * calls the owner's completion listener.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.planningModule.model.dataObjects.TaskData;
import com.by.mato.rolan.planningModule.view.listAdapters.filters.TaskListAdapterFilter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public class TaskArrayAdapter extends AbstractArrayAdapter<TaskArrayAdapter.ViewHolder, TaskData, TaskListAdapterFilter> {

    /**
     * Callback from the owning fragment, run after each filtered list is applied;
     * TaskListAdapterFragment uses it to update the item count.
     */
    private final OnCompleteListener listener;
    public OnCompleteListener getListener() {
        return listener;
    }
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Only id and title can be reached from outside this file. The adapter itself can assign every
     * field, since Java allows access to a nested class's private members.
     */
    public static class ViewHolder {
        public TextView id;
        public TextView title;
        private TextView webId;
        private TextView packageTitle;
        private TextView projectTitle;
        private TextView scheduleFrom;
        private TextView scheduleTo;
        private TextView type;
    }

    public TaskArrayAdapter(Context context, OnCompleteListener listener) {
        super(context, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    protected TaskListAdapterFilter getFilter(ArrayList<TaskData> list) {
        // The lambda applies the filtered list before calling the listener, so the listener sees
        // the updated data. A null listener passed to the constructor makes this call throw a
        // NullPointerException.
        return new TaskListAdapterFilter(list, list1 -> {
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
        // All eight fields are looked up from the row view; setItemData then reads each of them.
        getViewHolder().id = view.findViewById(R.id.item_id);
        getViewHolder().title = view.findViewById(R.id.title);
        getViewHolder().webId = view.findViewById(R.id.web_id);
        getViewHolder().packageTitle = view.findViewById(R.id.package_title);
        getViewHolder().projectTitle = view.findViewById(R.id.project_title);
        getViewHolder().scheduleFrom = view.findViewById(R.id.schedule_from);
        getViewHolder().scheduleTo = view.findViewById(R.id.schedule_to);
        getViewHolder().type = view.findViewById(R.id.type);
    }

    @Override
    protected void setItemData(View view, TaskData data, int position) {
        ViewDSL.Element.begin(getViewHolder().id)
                .setTextView()
                .setText(String.valueOf(data.getId()));

        ViewDSL.Element.begin(getViewHolder().title)
                .setTextView()
                .setText(data.getTitle());

        // The web id is wrapped in brackets, so 15 is shown as "[15]".
        ViewDSL.Element.begin(getViewHolder().webId)
                .setTextView()
                .setText("[" + data.getWebId() + "]");

        ViewDSL.Element.begin(getViewHolder().packageTitle)
                .setTextView()
                .setText(data.getPackage().getTitle());

        // The project title is reached through the package, so a null package or a null project
        // throws a NullPointerException here.
        ViewDSL.Element.begin(getViewHolder().projectTitle)
                .setTextView()
                .setText(data.getPackage().getProject().getTitle());

        // The pattern yyyy-MM-dd HH:mm:ss is passed to DateTools.getDateFromString along with the
        // raw schedule string, and whatever text it returns is shown.
        ViewDSL.Element.begin(getViewHolder().scheduleFrom)
                .setTextView()
                .setText(DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", data.getScheduleFrom()));

        ViewDSL.Element.begin(getViewHolder().scheduleTo)
                .setTextView()
                .setText(DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", data.getScheduleTo()));

        // The type enum supplies a string resource id. It is resolved through the adapter's
        // context, so the label follows the current resource configuration, such as the device
        // language.
        ViewDSL.Element.begin(getViewHolder().type)
                .setTextView()
                .setText(getContext().getResources().getString(data.getType().getText()));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_task;
    }
}
