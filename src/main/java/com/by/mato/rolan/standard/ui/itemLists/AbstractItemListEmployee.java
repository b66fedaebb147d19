/*
 * Employee list task that takes string arguments and builds one EmployeeWorkIntervalData per
 * cursor row.
 */
package com.by.mato.rolan.standard.ui.itemLists;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;

public abstract class AbstractItemListEmployee extends AbstractItemList<String, EmployeeWorkIntervalData> {

    protected AbstractItemListEmployee(ContentResolver resolver, OnCompleteListener<EmployeeWorkIntervalData> listener) {
        super(resolver, listener);
    }

    @Override
    protected void doInBackgroundJob(String... searchParams) {
        // Only the first argument is used, so execute must be given at least one; any further
        // arguments are ignored.
        populateItemList(searchParams[0]);
    }

    @Override
    protected EmployeeWorkIntervalData addItemToList(Cursor cursor) {
        // Fills only the web_id and the two name fields; blank or "null" names become null through
        // setStringValue.
        return new EmployeeWorkIntervalData(null,
                cursor.getInt(cursor.getColumnIndex("web_id")),
                setStringValue(cursor.getString(cursor.getColumnIndex("first_name"))),
                setStringValue(cursor.getString(cursor.getColumnIndex("last_name"))),
                null, null, null
        );
    }
}
