/*
 * Filters a list of project items by a search key. The inherited word-search filter calls
 * checkItem for each item, and an item stays in the result only when it is returned rather than
 * null.
 */
package com.by.mato.rolan.planningModule.view.listAdapters.filters;

import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractSearchByWordsFilter;

import java.util.ArrayList;

public final class ProjectListAdapterFilter extends AbstractSearchByWordsFilter<ProjectData> {

    public ProjectListAdapterFilter(ArrayList<ProjectData> data, AbstractFilter.OnCompleteListener<ProjectData> onCompleteListener) {
        super(data, onCompleteListener);
    }

    /**
     * Only the title is lowercased, and the key is tested as given. A null title never matches, so
     * such items are dropped for any key.
     */
    @Override
    protected ProjectData checkItem(ProjectData item, CharSequence key) {
        if (item.getTitle() != null && item.getTitle().toLowerCase().contains(key)) return item;
        else return null;
    }

}
