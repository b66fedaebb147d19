/*
 * Base activity for the material form: setViewLayout reads the task from the arguments, binds the
 * form fields, locks them for a signed task, and re-runs the mandatory check on name and quantity
 * after each edit. A barcode scan result looks up the material by EAN, fills name, EAN and unit,
 * and locks the name field. The home arrow finishes the activity with RESULT_FIRST_USER.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.helpers.WarehouseHelper;
import com.by.mato.rolan.listadapters.MaterialData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.standard.ui.views.AbstractWithDatePickerFragmentActivity;

public abstract class AbstractMaterialActivity extends AbstractWithDatePickerFragmentActivity {

    EditText editTextName;
    TextView textViewID;
    EditText editTextEan;
    EditText editTextQuantity;
    EditText editTextUnit;
    EditText editTextNote;
    private MaterialData materialData;
    private TaskData taskData;

    void setMaterialData(MaterialData materialData) {
        this.materialData = materialData;
    }

    /**
     * Returns null until a material is set or a scan finds one.
     */
    MaterialData getMaterialData() {
        if (materialData == null) {
            return null;
        } else {
            return materialData;
        }
    }

    TaskData getTaskData() {
        return taskData;
    }

    /**
     * Returns the raw text without parsing, so an empty field gives an empty string.
     */
    String getQuantity() {
        return editTextQuantity.getText().toString();
    }

    String getNote() {
        return editTextNote.getText().toString();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.material_form_template;
    }

    @Override
    protected void setViewLayout() {
        // Expects the TaskData argument to be present, since isSign is called on it below.
        this.taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");

        textViewID = (TextView) findViewById(R.id.textViewID);
        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextEan = (EditText) findViewById(R.id.editTextEan);
        editTextQuantity = (EditText) findViewById(R.id.quantity_edit_text);
        editTextUnit = (EditText) findViewById(R.id.editTextUnit);
        editTextNote = (EditText) findViewById(R.id.editTextNote);

        // Disable editing when signed
        if (getTaskData().isSign()) {
            // Only the five EditTexts are disabled; textViewID is left as it is.
            editTextName.setEnabled(false);
            editTextEan.setEnabled(false);
            editTextQuantity.setEnabled(false);
            editTextUnit.setEnabled(false);
            editTextNote.setEnabled(false);
        }

        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checking after every edit makes the mandatory state follow the text as it is
                // typed.
                isEmpty(editTextName);
            }
        });

        editTextQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                isEmpty(editTextQuantity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The caller gets RESULT_FIRST_USER as the result code when the form is left with the
            // home arrow; other items go to the superclass.
            setResult(RESULT_FIRST_USER);
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // MATERIAL_SCAN carries a barcode scan in the "SCAN_RESULT" extra.
            case AddMaterialActivity.MATERIAL_SCAN:
                if (data != null) {
                    // get scanned bar code value
                    materialData = WarehouseHelper.getMaterialByEAN(getContentResolver(), data.getStringExtra("SCAN_RESULT"));
                    // materialData is replaced even when no material matches the code, so a failed
                    // scan clears an earlier material while the form text stays unchanged.
                    if (materialData != null) {
                        editTextName.setText(materialData.getName());
                        // and lock the fields
                        editTextName.setEnabled(false);
                        // EAN and unit are filled but stay editable unless the task is signed;
                        // only the name is locked.
                        editTextEan.setText(materialData.getEanCode());
                        editTextUnit.setText(materialData.getUnit());
                    }
                }
                break;
        }
    }

    @Override
    protected EditText[] mandatoryFields() {
        return new EditText[]{
                editTextName, editTextQuantity
        };
    }
}
