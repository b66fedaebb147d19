/*
 * Saves a new travel order for the current task from the form in AbstractTravelOrderActivity.
 * Saving needs the mandatory departure start and at least one filled field; it converts the times
 * for storage, turns empty distances into null and inserts the row. Home closes the activity
 * without setting a result.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.ContentValues;
import android.view.MenuItem;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.helpers.TravelOrderHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

/**
 * Adding new travel order activity.
 */

public final class AddTravelOrderActivity extends AbstractTravelOrderActivity {

    @Override
    public void setActivityTitle() {
        setTitle(R.string.dodaj_potni_nalog);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // No setResult call here, so the caller receives the default canceled result.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (menuItem.getItemId() == R.id.itemSave) {
            if (canSave()) {
                // If every field is blank, nothing is saved and the activity stays open without a
                // message.
                if (executeSave()) {
                    // Arguments are positional and must follow the order of
                    // TravelOrderHelper.setContentValues; each leg's times and distance follow a
                    // null slot.
                    ContentValues values = TravelOrderHelper.setContentValues(
                            null,
                            getTaskData().getId(),
                            null,
                            DateTools.formatDateForSaveOldFormat(editTextDepartureStartTime.getText().toString()),
                            DateTools.formatDateForSaveOldFormat(editTextDepartureStopTime.getText().toString()),
                            editTextDepartureDistance.getText().length() == 0 ? null : Integer.valueOf(editTextDepartureDistance.getText().toString()),
                            null,
                            DateTools.formatDateForSaveOldFormat(editTextArrivalStartTime.getText().toString()),
                            DateTools.formatDateForSaveOldFormat(editTextArrivalStopTime.getText().toString()),
                            editTextArrivalDistance.getText().length() == 0 ? null : Integer.valueOf(editTextArrivalDistance.getText().toString()),
                            1,
                            0,
                            Synced.NOT_SYNCED.getValue(),
                            SyncStatus.UNSUCCESSFUL.getValue(),
                            null
                    );

                    // On failure the activity stays open so the user can retry; only success sets
                    // ADD_DATA and closes.
                    if (TravelOrderHelper.insertRow(getContentResolver(), values) == null) {
                        getSaveMessage(false);
                    } else {
                        getSaveMessage(true);
                        setResult(AbstractServiceTask.ADD_DATA);
                        finish();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.izpolnite_obvezne_podatke, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
