/*
 * Edits the departure and arrival times and distances of an existing travel order for the current
 * task. The order passed in the arguments fills the six fields, and a zero distance is left blank.
 * Saving rewrites all six values on that order's row, marks it as changed for sync and closes with
 * EDIT_DATA. The title depends on whether the task is signed.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.MenuItem;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.helpers.TravelOrderHelper;
import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.tools.dateTime.DateTools;

public final class EditTravelOrderActivity extends AbstractTravelOrderActivity {


    /**
     * Set in onCreate. When it is null, save does nothing and the activity stays open.
     */
    private TravelOrderData travelOrderData;

    @Override
    final public void setActivityTitle() {
        if (!getTaskData().isSign()) {
            setTitle(R.string.edit_travel_order);
        } else {
            setTitle(R.string.view_travel_order);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        travelOrderData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TravelOrderData.TRAVEL_ORDER_DATA");

        if (travelOrderData != null) {
            editTextDepartureStartTime.setText(travelOrderData.getDepartureStartTime());
            editTextDepartureStopTime.setText(travelOrderData.getDepartureStopTime());

            // A zero distance is left blank, and a blank field is saved as null, so a stored 0 is
            // written back as null.
            if (travelOrderData.getDepartureDistance() != 0)
                editTextDepartureDistance.setText(String.valueOf(travelOrderData.getDepartureDistance()));

            editTextArrivalStartTime.setText(travelOrderData.getArrivalStartTime());
            editTextArrivalStopTime.setText(travelOrderData.getArrivalStopTime());

            if (travelOrderData.getArrivalDistance() != 0)
                editTextArrivalDistance.setText(String.valueOf(travelOrderData.getArrivalDistance()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.itemSave) {
            // No mandatory-field check is made here; saving only needs a loaded order.
            if (travelOrderData != null) {
                // Blank distance fields become null. Non-blank ones go through Integer.valueOf,
                // and the times go through the same save-format conversion as elsewhere.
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
                        null,
                        SyncStatus.DATA_HAS_CHANGED.getValue(),
                        null
                );
                Integer changedRows = TravelOrderHelper.updateRowById(getContentResolver(), travelOrderData.getId(), values);
                // The success message needs a non-null count other than -1, so a 0-row update
                // shows nothing. The activity closes with EDIT_DATA regardless.
                if (changedRows != null && changedRows != -1) {
                    getSaveMessage(true);
                }
                setResult(AbstractServiceTask.EDIT_DATA);
                finish();
            }
            // Consumes the save item even when no order is loaded.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
