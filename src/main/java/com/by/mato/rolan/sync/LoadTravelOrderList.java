/*
 * Loads the travel orders of one task as a list of TravelOrderData on the background path of
 * AbstractItemList. The task id given at execution is handed to populateItemList, which works with
 * getCursor to query rows through TravelOrderHelper and with addItemToList to turn each row into
 * an item. The result goes to the OnCompleteListener given at construction.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.helpers.TravelOrderHelper;
import com.by.mato.rolan.listadapters.TravelOrderData;
import com.by.mato.rolan.standard.ui.itemLists.AbstractItemList;

import java.util.ArrayList;

public final class LoadTravelOrderList extends AbstractItemList<Integer, TravelOrderData> {

    public LoadTravelOrderList(ContentResolver cr, OnCompleteListener<TravelOrderData> listener) {
        super(cr, listener);
    }

    @Override
    protected void doInBackgroundJob(Integer... params) {
        populateItemList(params[0]);
    }

    @Override
    protected Cursor getCursor(Integer id) {
        return TravelOrderHelper.getTravelOrderByTaskId(getContextResolver(), id);
    }

    @Override
    protected TravelOrderData addItemToList(Cursor cursor) {
        return new TravelOrderData(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getInt(cursor.getColumnIndex("web_id")),
                cursor.getInt(cursor.getColumnIndex("task_id")),
                setStringValue(cursor.getString(cursor.getColumnIndex("departure_place"))),
                setStringValue(cursor.getString(cursor.getColumnIndex("departure_start_time"))),
                setStringValue(cursor.getString(cursor.getColumnIndex("departure_stop_time"))),
                cursor.getInt(cursor.getColumnIndex("departure_distance")),
                setStringValue(cursor.getString(cursor.getColumnIndex("arrival_place"))),
                setStringValue(cursor.getString(cursor.getColumnIndex("arrival_start_time"))),
                setStringValue(cursor.getString(cursor.getColumnIndex("arrival_stop_time"))),
                cursor.getInt(cursor.getColumnIndex("arrival_distance")),
                cursor.getInt(cursor.getColumnIndex("is_active")),
                cursor.getInt(cursor.getColumnIndex("is_deleted")),
                cursor.getInt(cursor.getColumnIndex("is_synced")),
                cursor.getInt(cursor.getColumnIndex("sync_status")),
                cursor.getInt(cursor.getColumnIndex("sync_time")));
    }

    @Override
    protected ArrayList<Integer> getSearchArguments(Integer... params) {
        return null;
    }

}
