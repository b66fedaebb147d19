/*
 * Supplies a dialog's list of ClockData entries, which are loaded through LoadTasks, and passes
 * them to the dialog view.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.presenters;

import android.content.ContentResolver;

import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterDialogFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardArrayAdapterDialogPresenter;
import com.by.mato.rolan.sync.LoadTasks;

import java.util.ArrayList;

public class ClockArrayAdapterDialogFragmentPresenter
        extends StandardArrayAdapterDialogPresenter<IAbstractArrayAdapterDialogFragmentContract.View<ClockData>, ClockData>
        implements IAbstractArrayAdapterDialogFragmentContract.Presenter {

    @Override
    protected ArrayList<ClockData> getListItems() {
        // Loaded synchronously with this presenter's content resolver; loadListItems passes the
        // list to the view unchanged.
        return new LoadTasks(getContentResolver()).loadTasksList();
    }

    @Override
    protected void loadListItems(ArrayList<ClockData> listItems) {
        getView().populateListAdapter(listItems);
    }

    public ClockArrayAdapterDialogFragmentPresenter(IAbstractArrayAdapterDialogFragmentContract.View<ClockData> view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }
}
