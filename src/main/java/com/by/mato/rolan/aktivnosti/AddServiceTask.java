/*
 * Activity that creates a new service task from three tabs: info, location and reporter. On save,
 * every tab fragment held by the fragment manager must pass canSave. The data of each adapter
 * fragment is then collected and stamped with a creation time. A task row is inserted first, and
 * its id links the service row inserted next, both marked as not synced. Success shows a save
 * message, sets RESULT_OK and closes the screen. A failed service insert shows a failure message
 * and keeps the screen open.
 */
package com.by.mato.rolan.aktivnosti;

import android.content.ContentValues;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.InfoFragmentData;
import com.by.mato.rolan.dataObjects.JavilFragmentData;
import com.by.mato.rolan.dataObjects.LocationFragementData;
import com.by.mato.rolan.helpers.ServiceTaskHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.servisnonapotilo.AbstractFragment;
import com.by.mato.rolan.servisnonapotilo.JavilFragment;
import com.by.mato.rolan.servisnonapotilo.LocationFragment;
import com.by.mato.rolan.servisnonapotilo.ServiceTaskInfoFragment;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.Date;
import java.util.List;

public final class AddServiceTask extends AbstractServiceTask {

    /**
     * These four fields stay null until a save. The content-value builders read them, so
     * collectFragmentsData and the creation date must come first.
     */
    private InfoFragmentData infoFragmentData;
    private LocationFragementData locationFragementData;
    private JavilFragmentData javilFragmentData;
    private String creationDate;

    private InfoFragmentData getInfoFragmentData() {
        return infoFragmentData;
    }

    private LocationFragementData getLocationFragementData() {
        return locationFragementData;
    }

    private JavilFragmentData getJavilFragmentData() {
        return javilFragmentData;
    }

    private String getCreationDate() {
        return creationDate;
    }

    @Override
    public void setActivityTitle() {
        setTitle(getResources().getString(R.string.title_add_servisno_napotilo));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the save item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    protected void setAdapterTabs(List<AbstractFragment> fragmentList) {
        // Clearing first keeps repeated calls from adding the tabs twice.
        fragmentList.clear();
        // This order must match the titles below, because tabs and pages are matched by position.
        fragmentList.add(new ServiceTaskInfoFragment().newInstance());
        fragmentList.add(new LocationFragment().newInstance());
        fragmentList.add(new JavilFragment().newInstance());
    }

    @Override
    protected void setAdapterTabsTitle(final List<String> fragmentTitleList) {
        fragmentTitleList.add(getResources().getString(R.string.title_podatki));
        fragmentTitleList.add(getResources().getString(R.string.title_lokacija));
        fragmentTitleList.add(getResources().getString(R.string.title_javil));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button closes the screen without saving.
            finish();
            return true;
        } else if (item.getItemId() == R.id.itemSave) {
            if (allTabsCanSave()) {
                collectFragmentsData();
                creationDate = DateTools.formatDateForSaveOldFormat(new Date(System.currentTimeMillis()));
                // The task row goes in first because the service row stores its id. ERROR means the
                // insert failed: no message is shown and the screen stays open.
                final int taskId = TaskHelper.insertRow(getContentResolver(), getNapotiloContentValues());
                if (taskId != AbstractHelper.ERROR) {
                    if (ServiceTaskHelper.insertRow(getContentResolver(), getServisnoNapotiloContentValues(taskId)) != null) {
                        getSaveMessage(true);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        getSaveMessage(false);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.izpolnite_obvezne_podatke, Toast.LENGTH_SHORT).show();
            }
            // The save item counts as handled whether or not the save succeeded.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the states of fragments to decide whether the save can go ahead.
     * @return True if the save operation can be executed, false otherwise.
     */
    private boolean allTabsCanSave() {
        boolean save = true;
        // Only fragments already held by the fragment manager are checked. Because of the &=, one
        // false makes the whole result false, and the result stays true when none of the three
        // types is present.
        for (final Object fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceTaskInfoFragment) {
                save &= ((ServiceTaskInfoFragment) fragment).canSave();
            } else if (fragment instanceof LocationFragment) {
                save &= ((LocationFragment) fragment).canSave();
            } else if (fragment instanceof JavilFragment) {
                save &= ((JavilFragment) fragment).canSave();
            }
        }
        return save;
    }

    /**
     * Collects data from fragments based on their types.
     */
    private void collectFragmentsData() {
        // Data comes from the adapter's fragment list, and each fragment type fills its own field.
        for (final Object fragment : getStaticFragmentStatePagerAdapter().getFragments()) {
            if (fragment instanceof ServiceTaskInfoFragment) {
                infoFragmentData = ((ServiceTaskInfoFragment) fragment).collectData();
            } else if (fragment instanceof LocationFragment) {
                locationFragementData = ((LocationFragment) fragment).collectData();
            } else if (fragment instanceof JavilFragment) {
                javilFragmentData = ((JavilFragment) fragment).collectData();
            }
        }
    }

    /**
     * Setup content values
     * @return ContentValues
     */
    private ContentValues getNapotiloContentValues() {
        // The row is typed as a service task, carries the location text from the location tab and
        // the creation date set just before, and is flagged as not synced with an unsuccessful
        // status.
        return TaskHelper.setContentValues(
                null,
                null,
                getInfoFragmentData().getNaziv(),
                TaskType.SERVICE_TASK,
                getInfoFragmentData().getWorkOrderId(),
                getInfoFragmentData().getNosilecOpravilaID(),
                getInfoFragmentData().getStatusID(),
                getInfoFragmentData().getVrstaID(),
                3,
                null,
                null,
                null,
                null,
                0,
                null,
                null,
                getCreationDate(),
                null,
                null,
                null,
                getLocationFragementData().getLokacija(),
                true,
                false,
                Synced.NOT_SYNCED,
                SyncStatus.UNSUCCESSFUL,
                null
        );
    }

    /**
     * Setup content values
     * @param taskId ID of the added task
     * @return ContentValues
     */
    private ContentValues getServisnoNapotiloContentValues(final int taskId) {
        // taskId links this row to the task inserted first. The business partner comes from the
        // location tab, the reporter's name, phone and request come from the reporter tab, and the
        // work description comes from the info tab.
        return ServiceTaskHelper.setContentValues(
                null,
                getInfoFragmentData().getWorkOrderId(),
                taskId,
                getLocationFragementData().getBusinessPartnerId(),
                null,
                null,
                null,
                null,
                getJavilFragmentData().getFullName(),
                getJavilFragmentData().getTelefon(),
                getJavilFragmentData().getOpisZahteve(),
                null,
                null,
                null,
                null,
                getInfoFragmentData().getOpisDel(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                true,
                false,
                Synced.NOT_SYNCED,
                SyncStatus.UNSUCCESSFUL,
                null
        );
    }
}
