package com.by.mato.rolan.listadapters.filters;

import android.util.SparseArray;
import android.widget.Filter;

import com.by.mato.rolan.interfaces.IFilterResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractFilter to filter by individual iterations, ensures we do not perform repeat searches
 */
abstract class AbstractFilter<T> extends Filter {
    private List<T> originalList;
    /**
     * Index i holds the items matching words 0..i; each level narrows the one before it.
     */
    private SparseArray<List<T>> filteredLists = new SparseArray<>();
    /**
     * Index i holds the word that produced filteredLists at the same index, used to skip unchanged
     * words.
     */
    private SparseArray<String> searchString = new SparseArray<>();
    private IFilterResultListener<T> listener;

    AbstractFilter(List<T> list, IFilterResultListener<T> listener){
        // Copied so that later changes to the caller's list do not alter the unfiltered base.
        originalList = new ArrayList<>(list);
        this.listener = listener;
    }

    /**
     * Perform filter
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The query is lowercased and split on single spaces, e.g. "Ab cd" gives ["ab", "cd"], and
        // each word narrows the previous word's result.
        String[] searchStringArray = constraint.toString().toLowerCase().split(" ");
        FilterResults results = new FilterResults();
        if(constraint.length() == 0){
            searchString.clear();
            filteredLists.clear();
            results.values = originalList;
            results.count = originalList.size();
        }else{
            // A shorter query drops the cached levels past its last word, so the last entry always
            // belongs to the last word.
            if(searchString.size() > searchStringArray.length){
                searchString.removeAtRange(searchStringArray.length, searchString.size());
                filteredLists.removeAtRange(searchStringArray.length, filteredLists.size());
            }
            boolean changed = false;
            for(int i = 0; i < searchStringArray.length; i++){
                if(changed || searchString.get(i) == null){
                    changed = true;
                    populateList(i == 0, i, searchStringArray[i]);
                }else{
                    if(!searchString.get(i).equals(String.valueOf(searchStringArray[i]))){
                        changed = true;
                        populateList(i == 0, i, searchStringArray[i]);
                    }
                }
            }
            // The deepest level holds the items matching every word.
            results.values = filteredLists.get(filteredLists.size()-1);
            results.count = filteredLists.get(filteredLists.size()-1).size();
        }
        return results;
    }

    /**
     * Populates list with SearchString in a current position and an initial list if it is first search or a previous search result
     * @param isFirst (false if the search is not first in the array)
     * @param current (Current position in searchString)
     * @param strSearch (Current search String)
     */
    private void populateList(boolean isFirst, int current, String strSearch){
        searchString.append(current, strSearch);
        if(isFirst){
            filteredLists.append(current, getFilteredList(strSearch, originalList));
        }else{
            filteredLists.append(current, getFilteredList(strSearch, filteredLists.get(current-1)));
        }
    }

    abstract List<T> getFilteredList(CharSequence constraint, List<T> filterList);

    /**
     * Publishes results to listener
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast needs results.values to be an ArrayList, which holds for the copied base list
        // and for the filter results.
        listener.getResult((ArrayList<T>) results.values);
    }
}
