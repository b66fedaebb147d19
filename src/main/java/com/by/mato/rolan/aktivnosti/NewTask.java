/*
 * Creates new activity records from two tabs, one for general info and one for a description. On
 * save, ActivityInfoFragment must report canSave before both fragments hand over their data.
 * DateTools.getDatesBetween splits the span between clock-in and clock-out into pairs of times,
 * and one row is inserted per pair as scheduled, visible and not yet synced. The activity closes
 * only when every insert succeeds. Closing always broadcasts a refresh of the daily task list.
 */
package com.by.mato.rolan.aktivnosti;

import android.content.ContentValues;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.dataObjects.ActivityInfoFragmentData;
import com.by.mato.rolan.dataObjects.DescriptionFragmentData;
import com.by.mato.rolan.enums.Visibility;
import com.by.mato.rolan.servisnonapotilo.AbstractFragment;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.List;

public final class NewTask extends AbstractTabFragmentActivity{



    /**
     * Info tab data filled by collectFragmentsData. It supplies the name, the clock times and the
     * work order, task and employee ids for every inserted row.
     */
    private ActivityInfoFragmentData info = null;
    private ActivityInfoFragmentData getInfo() { return this.info; }
    //fragmnet blueprints
    private DescriptionFragmentData opis = null;
    private DescriptionFragmentData getOpis() { return this.opis; }

    @Override
    protected int getViewLayout() {
        return 0;
    }

    @Override
    protected void setViewLayout() {

    }

    @Override
    public void setActivityTitle() {

        this.setTitle(R.string.title_add_aktivnost);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        //initialize menu
        this.getMenuInflater().inflate(R.menu.menu_save, menu);

        return true;
    }

    @Override
    protected void setAdapterTabs(List<AbstractFragment> fragmentList) {

        // Cleared so repeated calls do not duplicate the tabs. The two fragments pair by position
        // with the two titles in setAdapterTabsTitle.
        fragmentList.clear();

        //fragments to display on tap bar in this activity
        fragmentList.add(ActivityInfoFragment.newInstance());
        fragmentList.add(DescriptionFragment.newInstance());

    }


    @Override
    protected void setAdapterTabsTitle(List<String> fragmentTitleList) {

        fragmentTitleList.add(this.getResources().getString(R.string.title_podatki));
        fragmentTitleList.add(this.getResources().getString(R.string.title_opis));
    }


    @Override
    protected void setFragmentData() {

    }

    @Override
    protected EditText[] mandatoryFields() {
        // No EditText is mandatory here. Validation is left to ActivityInfoFragment.canSave in
        // allTabsCanSave.
        return new EditText[0];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sent on every destroy, whether a save succeeded, was refused or failed, and also when
        // the user left with up navigation.
        this.sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelected) {

        switch (itemSelected.getItemId()) {

            case android.R.id.home:
                //exit activity with no result
                this.finish();
                return true;

            case R.id.itemSave:

                // Validation runs before any data is collected, so nothing is read from the
                // fragments when the info tab refuses the save.
                if (this.allTabsCanSave()) {

                    this.collectFragmentsData();

                    // The returned list is read two entries at a time, with entry i as a row's
                    // clock-in and entry i + 1 as its clock-out. The list must therefore have an
                    // even length, because get(i + 1) is read on every step.
                    ArrayList<String> datesBetween = DateTools.getDatesBetween(this.getInfo().getClockInTime(), this.getInfo().getClockOutTime());
                    int errorNum = 0,
                            i = 0;
                    while (i < datesBetween.size()) {
                        String clockIn  = datesBetween.get(i),
                                clockOut = datesBetween.get(i + 1);

                        // With exactly one pair, the user's own clock-in and clock-out times are
                        // used. With more pairs, only the last pair ends at the user's clock-out,
                        // and every other boundary comes from the list. Example: for four entries
                        // a, b, c and d, the rows are (a, b) and (c, user clock-out).
                        if (datesBetween.size() == 2) {
                            clockIn  = this.getInfo().getClockInTime();
                            clockOut = this.getInfo().getClockOutTime();
                        } else if (i + 2 >= datesBetween.size()) {
                            clockOut = this.getInfo().getClockOutTime();
                        }

                        // An empty description is stored as null. Every row gets the same name,
                        // description and ids and differs only in its clock times.
                        ContentValues values = ActivityHelper.setContentValues(null,
                                                                                this.getInfo().getName(), // name
                                                                                null,
                                                                                clockIn, // clock_in
                                                                                clockOut, // clock_out
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                this.getOpis().getOpis().length() != 0 ? this.getOpis().getOpis() : null, // description
                                                                                TaskStatus.SCHEDULED,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                this.getInfo().getWorkOrderId(), // work order id
                                                                                this.getInfo().getTaskId(), // task_id
                                                                                null,
                                                                                this.getInfo().getEmployeeId(), // employee_id
                                                                                null,
                                                                                null,
                                                                                Visibility.VISIBLE, // visibility
                                                                                null,
                                                                                true,
                                                                                false,
                                                                                Synced.NOT_SYNCED, // Sync not yet executed
                                                                                SyncStatus.UNSUCCESSFUL, // state not yet updated on server
                                                                                null);

                        // An ERROR from insertRow counts as one failed row. The remaining rows are
                        // still inserted.
                        if (ActivityHelper.insertRow(this.getContentResolver(), values) == AbstractHelper.ERROR) {
                            errorNum++;
                        }

                        // Step past the pair just used.
                        i += 2;
                    }

                    //stem do errorjev ne pride
                    if (errorNum == 0) {
                        //Task has been saved successfully
                        this.getSaveMessage(true);
                        // This is also reached when the date list was empty: no row is inserted,
                        // yet the save is reported as successful and the screen closes.
                        this.finish();
                    } else {
                        // On any failed insert the activity stays open. Rows that did insert are
                        // not removed here.
                        this.getSaveMessage(false);
                    }

                } else {

                    // Please fill in all the mandatory fields!
                    //!TODO - string langs
                    Toast.makeText(this.getApplicationContext(), R.string.izpolnite_obvezne_podatke, Toast.LENGTH_SHORT).show();
                }
                return true;

            default:
                return super.onOptionsItemSelected(itemSelected);
        }
    }

    private void collectFragmentsData() {

        // Reads from the support fragment manager, so only attached fragments are seen. A tab
        // whose fragment is not attached leaves its field at its previous value.
        for (Object fragment : this.getSupportFragmentManager().getFragments()) {

            if (fragment instanceof ActivityInfoFragment) {
                this.info = ((ActivityInfoFragment) fragment).collectData();
            } else if (fragment instanceof DescriptionFragment) {
                this.opis = ((DescriptionFragment) fragment).collectData();
            }
        }
    }

    /**
     * The result is the canSave of the last ActivityInfoFragment found. With none attached it
     * stays true, and the description tab never blocks a save.
     */
    private boolean allTabsCanSave() {
        boolean canSave = true;

        for (Object fragment : this.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActivityInfoFragment) {
                canSave = ((ActivityInfoFragment) fragment).canSave();
            }
        }

        return canSave;
    }
}
