/*
 * Lists a task's working-hours entries, with their total time shown in the list title. Entries
 * load asynchronously by task id, after which the title is recomputed and a new adapter is set.
 * The add button opens the add screen, and tapping a row opens the edit screen with that entry.
 * Any activity result triggers executeDataSync and a reload. The total is recomputed on resume,
 * after loading, and on adapter callbacks, and it is left blank when no time adds up.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.listadapters.OddelanoListAdapter;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.listadapters.WorkingTimeData;
import com.by.mato.rolan.sync.LoadWorkHoursList;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;

public final class WorkHoursFragment extends AbstractFragmentWithAddButton {

    /**
     * Not final because each load replaces the reference. The new adapter is then built on the new
     * list, so row clicks and the adapter index the same list.
     */
    private ArrayList<WorkingTimeData> itemList = new ArrayList<>();

    public WorkHoursFragment newInstance(TaskData taskData) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);

        WorkHoursFragment fragment = new WorkHoursFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.list_view_with_add_button_template, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setItemListTitle(getResources().getString(R.string.working_hours));

        imageViewAddButton.setOnClickListener(v -> {
            intent = new Intent(getActivity(), AddWorkHoursActivity.class);
            intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", getTaskData());
            startActivityForResult(intent, AbstractServiceTask.ADD_DATA);
        });

        listView.setOnItemClickListener((parent, view1, position, id) -> {

            WorkingTimeData workingTimeData = itemList.get(position);

            intent = new Intent(getActivity(), EditWorkHoursActivity.class);
            intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", getTaskData());
            intent.putExtra("com.by.mato.rolan.listadapters.WorkingTimeData.EMPLOYED_WORK_HOURS_DATA", workingTimeData);

            startActivityForResult(intent, AbstractServiceTask.EDIT_DATA);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before loading finishes the list is empty, which leaves the title total blank.
        updateListTitle(calculateTotalWorkingTime());
    }

    @Override
    protected void loadItemList() {

        LoadWorkHoursList loadWorkHoursList = new LoadWorkHoursList(getContext().getContentResolver(), itemList -> {
            // The lambda parameter shadows the field, so this is needed to assign it.
            this.itemList = itemList;

            updateListTitle(calculateTotalWorkingTime());
            setListAdapter();
        });
        loadWorkHoursList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getTaskData().getId());
    }

    @Override
    protected void setListAdapter() {

        listView.setAdapter(
            new OddelanoListAdapter(getContext(), itemList, getSigned(), ignore -> updateListTitle(calculateTotalWorkingTime()))
        );
    }

    @Override
    public void onActivityResult(
        int requestCode, int resultCode,
        Intent data
    ) {
        // Runs whatever the request or result code, including after a cancelled edit.
        executeDataSync();
        loadItemList();
    }

    /**
     * Entries missing either the clock-in or the clock-out time are skipped. The per-entry
     * DateTools values must be read right after each calculateTimeDifference call, because the
     * class keeps them between calls. The emptiness test uses the raw sums from before the final
     * call, so with no complete entries the result is "".
     */
    private String calculateTotalWorkingTime() {
        int hours, minutes;
        hours = minutes = 0;

        for (int i = 0; i < itemList.size(); i++) {

            WorkingTimeData workingTimeData = itemList.get(i);

            if (workingTimeData.getClockInTime() != null && workingTimeData.getClockOutTime() != null) {

                DateTools.calculateTimeDifference(workingTimeData.getClockInTime(), workingTimeData.getClockOutTime());
                hours = hours + Integer.parseInt(DateTools.getHours());
                minutes = minutes + Integer.parseInt(DateTools.getMinutes());
            }
        }

        DateTools.calculateTimeDifference(hours, minutes);
        return (hours != 0 || minutes != 0)
            ? getStringBuilder().append(DateTools.getHours()).append(" ").append("h").append(" ")
            .append(DateTools.getMinutes()).append(" ").append("min").toString()
            : "";
    }

    @Override
    protected EditText[] mandatoryFields() {
        return new EditText[]{};
    }
}
