/*
 * Lists a task's travel orders, with total travel time and distance shown in the list title.
 * Orders load asynchronously by task id into a shared list, and the adapter is rebuilt on that
 * list after each load. The add button opens the add screen, and tapping a row opens the edit
 * screen with that order. On any activity result, executeDataSync runs and the list reloads.
 * Totals are recomputed on resume, after each load, and whenever the adapter calls back.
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
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.listadapters.TravelOrderListAdapter;
import com.by.mato.rolan.sync.LoadTravelOrderList;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;

public final class TravelOrderFragment extends AbstractFragmentWithAddButton {

    /**
     * Final and refilled in place with clear and addAll, so the click handler and the adapter
     * index the same list.
     */
    private final ArrayList<TravelOrderData> itemList = new ArrayList<>();

    public TravelOrderFragment newInstance(TaskData taskData) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);

        TravelOrderFragment fragment = new TravelOrderFragment();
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

        setItemListTitle(getResources().getString(R.string.title_potni_nalogi));

        imageViewAddButton.setOnClickListener(v -> {
            intent = new Intent(getActivity(), AddTravelOrderActivity.class);
            intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", getTaskData());
            // onActivityResult reloads the same way for add and edit.
            startActivityForResult(intent, AbstractServiceTask.ADD_DATA);
        });

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // The position indexes itemList directly, which matches because the adapter is built
            // on this list.
            TravelOrderData travelOrderData = itemList.get(position);

            intent = new Intent(getActivity(), EditTravelOrderActivity.class);
            intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", getTaskData());
            intent.putExtra("com.by.mato.rolan.listadapters.TravelOrderData.TRAVEL_ORDER_DATA", travelOrderData);
            startActivityForResult(intent, AbstractServiceTask.EDIT_DATA);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the first load completes the list may be empty, so the title shows zero totals.
        updateListTitle(calculateTotals());
    }

    @Override
    public void onActivityResult(
        int requestCode, int resultCode,
        Intent data
    ) {
        // Request and result codes are ignored, so sync and reload run even when the child screen
        // was cancelled.
        executeDataSync();
        loadItemList();
    }

    @Override
    protected void loadItemList() {

        LoadTravelOrderList loadTravelOrderList = new LoadTravelOrderList(
            getContext().getContentResolver(),
            travelOrderData -> {
                itemList.clear();
                itemList.addAll(travelOrderData);

                updateListTitle(calculateTotals());
                setListAdapter();
            }
        );
        // The task id is the task's execute parameter, used to select the orders.
        loadTravelOrderList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getTaskData().getId());
    }

    @Override
    protected void setListAdapter() {

        listView.setAdapter(
            new TravelOrderListAdapter(getContext(), itemList, getSigned(), ignore -> updateListTitle(calculateTotals()))
        );
    }

    /**
     * Sums departure and arrival legs. A leg adds time only when both its start and stop are set,
     * while both distances are always added. DateTools keeps state between calls: each
     * calculateTimeDifference call sets the values read by the getHours and getMinutes that follow
     * it. That is why the reads come directly after each call, and why the two-int call is made
     * last. For example, legs of 1 h 50 and 0 h 20 reach that call as 1 hour and 70 minutes.
     */
    private String calculateTotals() {

        int hours, minutes, kilometers;
        hours = minutes = kilometers = 0;

        for (int i = 0; i < itemList.size(); i++) {

            TravelOrderData travelOrderData = itemList.get(i);

            if (travelOrderData.getDepartureStartTime() != null && travelOrderData.getDepartureStopTime() != null) {

                DateTools.calculateTimeDifference(travelOrderData.getDepartureStartTime(), travelOrderData.getDepartureStopTime());
                hours = hours + Integer.parseInt(DateTools.getHours());
                minutes = minutes + Integer.parseInt(DateTools.getMinutes());
            }

            if (travelOrderData.getArrivalStartTime() != null && travelOrderData.getArrivalStopTime() != null) {

                DateTools.calculateTimeDifference(travelOrderData.getArrivalStartTime(), travelOrderData.getArrivalStopTime());
                hours = hours + Integer.parseInt(DateTools.getHours());
                minutes = minutes + Integer.parseInt(DateTools.getMinutes());
            }

            // Distances count even for orders whose times are incomplete.
            kilometers = kilometers + travelOrderData.getDepartureDistance() + travelOrderData.getArrivalDistance();
        }

        DateTools.calculateTimeDifference(hours, minutes);
        return getStringBuilder().append(DateTools.getHours()).append(" ").append("h").append(" ")
            .append(DateTools.getMinutes()).append(" ").append("min").append(",").append(" ")
            .append(kilometers).append(" ").append("km").toString();
    }

    @Override
    protected EditText[] mandatoryFields() {
        // The list screen has no input fields, so nothing is mandatory.
        return new EditText[]{};
    }
}
