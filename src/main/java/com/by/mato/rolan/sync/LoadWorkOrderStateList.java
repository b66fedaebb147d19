/*
 * Loads the list of task status codes with no input parameter. getCursor queries the rows offered
 * by TaskStatusCodeHelper and ignores its Void argument. addItemToList copies each row's id and
 * text into a TaskStatusCodeData for the listener given at construction.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.dataObjects.TaskStatusCodeData;
import com.by.mato.rolan.standard.model.helpers.TaskStatusCodeHelper;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemListNoParam;

public final class LoadWorkOrderStateList extends AbstractItemListNoParam<TaskStatusCodeData> {

    public LoadWorkOrderStateList(ContentResolver cr, AbstractItemList.OnCompleteListener<TaskStatusCodeData> listener) {
        super(cr, listener);
    }

    @Override
    protected Cursor getCursor(Void v) {
        return TaskStatusCodeHelper.getStanjeDelovniNalog(getContextResolver());
    }

    @Override
    protected TaskStatusCodeData addItemToList(Cursor cursor) {
        // A fresh object is created for each row, so items share no state.
        TaskStatusCodeData data = new TaskStatusCodeData();
        data.setId(cursor.getInt(cursor.getColumnIndex("id")));
        data.setText(cursor.getString(cursor.getColumnIndex("text")));

        return data;
    }

}
