package com.by.mato.rolan.standard.ui.listAdapters.filters;

import java.util.ArrayList;

public abstract class AbstractSearchByWordsFilter<TListData> extends AbstractFilter<TListData> {

    public AbstractSearchByWordsFilter(ArrayList<TListData> list, OnCompleteListener<TListData> listener) {
        super(list, listener);
    }

    /**
     * Splits on single spaces, and each word narrows the result of the word before it. A cached
     * entry is reused while its word and the words before it are unchanged, so going from "red c"
     * to "red ca" refilters only position 1. "".split(" ") gives one empty word, which passes the whole original list
     * through.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null) {
            String[] tempArray = constraint.toString().toLowerCase().split(" ");

            // With fewer words than cached entries, trailing entries are dropped so the last entry
            // matches the last word. Going from "red car" to "red" removes entry 1.
            if (this.getSearchingText().size() > tempArray.length) {
                this.getSearchingText().removeAtRange(tempArray.length, this.getSearchingText().size());
                this.getFilteredList().removeAtRange(tempArray.length, this.getFilteredList().size());
            }

            // Once a word is refiltered, every later entry derives from the new result and is
            // refiltered too.
            boolean earlierWordRefiltered = false;
            for (int i = 0; i < tempArray.length; i++) {
                if (this.getSearchingText().get(i) == null || earlierWordRefiltered) {
                    this.populateList(i == 0, i, tempArray[i]);
                    earlierWordRefiltered = true;
                } else if (!getSearchingText().get(i).equals(String.valueOf(tempArray[i]))) {
                    this.populateList(i == 0, i, tempArray[i]);
                    earlierWordRefiltered = true;
                }
            }

            // The answer is always the entry for the last word.
            results.values = this.getFilteredList().get(this.getFilteredList().size() - 1);
            results.count = this.getFilteredList().get(this.getFilteredList().size() - 1).size();

        }

        return results;
    }

}
