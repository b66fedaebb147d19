/*
 * Lists tasks from the content provider in a searchable, filterable list and opens service tasks
 * for editing. Loading runs in the NapolniListView background task: podatkiListView and
 * getTaskList fill the static itemListOpravilo, then setListAdapter rebuilds the adapter on the UI
 * thread. Menu choices and the status dialog change listStanje, filterStanje and showServiceTask,
 * and preveriFiltre and onRefreshMenu turn them into menu icons and a reload. Swipe refresh and
 * results from the add or edit screens start a sync whose callback reloads the list. onRefreshMenu
 * needs menu, which is set only in onCreateOptionsMenu.
 */
package com.by.mato.rolan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.aktivnosti.AddServiceTask;
import com.by.mato.rolan.aktivnosti.EditServiceTask;
import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.CheckListAdapter;
import com.by.mato.rolan.listadapters.OpraviloListAdapter;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.servisnonapotilo.AbstractFragment;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.sync.ServiceTaskSyncAsyncTask;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;

/**
 * This fragment will show opravilo data in a list format.
 *
 */
public class TaskFragment extends AbstractFragment implements ActionBar.OnNavigationListener {

    public static final String TAG = "OpraviloFragment";
    /**
     * Request code for AddServiceTask; a RESULT_OK reply reloads the whole list.
     */
    private static final int ADD_DATA = 1;
    /**
     * Request code for EditServiceTask; a RESULT_OK reply refreshes only the status of the clicked
     * row.
     */
    public static final int EDIT_DATA = 2;

    private EditText editTextSearch;
    private ListView listView;
    private Menu menu;
    private CharSequence searchString;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayAdapter<TaskData> adapter;
    /**
     * Position in the adapter of the last clicked row, read back in onActivityResult for
     * EDIT_DATA.
     */
    private int selectedItemPosition;
    /**
     * Static, so the loaded list is shared by every instance of this fragment and survives
     * recreation; each NapolniListView run replaces it.
     */
    private static ArrayList<TaskData> itemListOpravilo;
    /**
     * Cached status choices for the dialog with their checked state; null means they are queried
     * again on next use.
     */
    private ArrayList<CheckBoxListData> listStanje = null;
    /**
     * Status ids chosen in the dialog; when non-empty this filter takes precedence over
     * showServiceTask in podatkiListView.
     */
    private ArrayList<Integer> filterStanje = null;
    /**
     * When true and no status filter is set, only tasks of type 2 are loaded instead of type 0.
     */
    private boolean showServiceTask = false;

    private int sortService = 0;

    private ArrayList<Integer> getFilterStanje() {
        return filterStanje;
    }

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        // Starts the first load as soon as the fragment is attached.
        loadListItems();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_list_adapter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewTitle = view.findViewById(R.id.title);

        listView = view.findViewById(R.id.list_view);
        editTextSearch = view.findViewById(R.id.search_text_edit_text);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Starts with an empty status filter, so the default load of type 0 tasks applies until
        // the dialog is confirmed.
        filterStanje = new ArrayList<>();
        setItemListTitle(getResources().getString(R.string.title_seznam_opravil));

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchString = s;
                // Filters the current adapter on every keystroke; the text is also kept so
                // setListAdapter can reapply it to a new adapter.
                adapter.getFilter().filter(searchString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Enable swipping.
        swipeRefreshLayout.setOnRefreshListener(this::executeDataSync);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            selectedItemPosition = position;
            TaskData taskData = adapter.getItem(position);
            // Only service tasks open the editor; clicks on other task types do nothing.
            if (taskData != null && taskData.getTypeO() == TaskType.SERVICE_TASK.getValue()) {
                Intent intent = new Intent(getActivity(), EditServiceTask.class);
                intent.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA", taskData);
                startActivityForResult(intent, EDIT_DATA);
            }

        });
    }

    private void loadListItems() {
        new NapolniListView().execute();
    }

    private void executeDataSync() {
        // Runs on the thread pool executor, so the sync does not wait behind NapolniListView,
        // which uses the default serial execute.
        new ServiceTaskSyncAsyncTask(getContext(), this::loadListItems).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuNewServiceTask) {
            Intent intent = new Intent(getContext(), AddServiceTask.class);
            intent.putExtra("com.by.mato.rolan.READ_ONLY", false);
            startActivityForResult(intent, ADD_DATA);
        } else if (item.getItemId() == R.id.menuItemSortStanje) {

            generirajAlert(generirajAlertStanje());
        } else if (item.getItemId() == R.id.menuItemSortService) {
            // Choosing the service view sets the flags, then preveriFiltre rebuilds filterStanje
            // from any cached checkboxes and reloads.
            sortService = 1;
            showServiceTask = true;
            preveriFiltre();
        } else if (item.getItemId() == R.id.menuItemPonastaviFilter) {

            // Reset clears the cached choices, the status filter and the service flag;
            // onRefreshMenu accepts a null filterStanje and then loads the default type 0 list.
            listStanje = null;
            filterStanje = null;
            sortService = 0;
            showServiceTask = false;
            onRefreshMenu();
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload or status update, but the adapter is rebuilt below for
        // every result.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == ADD_DATA) {
                new NapolniListView().execute();
            }
            if (requestCode == EDIT_DATA) {
                // Reads the new status of the edited task straight from the task table and writes
                // it into the in-memory row instead of reloading the full list.
                Cursor cursor = getOpraviloStanje(String.valueOf(itemListOpravilo.get(selectedItemPosition).getId()));
                if (cursor != null && cursor.moveToFirst()) {
                    itemListOpravilo.get(selectedItemPosition).setStanjeId(cursor.getInt(cursor.getColumnIndex("stanje_id")));
                    cursor.close();
                }
            }
            // After a change a sync is started, and its callback reloads the list once it
            // completes.
            executeDataSync();
        }
        setListAdapter();
    }


    /**
     * Generiraj alert za multichoice sortiranje stanja.
     *
     * @param listStanje Seznam vseh stanj.
     */
    private void generirajAlert(final ArrayList<CheckBoxListData> listStanje) {

        // The adapter works on the same CheckBoxListData objects that listStanje holds, so ticks
        // in the dialog land in the cached list that preveriFiltre reads.
        CheckListAdapter checkAdapter = new CheckListAdapter(getActivity(), listStanje);

        View checkBoxListView = LayoutInflater.from(getActivity()).inflate(R.layout.sort_list_view, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(checkBoxListView.getContext());
        alertDialog.setView(checkBoxListView);
        alertDialog.setTitle("Sortiraj po stanju!");

        ListView lv = checkBoxListView.findViewById(R.id.listView1);
        lv.setAdapter(checkAdapter);

        // Not cancelable, so the dialog closes only through Ok, which always applies the current
        // checkbox state.
        alertDialog.setCancelable(false)
                .setPositiveButton("Ok", (dialog, id) -> {
                    preveriFiltre();
                    dialog.dismiss();
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }


    /**
     * Zgeneriraj seznam id-jev stanj za sortiranje.
     */
    private void preveriFiltre() {

        // With no cached choices, filterStanje is left as it is; after a reset it stays null.
        if (listStanje != null) {

            // Rebuilt from scratch, so unticked statuses drop out; for example ticks on ids 1 and
            // 3 give [1, 3].
            filterStanje = new ArrayList<>();

            for (int i = 0; i < listStanje.size(); i++) {
                if (listStanje.get(i).isChecked()) {
                    filterStanje.add(listStanje.get(i).getId());

                }


            }

        }

        onRefreshMenu();

    }

    /**
     * Refresh menu glede na podatke kaj je izbrano za prikaz
     */
    private void onRefreshMenu() {
        // The status menu item shows a check icon only when at least one status is selected.
        boolean shouldChangeIcon = false;

        if (filterStanje != null) if (filterStanje.size() > 0) shouldChangeIcon = true;

        if (shouldChangeIcon) {
            Drawable d = getResources().getDrawable(R.drawable.ic_action_accept);
            menu.findItem(R.id.menuItemSortStanje).setIcon(d);
        } else {
            menu.findItem(R.id.menuItemSortStanje).setIcon(null);
        }


        // The filter icon turns blue when either a status filter or the service view is active.
        shouldChangeIcon = shouldChangeIcon || showServiceTask;


        MenuItem item = menu.findItem(R.id.action_filter);

        if (!shouldChangeIcon) {
            Drawable d = getResources().getDrawable(R.drawable.filter);
            item.setIcon(d);
        } else {

            Drawable d = getResources().getDrawable(R.drawable.filter_blue);
            item.setIcon(d);
        }

        // Every menu refresh also reloads the list, so filter changes take effect here.
        new NapolniListView().execute();


    }

    /**
     * Generiranje items v spisek za multichoice alert dialog.
     */
    private ArrayList<CheckBoxListData> generirajAlertStanje() {

        // Queried once and cached; later calls return the same list with the ticks the user left.
        if (listStanje == null) {
            String[] projection = new String[] {"id", "text"};
            Cursor cursor = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projection, null, null, null);

            listStanje = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {

                do {
                    // Status ids 1 and 2 start ticked and all others start unticked.
                    if (cursor.getInt(cursor.getColumnIndex("id")) == 1 || cursor.getInt(cursor.getColumnIndex("id")) == 2) {
                        listStanje.add(new CheckBoxListData(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("text")), true));
                    } else {
                        listStanje.add(new CheckBoxListData(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("text")), false));
                    }
                } while (cursor.moveToNext());

            }

            // Closed even when the query returned no rows.
            if (cursor != null) cursor.close();

        }

        return listStanje;
    }

    class NapolniListView extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed, so the task must be built while the fragment is
         * attached to an activity.
         */
        private final ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getResources().getString(R.string.nalagam));
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Replaces the shared list from the background thread; the adapter is rebuilt only in
            // onPostExecute.
            itemListOpravilo = podatkiListView();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            setListAdapter();
            swipeRefreshLayout.setRefreshing(false);

            if (dialog.isShowing())
                dialog.dismiss();
        }


    }


    private ArrayList<TaskData> podatkiListView() {
        ArrayList<TaskData> itemList = new ArrayList<>();
        // Built only when a status filter is active.
        StringBuilder selection = new StringBuilder();

        String[] projection = new String[] {"id", "text"};
        Cursor stanjeCursor = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projection, null, null, null);

        // Maps status id to display text so each row can show its status name without another
        // query.
        SparseArray<String> statusNames = new SparseArray<>();

        if (stanjeCursor != null && stanjeCursor.moveToFirst()) {
            do {
                statusNames.put(stanjeCursor.getInt(stanjeCursor.getColumnIndex("id")), stanjeCursor.getString(stanjeCursor.getColumnIndex("text")));

            } while (stanjeCursor.moveToNext());
        }
        if (stanjeCursor != null) stanjeCursor.close();

        Cursor cursor;

        // Precedence: non-empty status filter first, then the service view, otherwise type 0
        // tasks.
        if (getFilterStanje() != null && !getFilterStanje().isEmpty()) {
            // One placeholder per selected status joined with OR; for [1, 3] this gives
            // "(status_id=? OR status_id=?" before the type condition is added.
            for (int i = 0; i < filterStanje.size(); i++) {
                if (selection.toString().isEmpty()) {
                    selection.append("(status_id=?");
                } else {
                    selection.append(" OR status_id=?");
                }

            }

            // The type value is put into the SQL text, while the status ids go in as bound
            // arguments below.
            selection.append(") AND type=").append(TaskType.BASIC_TASK.getValue());

            // Arguments line up with the placeholders in order, for example {"1", "3"} for the
            // filter [1, 3].
            String[] argumenti = new String[filterStanje.size()];

            for (int j = 0; j < filterStanje.size(); j++) {
                argumenti[j] = String.valueOf(filterStanje.get(j));
            }


            cursor = TaskHelper.getTasksByValues(getContext().getContentResolver(), selection.toString(), argumenti);

            itemList.addAll(getTaskList(cursor, statusNames));
        } else if (showServiceTask) {
            cursor = TaskHelper.getTasksByValues(getContext().getContentResolver(), "type=?",
                    new String[] {"2"});
            itemList.addAll(getTaskList(cursor, statusNames));
        } else {
            cursor = TaskHelper.getTasksByValues(getContext().getContentResolver(), "type=?",
                    new String[] {"0"});
            itemList.addAll(getTaskList(cursor, statusNames));
        }

        return itemList;
    }

    private ArrayList<TaskData> getTaskList(Cursor cursor, SparseArray<String> statusNames) {
        ArrayList<TaskData> taskData = new ArrayList<>();
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                // Looks up the package description once per row.
                String opis = PackageHelper.getPackageById(getContext().getContentResolver(),
                        cursor.getInt(cursor.getColumnIndex("package_id"))).getOpis();
                String datum = cursor.getString(cursor.getColumnIndex("dead_line_date"));

                // A null column or the literal text "null" both show as "/".
                if (datum != null && !datum.equals("null")) {
                    datum = DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", datum);

                    // These two formatted dates are also shown as "/".
                    if (datum.equals("30.11.1999") || datum.equals("30.11.0002")) {
                        datum = "/";
                    }

                } else {
                    datum = "/";
                }

                int statusId = cursor.getInt(cursor.getColumnIndex("status_id"));

                // Status id goes into two constructor slots; deadline uses the formatted text from
                // above.
                taskData.add(new TaskData((cursor.getInt(cursor.getColumnIndex("id"))),
                        null,
                        cursor.getInt(cursor.getColumnIndex("nosilec_id")),
                        cursor.getString(cursor.getColumnIndex("task_number")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getInt(cursor.getColumnIndex("package_id")),
                        null, datum,
                        null, statusId,
                        (cursor.getInt(cursor.getColumnIndex("status_id"))),
                        null, null,
                        cursor.getInt(cursor.getColumnIndex("priority_id")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("comment")),
                        null, null,
                        cursor.getString(cursor.getColumnIndex("working_hours")),
                        cursor.getString(cursor.getColumnIndex("duration")),
                        null, null));

                // Fills in the display fields on the row just added, the last element of the list.
                taskData.get(taskData.size() - 1).setOpis(cursor.getString(cursor.getColumnIndex("name")));

                taskData.get(taskData.size() - 1).setDelovniNalogNaziv(opis);
                // SparseArray.get returns null for a status id missing from statusNames.
                taskData.get(taskData.size() - 1).setStanjeNaziv(statusNames.get(statusId));
                taskData.get(taskData.size() - 1).setAliHeader(false);
                taskData.get(taskData.size() - 1).setSelected(false);


            } while (cursor.moveToNext());
        }
        // Closes the cursor for every branch of podatkiListView, including an empty result.
        if (cursor != null) cursor.close();
        return taskData;
    }

    private Cursor getOpraviloStanje(String oId) {
        // A null id returns a null cursor, which onActivityResult skips.
        if (oId != null) {
            String[] projection = new String[] {"stanje_id"};
            return getContext().getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK, projection, "id=?", new String[] {oId}, null);
        }
        return null;
    }

    private void setListAdapter() {
        // The title first shows the full count; the adapter callback updates it with the filtered
        // count.
        updateListTitle(String.valueOf(itemListOpravilo.size()));
        // A new adapter is built on each call, so any filter from the search box has to be applied
        // again below.
        adapter = new OpraviloListAdapter(getContext(), itemListOpravilo, count -> updateListTitle(String.valueOf(count)));
        if (searchString != null) {
            adapter.getFilter().filter(searchString);
            adapter.notifyDataSetChanged();
        }

        listView.setAdapter(adapter);
    }

    @Override
    protected EditText[] mandatoryFields() {
        // This list screen has no mandatory input fields.
        return new EditText[] {};
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Navigation items are not handled here.
        return false;
    }

}
