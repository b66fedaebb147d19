/*
 * Lets the user add a consumed material to a task, either by picking it from a searchable in-stock
 * list or by scanning an EAN-13 barcode. onCreate starts loading the in-stock list in the
 * background and makes the name field open the picker dialog. Choosing a row copies its ID, name,
 * EAN and unit into the form. The save item writes a new consumed-material row for the current
 * task with the note and quantity, then closes with ADD_DATA. The debounce timer is the only state
 * the dialog's search box keeps across keystrokes.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.helpers.MaterialConsumedHelper;
import com.by.mato.rolan.listadapters.MaterialData;
import com.by.mato.rolan.listadapters.MaterialFromStockListAdapter;
import com.by.mato.rolan.sync.LoadMaterialInStockList;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adding new material activity.
 */
public final class AddMaterialActivity extends AbstractMaterialActivity {

    /**
     * Request code given to the scanner, so its result can be told apart from other activity
     * results.
     */
    public static final int MATERIAL_SCAN = 1;

    private ArrayList<MaterialData> itemList;
    private MaterialFromStockListAdapter listAdapter;

    /**
     * Pending search-filter timer; each edit replaces it and the next keystroke cancels it, so
     * only the last edit filters.
     */
    private Timer timer;

    @Override
    public void setActivityTitle() {
        setTitle(R.string.add_material);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_qr_save, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkMandatoryFields();
        // The load runs in the background, so itemList stays null until its callback stores the
        // result; the dialog uses whatever list has been stored when it opens.
        loadItemList();

        editTextName.setEnabled(true);
        // The field is enabled here so that clicks reach the listener that opens the material
        // list.
        editTextName.setOnClickListener(view -> openMaterialListDialog());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);

        if (menuItem.getItemId() == R.id.itemScanCode) {
            // Limits the scanner to EAN-13 and locks its orientation; the scan result comes back
            // as an activity result tagged with MATERIAL_SCAN.
            new IntentIntegrator(this)
                    .setDesiredBarcodeFormats("EAN_13")
                    .setRequestCode(MATERIAL_SCAN)
                    .setPrompt(getResources().getString(R.string.text_scanner_qr_status_text))
                    .setOrientationLocked(true)
                    .initiateScan();
            return true;
        } else if (menuItem.getItemId() == R.id.itemSave) {
            if (canSave()) {
                // Values are passed by position, so their order must match
                // MaterialConsumedHelper.setContentValues; the row starts with the NOT_SYNCED and
                // UNSUCCESSFUL status values.
                ContentValues values = MaterialConsumedHelper.setContentValues(
                        null,
                        getTaskData().getId(),
                        getMaterialData().getId(),
                        getNote(),
                        Double.valueOf(getQuantity()),
                        1,
                        0,
                        Synced.NOT_SYNCED.getValue(),
                        SyncStatus.UNSUCCESSFUL.getValue(),
                        null
                );

                // A non-null return from insertRow counts as success. The activity closes with
                // ADD_DATA either way; the message is the only sign of failure.
                getSaveMessage(MaterialConsumedHelper.insertRow(getContentResolver(), values) != null);
                setResult(AbstractServiceTask.ADD_DATA);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), R.string.izpolnite_obvezne_podatke, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private void loadItemList() {
        // Once loading ends, the callback replaces the activity's list field.
        LoadMaterialInStockList loadMaterialInStockList = new LoadMaterialInStockList(getContentResolver(), itemList -> AddMaterialActivity.this.itemList = itemList);
        loadMaterialInStockList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void openMaterialListDialog() {
        View view = LayoutInflater
                .from(this)
                .inflate(R.layout.search_list_adapter, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        EditText search = (EditText) view.findViewById(R.id.search_text_edit_text);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is turned off; the list only changes through the search filter.
        swipeRefreshLayout.setEnabled(false);

        title.setText(setNewTitle(getResources().getText(R.string.title_seznam_materiala).toString()));

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending filter, so typing "abc" quickly schedules
                // three timers but only the last runs, one second after the final key.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new Timer is made for each edit because a cancelled java.util.Timer cannot
                // schedule again.
                final Timer filterTimer = new Timer();
                timer = filterTimer;
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                listAdapter.getFilter().filter(s);
                                // Cancelling its own timer after its single run ends that timer's
                                // background thread.
                                filterTimer.cancel();
                            }
                        },
                        1000);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // Back presses and touches outside do not close the dialog; only the cancel button or
        // picking a row does.
        builder.setCancelable(false)
                .setNegativeButton(R.string.action_cancel, (di, i) -> di.dismiss());
        AlertDialog dialog = builder.create();

        // The adapter reports each filtered count back, which keeps the title count in step with
        // the search.
        listAdapter = new MaterialFromStockListAdapter(this, itemList, count -> title.setText(updateTitle(String.valueOf(count))));
        listView.setAdapter(listAdapter);
        // Shows the unfiltered count before any search is typed.
        title.setText(updateTitle(String.valueOf(listAdapter.getCount())));

        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            // i is the row's position in the adapter as currently shown.
            setMaterialData(listAdapter.getItem(i));
            if (getMaterialData() != null) {
                textViewID.setText(String.valueOf(getMaterialData().getId()));
                editTextName.setText(getMaterialData().getName());
                editTextEan.setText(getMaterialData().getEanCode());
                editTextUnit.setText(getMaterialData().getUnit());
            }
            dialog.dismiss();
        });

        dialog.show();
    }
}
