/*
 * Presenter for the project list: it reads projects through ProjectHelper and passes them to the
 * view. Unlike the package and task presenters, it has no type filter.
 */
package com.by.mato.rolan.planningModule.presenter;

import android.content.ContentResolver;

import com.by.mato.rolan.planningModule.contract.IProjectListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;
import com.by.mato.rolan.planningModule.model.helpers.ProjectHelper;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;

import java.util.ArrayList;

/**
 * Implementacja danych warstwy widoku dla listy projektów
 *
 */
public final class ProjectListAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IProjectListAdapterFragmentContract.View, ProjectData> implements IProjectListAdapterFragmentContract.Presenter {

    // -------------------------------------------------------------------------------
    // OVERRIDE CLASS CONSTRUCTOR
    // -------------------------------------------------------------------------------
    public ProjectListAdapterFragmentPresenter(IProjectListAdapterFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }
    // -------------------------------------------------------------------------------
    // OVERRIDE METHODS OF ABSTRACT CLASS ABSTRACTARRAYADAPTERFRAGMENTPRESENTER
    // -------------------------------------------------------------------------------
    @Override
    protected ArrayList<ProjectData> getListItems() {
        // Reads every project through the content resolver that the base class holds.
        return ProjectHelper.getProjectList(getContentResolver());
    }

    @Override
    protected void loadListItems(ArrayList<ProjectData> items) {
        // The list goes to the view as read, with no filtering or sorting here.
        getView().populateListAdapter(items);
    }

    @Override
    protected void syncJob(Listener callback) {}
}
