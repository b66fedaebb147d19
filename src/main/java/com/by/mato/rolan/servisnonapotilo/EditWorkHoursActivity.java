/*
 * Edits the start and end time of one recorded work-hours activity row. The row passed in the
 * arguments fills the from and to fields. Saving checks the mandatory fields and the date order,
 * then writes both times to the schedule and clock columns and marks the row as changed for sync.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.listadapters.WorkingTimeData;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.tools.dateTime.DateTools;

public final class EditWorkHoursActivity extends AbstractWorkHoursActivity {

    /**
     * Loaded in onCreate. Its activity id selects the row to update.
     */
    private WorkingTimeData oddelano;

    private WorkingTimeData getOddelano() {
        return oddelano;
    }

    @Override
    public void setActivityTitle() {
        // Null task data also gets the edit title.
        if (getTaskData() == null || !getTaskData().isSign()) {
            setTitle(R.string.title_edit_work_hours);
        } else {
            setTitle(R.string.view_work_hours);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oddelano = getArguments().getParcelable("com.by.mato.rolan.listadapters.WorkingTimeData.EMPLOYED_WORK_HOURS_DATA");

        if (getOddelano() != null) {
            editTextDateFrom.setText(getOddelano().getClockInTime());
            editTextDateTo.setText(getOddelano().getClockOutTime());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.itemSave) {
            if (canSave()) {
                // Only a from time strictly later than the to time is rejected; equal times pass.
                if (DateTools.parseDate(editTextDateFrom.getText().toString()).getTime() > DateTools.parseDate(editTextDateTo.getText().toString()).getTime()) {
                    Toast.makeText(getApplicationContext(), R.string.message1, Toast.LENGTH_SHORT).show();
                } else {
                    ContentValues values = new ContentValues();
                    // The from value goes to both schedule_from and clock_in_time, and the to
                    // value to both schedule_to and clock_out_time, so the scheduled and clocked
                    // times match after an edit.
                    values.put("schedule_from", DateTools.formatDateForSaveOldFormat(editTextDateFrom.getText().toString()));
                    values.put("schedule_to", DateTools.formatDateForSaveOldFormat(editTextDateTo.getText().toString()));
                    values.put("clock_in_time", DateTools.formatDateForSaveOldFormat(editTextDateFrom.getText().toString()));
                    values.put("clock_out_time", DateTools.formatDateForSaveOldFormat(editTextDateTo.getText().toString()));
                    values.put("sync_status", SyncStatus.DATA_HAS_CHANGED.getValue());

                    // On failure the activity stays open so the user can retry. Only success
                    // finishes it with EDIT_DATA.
                    if (getOddelano() != null && updateSuccess(ActivityHelper.updateRowById(getContentResolver(), values, getOddelano().getActivityId()))) {
                        getSaveMessage(true);
                        setResult(AbstractServiceTask.EDIT_DATA);
                        finish();
                    } else {
                        getSaveMessage(false);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.izpolnite_obvezne_podatke, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Any other item, such as a menu entry this class does not handle, goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * ERROR and NOT_SUCCESS mean nothing was updated. Any other count counts as success.
     */
    private boolean updateSuccess(int updateValuer) {
        return updateValuer != AbstractHelper.ERROR && updateValuer != AbstractHelper.NOT_SUCCESS;
    }
}
