/*
 * Supplies the employee list screen with its data. syncJob runs an EmployeeSync over the content
 * resolver given to the constructor, and getListItems reads the stored employees back through
 * EmployeeHelper. loadListItems then hands that list to the view's populateListAdapter. The order
 * in which these hooks are called is set by AbstractArrayAdapterFragmentPresenter.
 */
package com.by.mato.rolan.partner.employee.presenters;

import android.content.ContentResolver;
import android.view.View;

import com.by.mato.rolan.partner.employee.contracts.IEmployeeFragmentContract;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.model.dataSync.EmployeeSync;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import java.util.ArrayList;

/**
 * Presenter for Employee list.
 */
public final class EmployeeListAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IEmployeeFragmentContract.View, EmployeeData> implements IEmployeeFragmentContract.Presenter, View.OnClickListener {
    public EmployeeListAdapterFragmentPresenter(IEmployeeFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    @Override
    protected void syncJob(final Listener listener) {
        // All three outcomes (success, failure, connection failure) call onSyncComplete the same
        // way, so the listener cannot tell which one happened. Loading continues from whatever
        // data is stored locally, even when the sync did not succeed.
        EmployeeSync employeeSync = new EmployeeSync(getContentResolver(), new VolleyRestClient.OnCompleteListener() {
            @Override
            public void OnSuccess() {
                listener.onSyncComplete();
            }

            @Override
            public void OnFail() {
                listener.onSyncComplete();
            }

            @Override
            public void OnConnectionFail() {
                listener.onSyncComplete();
            }
        });
        employeeSync.executeSync();
    }

    @Override
    protected ArrayList<EmployeeData> getListItems() {
        return EmployeeHelper.getEmployeeList(getContentResolver());
    }

    @Override
    protected void loadListItems(ArrayList<EmployeeData> listItems) {
        getView().populateListAdapter(listItems);
    }

    @Override
    public void onClick(View v) {

    }
}
