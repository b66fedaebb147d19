/*
 * Edits the quantity and note of an already consumed material item, or shows it without a save
 * action when the task is signed. The item passed in the arguments fills the form, with the name
 * field locked. Saving writes only the note, the quantity and a DATA_HAS_CHANGED sync status to
 * the row found by the item's consumed id, then closes with EDIT_DATA.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.helpers.MaterialConsumedHelper;
import com.by.mato.rolan.listadapters.MaterialData;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

public final class EditMaterialActivity extends AbstractMaterialActivity {

    @Override
    public void setActivityTitle() {
        if (!getTaskData().isSign()) {
            setTitle(R.string.edit_qantity);
        } else {
            setTitle(R.string.view_qantity);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without this menu there is no save item, so a signed task cannot be changed here.
        if (!getTaskData().isSign())
            getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before the fields are filled and before saving, which reads its consumed id.
        setMaterialData((MaterialData) getArguments().getParcelable("com.by.mato.rolan.listadapters.MaterialData.MATERIAL_DATA"));

        if (getMaterialData() != null) {
            // The name is shown but cannot be changed.
            editTextName.setEnabled(false);
            editTextName.setText(getMaterialData().getName());
            editTextEan.setText(getMaterialData().getEanCode());
            editTextQuantity.setText(String.valueOf(getMaterialData().getQuantity()));
            editTextUnit.setText(getMaterialData().getUnit());
            editTextNote.setText(getMaterialData().getNote());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.itemSave) {
            if (canSave()) {
                // Most arguments are null. Only the note, the quantity parsed from its text with
                // Double.valueOf, and the DATA_HAS_CHANGED status are supplied.
                ContentValues values = MaterialConsumedHelper.setContentValues(
                        null,
                        null,
                        null,
                        getNote(),
                        Double.valueOf(getQuantity()),
                        null,
                        null,
                        null,
                        SyncStatus.DATA_HAS_CHANGED.getValue(),
                        null
                );
                Integer updateValue = MaterialConsumedHelper.updateRowById(getContentResolver(), getMaterialData().getConsumedId(), values);
                // A null, -1 or 0 result counts as failure. The activity finishes with EDIT_DATA
                // either way.
                getSaveMessage(!(updateValue == null || updateValue == -1 || updateValue == 0));
                setResult(AbstractServiceTask.EDIT_DATA);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), R.string.izpolnite_obvezne_podatke, Toast.LENGTH_SHORT).show();
            }
        }
        // Returns true for every item, including ones this method does not handle.
        return true;
    }

}
