/*
 * Lets the user pick several employees from a searchable checklist dialog and, on save, inserts
 * one finished work-hours row per picked employee, all sharing the same from and to dates and the
 * same task details. The dialog's Add button fills idList and writes the joined names into the
 * servicer field, and the save menu item then loops over idList. A shared Timer field debounces
 * the search box, so the adapter's filter runs one second after the last keystroke. Saving rejects
 * a start date later than the end date and reports success only if no insert returned ERROR.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.enums.Visibility;
import com.by.mato.rolan.listadapters.PersonCheckBoxListAdapter;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class AddWorkHoursActivity extends AbstractWorkHoursActivity {

    /**
     * Rebuilt each time the dialog opens. The search watcher and the Add button both read
     * whichever adapter is current.
     */
    private PersonCheckBoxListAdapter listAdapter;
    /**
     * Ids of the employees checked at the last press of Add. Each press replaces the list rather
     * than adding to it, and the save loop reads it.
     */
    private ArrayList<Integer> idList;
    /**
     * Pending debounce timer for the search box. It is cancelled on each keystroke, so only the
     * last scheduled filter runs.
     */
    private Timer timer;

    @Override
    public void setActivityTitle() {
        setTitle(R.string.title_add_work_hours);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkMandatoryFields();

        // Tapping the servicer field opens the employee checklist dialog.
        editTextServicer.setOnClickListener(v -> openServicerListDialog());

        editTextServicer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks the field after every change, including the names written by the
                // dialog's Add button.
                isAnyEmpty(editTextServicer);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base call runs for its side effects. Its return value is ignored, and this method
        // decides the result itself.
        super.onOptionsItemSelected(item);
        // Counts inserts that returned ERROR across all selected employees.
        int failCount = 0;
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.itemSave) {
            if (canSave()) {
                // Compares parsed epoch milliseconds. Equal dates are allowed; only a from date
                // strictly later than the to date is rejected.
                if (DateTools.parseDate(editTextDateFrom.getText().toString()).getTime()
                        > DateTools.parseDate(editTextDateTo.getText().toString()).getTime()) {
                    Toast.makeText(getApplicationContext(), R.string.message1, Toast.LENGTH_SHORT).show();
                } else {

                    // Inserts one row per selected employee. With ids [4, 9], two rows are
                    // inserted that differ only in the employee id argument.
                    for (Integer id : idList) {

                        // The from and to dates each appear twice in the argument list. The row is
                        // stored as FINISHED, NOT_SYNCED and with sync status UNSUCCESSFUL.
                        ContentValues values = ActivityHelper.setContentValues(
                                null,
                                getTaskData().getName(),
                                null,
                                DateTools.formatDateForSaveOldFormat(editTextDateFrom.getText().toString()),
                                DateTools.formatDateForSaveOldFormat(editTextDateTo.getText().toString()),
                                null,
                                null,
                                null,
                                null,
                                null,
                                getTaskData().hasQuantity(),
                                getTaskData().getQuantityType(),
                                null,
                                getTaskData().getOpomba(),
                                TaskStatus.FINISHED,
                                DeviceId.USER,
                                null,
                                DateTools.formatDateForSaveOldFormat(editTextDateFrom.getText().toString()),
                                null,
                                null,
                                null,
                                DateTools.formatDateForSaveOldFormat(editTextDateTo.getText().toString()),
                                null,
                                getTaskData().getPackageId(),
                                getTaskData().getId(),
                                null,
                                id,
                                null,
                                null,
                                Visibility.VISIBLE,
                                null,
                                true,
                                false,
                                Synced.NOT_SYNCED,
                                SyncStatus.UNSUCCESSFUL,
                                null);

                        if (ActivityHelper.insertRow(getContentResolver(), values) == AbstractHelper.ERROR) {
                            failCount++;
                        }
                    }
                    // One failed insert makes the message report failure, but the rows that did
                    // insert remain and the activity still finishes with ADD_DATA.
                    getSaveMessage(failCount == 0);
                    setResult(AbstractServiceTask.ADD_DATA);
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.izpolnite_obvezne_podatke, Toast.LENGTH_SHORT).show();
            }
            // Consumes the save item even when validation fails, so it never falls through to the
            // super call below.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openServicerListDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.search_list_adapter, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        EditText searchText = (EditText) view.findViewById(R.id.search_text_edit_text);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is turned off; the layout is used here only as a searchable list.
        swipeRefreshLayout.setEnabled(false);
        title.setText(setNewTitle(getResources().getText(R.string.title_seznam_zaposlenih).toString()));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels any pending filter, so rapid typing restarts the one-second wait.
                if (timer != null) timer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Filter only after typing has paused for a second
                final Timer filterTimer = new Timer();
                // Stored in the shared field so the next onTextChanged can cancel it. The local
                // reference lets the task cancel its own timer after it fires.
                timer = filterTimer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // s is the live Editable, so the filter uses the text as it stands when
                        // the timer fires, not when it was scheduled.
                        listAdapter.getFilter().filter(s);
                        // Cancelling ends this Timer's thread. Without it, each pause in typing
                        // would leave an idle thread behind.
                        filterTimer.cancel();
                    }
                }, 1000);
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(R.string.action_add, (dialog, id) -> {
                    // A fresh list on each press, so the new selection replaces any earlier one.
                    idList = new ArrayList<>();
                    StringBuilder checkedEmployeeNames = getStringBuilder();
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        CheckBoxListData data = listAdapter.getItem(i);
                        if (data != null && data.isChecked()) {
                            // The separator goes before every name except the first, giving e.g.
                            // "Ana,\nBor".
                            if (!idList.isEmpty()) {
                                checkedEmployeeNames.append(",");
                                checkedEmployeeNames.append("\n");
                            }
                            idList.add(data.getId());
                            checkedEmployeeNames.append(data.getText());
                        }
                    }
                    // Setting this text fires the servicer field's watcher.
                    editTextServicer.setText(checkedEmployeeNames);
                    dialog.dismiss();
                });

        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(R.string.action_cancel,
                        (dialog, id) -> dialog.dismiss());

        AlertDialog alertDialog = alertDialogBuilder.create();

        // The adapter is created after the dialog is built but before it is shown. Its callback
        // receives an item count and writes it into the title.
        listAdapter = new PersonCheckBoxListAdapter(this, getItemList(), itemCount -> {
            title.setText(updateTitle(String.valueOf(itemCount)));
        });
        listView.setAdapter(listAdapter);
        // The initial title shows the full count before any search.
        title.setText(updateTitle(String.valueOf(listAdapter.getCount())));
        alertDialog.show();
    }
}
