/*
 * Lists the materials consumed on a task and opens separate screens to add or edit them. Clicks on
 * the add button and on list rows start those screens for a result, with the task data attached.
 * When any result comes back, onActivityResult syncs data and reloads the list in the background.
 * The reload refills the shared item list in place, updates the title count and builds a new
 * adapter over the list.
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
import com.by.mato.rolan.listadapters.MaterialData;
import com.by.mato.rolan.listadapters.MaterialListAdapter;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.sync.LoadMaterialConsumedList;

import java.util.ArrayList;

public final class MaterialUsedFragment extends AbstractFragmentWithAddButton {

    /**
     * The list is final and refilled in place, so row positions from the list view index into the
     * same list the adapter shows.
     */
    private final ArrayList<MaterialData> itemList = new ArrayList<>();

    private ArrayList<MaterialData> getItemList() {
        return this.itemList;
    }

    public MaterialUsedFragment newInstance(TaskData taskData) {
        Bundle args = new Bundle();
        args.putParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
        MaterialUsedFragment fragment = new MaterialUsedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /* Overriding Android Lifecycle onCreateView, onViewCreated and onResume methods */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view_with_add_button_template, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setItemListTitle(getResources().getString(R.string.title_materiala));

        /* Open the add material screen */
        imageViewAddButton.setOnClickListener(event -> {
            intent = new Intent(getContext(), AddMaterialActivity.class);
            intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", getTaskData());
            // onActivityResult ignores the request and result codes.
            startActivityForResult(intent, AbstractServiceTask.ADD_DATA);
        });

        /* Handle item click */
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            MaterialData materialData = getItemList().get(position);

            intent = new Intent(getContext(), EditMaterialActivity.class);
            intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", getTaskData());
            intent.putExtra("com.by.mato.rolan.listadapters.MaterialData.MATERIAL_DATA", materialData);
            startActivityForResult(intent, AbstractServiceTask.EDIT_DATA);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the count held at this moment, which may be stale until the asynchronous load
        // refills the list.
        updateListTitle(String.valueOf(getItemList().size()));
    }

    @Override
    protected void loadItemList() {
        // The task id is passed as the execution parameter; the callback then swaps in the loaded
        // items, updates the count and rebuilds the adapter.
        new LoadMaterialConsumedList(getContext().getContentResolver(), itemList -> {
            getItemList().clear();
            getItemList().addAll(itemList);
            updateListTitle(String.valueOf(itemList.size()));
            setListAdapter();
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getTaskData().getId());
    }

    @Override
    protected void setListAdapter() {
        // The count callback keeps the title in step whenever the adapter reports a new count.
        listView.setAdapter(new MaterialListAdapter(
                getContext(),
                getItemList(),
                getSigned(),
                (count) -> updateListTitle(String.valueOf(count))));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning result, whatever its codes, triggers a sync call followed by a fresh
        // list load.
        executeDataSync();
        loadItemList();
    }

    @Override
    protected EditText[] mandatoryFields() {
        // This screen has no text fields, so nothing is mandatory.
        return new EditText[0];
    }
}
