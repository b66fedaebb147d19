/*
 * Base for list tasks that take no arguments: the background job queries once with a null search
 * value, and getSearchArguments has nothing to return.
 */
package com.by.mato.rolan.standard.ui.itemLists;

import android.content.ContentResolver;

import java.util.ArrayList;

public abstract class AbstractItemListNoParam<TResult> extends AbstractItemList<Void, TResult> {
    protected AbstractItemListNoParam(ContentResolver resolver, OnCompleteListener<TResult> listener) {
        super(resolver, listener);
    }

    @Override
    protected void doInBackgroundJob(Void... ignored) {
        populateItemList(null);
    }

    @Override
    protected ArrayList<Void> getSearchArguments(Void... ignored) {
        return null;
    }
}
