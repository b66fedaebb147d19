/*
 * Runs a content-resolver query off the UI thread, turns each cursor row into an item, and hands
 * the finished list to a listener. AsyncTask calls doInBackground, which passes the arguments to
 * the subclass's doInBackgroundJob. That job normally calls populateItemList, which asks the
 * subclass for a cursor and a row converter. The shared itemList is then returned and delivered in
 * onPostExecute on the UI thread.
 */
package com.by.mato.rolan.standard.ui.itemLists;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;

import java.util.ArrayList;

public abstract class AbstractItemList<TParams, TResult> extends AsyncTask<TParams, Integer, ArrayList<TResult>> {
    private static final String TAG = "AbstractItemList";

    private final ContentResolver contextResolver;
    /**
     * Accumulates items across every populateItemList call made during one run, and nothing here
     * ever clears it.
     */
    private final ArrayList<TResult> itemList;
    private final OnCompleteListener<TResult> listener;

    protected ContentResolver getContextResolver() {
        return contextResolver;
    }

    private ArrayList<TResult> getItemList() {
        return itemList;
    }

    private OnCompleteListener<TResult> getListener() {
        return listener;
    }

    protected AbstractItemList(final ContentResolver contextResolver, final OnCompleteListener<TResult> listener) {
        this.contextResolver = contextResolver;
        itemList = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    @SafeVarargs
    protected final ArrayList<TResult> doInBackground(final TParams... searchParams) {
        doInBackgroundJob(searchParams);
        return getItemList();
    }

    @Override
    protected void onPostExecute(final ArrayList<TResult> list) {
        getListener().onComplete(list);
    }

    protected abstract void doInBackgroundJob(final TParams... searchParams);

    protected abstract ArrayList<TParams> getSearchArguments(final TParams... searchParams);

    protected abstract Cursor getCursor(final TParams searchParams);

    protected abstract TResult addItemToList(final Cursor cursor);

    /**
     * Exceptions are written to the error log instead of being thrown, so the listener gets
     * whatever rows were added before the failure, possibly none. A null or empty cursor leaves
     * the list unchanged, and the cursor is closed in every case.
     */
    protected void populateItemList(final TParams searchParams) {
        Cursor cursor = getCursor(searchParams);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (addItemToList(cursor) != null) {
                        getItemList().add(addItemToList(cursor));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContextResolver(), ErrorGroup.ASYNC_TASK, TAG, "populateItemList", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    /**
     * Normalises a cursor string: null, empty and the literal text "null" all become null, and any
     * other value is returned unchanged.
     */
    protected String setStringValue(final String value) {
        if (value == null) return null;
        if (value.isEmpty()) return null;
        if (value.equals("null")) return null;
        return value;
    }

    /*
     * Interface for returning list of items as parameter of this method
     *
     * @param list of items
     */
    public interface OnCompleteListener<TResult> {
        void onComplete(final ArrayList<TResult> list);
    }
}
