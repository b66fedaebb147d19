/*
 * Base for the service-task tab activities. It supplies empty layout and fragment-data hooks, no
 * mandatory fields, a layout id of 0 and an unsigned state. Its constants name a read-only extra
 * key and three mode codes: add, edit and signed.
 */
package com.by.mato.rolan.aktivnosti;

import android.widget.EditText;

public abstract class AbstractServiceTask extends AbstractTabFragmentActivity {

    public static final String READ_ONLY = "com.by.mato.rolan.READ_ONLY";
    public static final int ADD_DATA = 1;
    public static final int EDIT_DATA = 2;
    public static final int SIGNED = 3;

    @Override
    protected void setViewLayout() {
    }

    @Override
    protected void setFragmentData() {
    }

    /**
     * No mandatory fields
     * @return empty array
     */
    @Override
    protected EditText[] mandatoryFields() {
        return new EditText[0];
    }

    @Override
    protected int getViewLayout() {
        return 0;
    }

    /**
     * There are no signature for implemented types
     * @return      false
     */
    protected boolean isSigned() {
        return false;
    }
}
