/*
 * Narrows a list in stages. populateList runs checkItem over each item and stores the kept items
 * under an index: stage 0 reads the original list, and each later stage reads the stage before it.
 * searchingText records the text used for each stage, and the word-based subclass compares new
 * input against it. Subclasses build FilterResults from these stages in performFiltering, which
 * Filter runs off the UI thread. publishResults then hands the chosen list to the listener on the
 * UI thread.
 */
package com.by.mato.rolan.standard.ui.listAdapters.filters;

import android.util.SparseArray;
import android.widget.Filter;

import java.util.ArrayList;

public abstract class AbstractFilter<TListData> extends Filter {

    public static final String CLEAR_FILTER = AbstractFilter.class.getCanonicalName() + ".CLEAR_FILTER";

    /**
     * Stage results keyed by word position. SparseArray.append with a key not above the last one
     * falls back to put, so rewriting a stage replaces it.
     */
    private final SparseArray<ArrayList<TListData>> filteredList = new SparseArray<>();
    private final SparseArray<String> searchingText = new SparseArray<>();
    private final ArrayList<TListData> originalList = new ArrayList<>();
    private final OnCompleteListener<TListData> listener;

    protected AbstractFilter(ArrayList<TListData> list, OnCompleteListener<TListData> listener) {
        this.listener = listener;
        synchronized (this) {
            originalList.addAll(list);
        }
    }

    ArrayList<TListData> getOriginalList() {
        return originalList;
    }

    SparseArray<ArrayList<TListData>> getFilteredList() {
        return filteredList;
    }

    public SparseArray<String> getSearchingText() {
        return searchingText;
    }

    private OnCompleteListener<TListData> getListener() {
        return listener;
    }

    protected void populateList(boolean isFirst, int index, String filterString) {

        this.getSearchingText().append(index, filterString);
        if (isFirst) {
            this.getFilteredList().append(index, performFilter(filterString, this.getOriginalList()));
        } else {
            // Stage index - 1 must already exist. For example, with "red ca", stage 1 filters only
            // the items that stage 0 kept for "red".
            this.getFilteredList().append(index, performFilter(filterString, this.getFilteredList().get(index - 1)));
        }

    }

    @Override
    protected abstract FilterResults performFiltering(CharSequence constraint);

    private ArrayList<TListData> performFilter(CharSequence constraint, ArrayList<TListData> listData) {
        ArrayList<TListData> filteredData = new ArrayList<>();

        // An empty text returns the input list object itself, not a copy.
        if (constraint.toString().equals("")) {
            return listData;
        }

        for (TListData item : listData) {

            // The CLEAR_FILTER text, in any letter case, keeps every item without calling
            // checkItem.
            if (constraint.toString().equalsIgnoreCase(CLEAR_FILTER) || constraint.toString().equals("")) {
                filteredData.add(item);
                continue;
            }

            // checkItem returns the item to keep, or null to drop it.
            item = this.checkItem(item, constraint);
            if (item != null) {
                filteredData.add(item);
            }

        }

        return filteredData;
    }

    protected abstract TListData checkItem(TListData item, CharSequence constraint);

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // A FilterResults left empty, as for a null constraint, gives the listener null.
        this.getListener().onComplete((ArrayList<TListData>) results.values);
    }

    public interface OnCompleteListener<TListData> {
        void onComplete(ArrayList<TListData> list);
    }

}
