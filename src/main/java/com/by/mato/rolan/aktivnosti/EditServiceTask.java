/*
 * Shows one service task in eight tabs and saves its notes. setFragmentData reads the TaskData
 * from the launching intent, sets its sign flag from its status and loads the matching
 * ServiceTaskData, and the tab fragments receive both objects. On save, the notes are taken from
 * the NotesFragment and written to the service task row with the sync columns reset. The task is
 * then flagged not synced and a sync is requested. A signed task gets no save or signature menu
 * items, and executeSync requests no sync for it.
 */
package com.by.mato.rolan.aktivnosti;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.NotesFragmentData;
import com.by.mato.rolan.dataObjects.ServiceTaskData;
import com.by.mato.rolan.helpers.ServiceTaskHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.servisnonapotilo.AbstractFragment;
import com.by.mato.rolan.servisnonapotilo.AgregatFragment;
import com.by.mato.rolan.servisnonapotilo.JavilFragment;
import com.by.mato.rolan.servisnonapotilo.LocationFragment;
import com.by.mato.rolan.servisnonapotilo.MaterialUsedFragment;
import com.by.mato.rolan.servisnonapotilo.NotesFragment;
import com.by.mato.rolan.servisnonapotilo.ServiceTaskInfoFragment;
import com.by.mato.rolan.servisnonapotilo.TravelOrderFragment;
import com.by.mato.rolan.servisnonapotilo.WorkHoursFragment;
import com.by.mato.rolan.signature.SignatureActivity;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;

import java.util.List;

public final class EditServiceTask extends AbstractServiceTask {

    /**
     * Read from the intent in setFragmentData. Every other method here dereferences it, so this
     * activity needs that extra to be present.
     */
    private TaskData taskData = null;
    private TaskData getTaskData() { return this.taskData; }
    /**
     * Service task row for taskData's id, loaded in setFragmentData. Its id selects the row that a
     * save updates.
     */
    private ServiceTaskData serviceTaskData = null;
    private ServiceTaskData getServiceTaskData() { return this.serviceTaskData; }
    /**
     * Filled by collectFragmentsData just before a save. It stays null until a NotesFragment has
     * been found.
     */
    private NotesFragmentData notesFragmentData = null;
    private NotesFragmentData getNotesFragmentData() { return this.notesFragmentData; }

    @Override
    public void setActivityTitle() {
        setTitle(this.getTaskData().getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        //seting menu layout
        this.getMenuInflater().inflate(R.menu.menu_save_signature, menu);

        // Both actions are hidden for a signed task, so it can no longer be saved or signed again
        // from this screen.
        if ( this.getTaskData().isSign() ) {
            menu.findItem(R.id.itemSave).setVisible(false);
            menu.findItem(R.id.itemSignature).setVisible(false);
        }
        return true;
    }

    @Override
    protected void setFragmentData() {
        //collecting all the information from the intent
        this.taskData = this.getIntent().getParcelableExtra("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");
        
        //setting service task data
        if (this.getTaskData() != null) {
            // The sign flag is derived from the status id, so any sign value carried in the parcel
            // is replaced here.
            this.getTaskData().setSign(this.isSigned());
            // Looked up by task id. setAdapterTabs passes this object to the location, agregat,
            // javil and notes tabs.
            this.serviceTaskData = ServiceTaskHelper.getServiceTaskByTaskId(this.getContentResolver(), this.getTaskData().getId());;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void setAdapterTabs(List<AbstractFragment> fragmentList) {

        // Cleared first so a repeated call does not append a second set of tabs. The order here
        // must match the titles in setAdapterTabsTitle, index by index.
        fragmentList.clear();

        //fragments on tap bar
        fragmentList.add(new ServiceTaskInfoFragment().newInstance(this.getTaskData(), true));
        fragmentList.add(new LocationFragment().newInstance(this.getTaskData(), this.getServiceTaskData(), true));
        fragmentList.add(new AgregatFragment().newInstance(this.getTaskData(), this.getServiceTaskData(), true));
        fragmentList.add(new JavilFragment().newInstance(this.getTaskData(), this.getServiceTaskData(), true));
        fragmentList.add(new NotesFragment().newInstance(this.getTaskData(), this.getServiceTaskData()));
        fragmentList.add(new WorkHoursFragment().newInstance(this.getTaskData()));
        fragmentList.add(new MaterialUsedFragment().newInstance(this.getTaskData()));
        fragmentList.add(new TravelOrderFragment().newInstance(this.getTaskData()));

    }
    
    /**
     * Adds eight titles whose positions pair with the eight fragments in setAdapterTabs, so
     * reordering one list without the other mislabels the tabs. Unlike the fragment list, this
     * list is not cleared first.
     */
    @Override
    protected void setAdapterTabsTitle(List<String> fragmentTitleList) {

        //titels for fragments on tap bar
        fragmentTitleList.add(this.getResources().getString(R.string.title_podatki));
        fragmentTitleList.add(this.getResources().getString(R.string.title_lokacija));
        fragmentTitleList.add(this.getResources().getString(R.string.title_agregat));
        fragmentTitleList.add(this.getResources().getString(R.string.title_javil));
        fragmentTitleList.add(this.getResources().getString(R.string.title_notes));
        fragmentTitleList.add(this.getResources().getString(R.string.title_oddelano));
        fragmentTitleList.add(this.getResources().getString(R.string.title_material));
        fragmentTitleList.add(this.getResources().getString(R.string.title_potni_nalog));
    }

    @Override
    protected boolean isSigned() {
        // A task counts as signed once SignatureActivity (TaskHelper.signTask) has set its status
        // id to SIGNED. This hides save and signature and stops this activity from requesting a sync.
        return this.getTaskData().getStatusId() == SIGNED;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelected) {

        // Up navigation closes the activity without saving anything.
        if (itemSelected.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        //save in local database
        if (itemSelected.getItemId() == R.id.itemSave) {
            
            // Refreshes notesFragmentData from the NotesFragment that the pager adapter currently
            // holds.
            this.collectFragmentsData();

            // If the adapter holds no NotesFragment, nothing is written and no message is shown,
            // but the item still counts as handled.
            if (this.getNotesFragmentData() != null) {

                ContentValues values = ServiceTaskHelper.setContentValues(null, null, null, null,
                                                                            null, null, null, null, null,
                                                                            null, null, null, null,
                                                                            null, null, null,
                                                                            this.getNotesFragmentData().getNotes(),
                                                                            this.getNotesFragmentData().getNotesTodo(),
                                                                            null, null, null, null,
                                                                            null, null, null,
                                                                            Synced.NOT_SYNCED, SyncStatus.UNSUCCESSFUL, null);

                // A null result from updateRowById counts as a failed save. Any other result
                // counts as success.
                if ( ServiceTaskHelper.updateRowById(this.getContentResolver(), values, this.getServiceTaskData().getId())!=null ) {

                    //change state of task to NOT Synced
                    TaskHelper.setAsNotSyncById(this.getContentResolver(), this.getTaskData().getId());

                    //Task has been saved successfully
                    this.getSaveMessage(true);

                    // A sync is requested right after the save, and onDestroy requests another one
                    // when the activity closes.
                    this.executeSync();
                } else { // error occurs and task is not saved
                    //!TODO - show error message
                    this.getSaveMessage(false);
                }
            }
            return true;
        }
        
        //go to signature activity
        if (itemSelected.getItemId() == R.id.itemSignature) {
            // Only the task id is passed on, not the whole TaskData.
            Intent signature = new Intent(getApplicationContext(), SignatureActivity.class);
            signature.putExtra("com.by.mato.rolan.listadapters.TaskData.TASK_ID", this.getTaskData().getId());
            this.startActivity(signature);
            // The result is set before finish() so that a caller which started this activity for a
            // result receives RESULT_OK.
            setResult(RESULT_OK);
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(itemSelected);
    }
    
    @Override
    protected void onDestroy() {
        // Leaving the activity requests a sync whether or not anything was saved, unless the task
        // is signed.
        super.onDestroy();
        executeSync();
    }

    private void executeSync() {
        // The sign flag is set in setFragmentData from isSigned, so a signed task never requests a
        // sync from this activity.
        if ( !this.getTaskData().isSign() ) {
            AccountHelper.requestSync(this.getApplicationContext(), SyncJob.SERVICE_TASK_PACKAGE_SYNC);
        }
    }

    private void collectFragmentsData() {
        // Scans the fragments held by the pager adapter. If it held several NotesFragment
        // instances, the last one wins.
        for (Object fragment : getStaticFragmentStatePagerAdapter().getFragments()) {


            if (fragment instanceof NotesFragment) {
                this.notesFragmentData = ((NotesFragment) fragment).collectData();
            }
        }
    }

    @Override
    public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
        return null;
    }
}
