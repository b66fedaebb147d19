/*
 * Runs the app's main screen, a drawer layout with a left navigation list and a right grid of
 * work-day actions. Picking a left item swaps a content fragment into one frame and updates the
 * title and selection highlight. The right grid is rebuilt from the stored clock-in state each
 * time a drawer starts moving and after every clock-in or clock-out callback; its clicks read the
 * two cached clock-in flags that this rebuild sets. Clock-out and break actions pass a fixed
 * chain: location permission on click, location settings check, a locating dialog while updates
 * run, an accuracy check, then an async clock task. GetInfo loads the workplace summary off the
 * main thread for the info dialog.
 */
package com.by.mato.rolan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.by.mato.rolan.aboutApplication.AboutAppFragment;
import com.by.mato.rolan.calendar.view.AgendaFragment;
import com.by.mato.rolan.clockInModule.ClockIn;
import com.by.mato.rolan.clockInModule.ClockOut;
import com.by.mato.rolan.clockInModule.dialogs.ClockInDeniedDialogFragment;
import com.by.mato.rolan.clockInModule.dialogs.QuantityDialog;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.clockInModule.model.dataObjects.WorkIntervalData;
import com.by.mato.rolan.dashboard.view.DashboardFragment;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.LeftMenuItems;
import com.by.mato.rolan.enums.RightMenuItems;
import com.by.mato.rolan.errorLog.view.listAdapters.ErrorLogListAdapterFragment;
import com.by.mato.rolan.helpdesk.DodajHelpDesk;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.listadapters.InfoList;
import com.by.mato.rolan.listadapters.RightMenuItem;
import com.by.mato.rolan.listadapters.RightMenuListAdapter;
import com.by.mato.rolan.listadapters.WorkTerminInfoListAdapter;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.listeners.ILocationAccuracyListener;
import com.by.mato.rolan.locationModule.listeners.ILocationSettingsListener;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocationPermissionDeniedDialogFragment;
import com.by.mato.rolan.planningModule.view.listAdapters.TaskListAdapterFragment;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.reports.mechanicalReport.presenter.MechanicalReportDashboardFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.ClockOutWorkFailDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.MechanicalReportListAdapterFragment;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.ExitAppDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.SyncDialogFragment;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;
import com.by.mato.rolan.support.CallSupportFragment;
import com.by.mato.rolan.timeAndAttendanceRegistration.asyncTasks.BreakDataAsyncTask;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.views.TimeAndAttendanceRegistrationFragment;
import com.by.mato.rolan.webViewFragments.HelpFragment;
import com.by.mato.rolan.webViewFragments.HolidaysInfoFragment;
import com.by.mato.rolan.webViewFragments.PermitsInfoFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class NavigationDrawerActivity extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>> implements AdapterView.OnItemClickListener {

    /**
     * Builds the row list for the workplace info dialog on a background thread: for each non-empty
     * section, an upper-cased header row followed by its rows, in the order work, activities, meal
     * breaks, private breaks, work breaks. The context is held weakly so the running task does not
     * keep the activity reachable.
     */
    private static class GetInfo extends AsyncTask<Void, Void, ArrayList<InfoList>> {

        /**
         * Receives the finished list; it is called even when loading failed partway, with whatever
         * rows were added before the exception.
         */
        public interface GetInfoListener{
            void onComplete(List<InfoList> list);
        }

        private static final String TAG = GetInfo.class.getSimpleName();
        /**
         * get() returns null once the context has been collected; a null context fails at the
         * first dereference inside the try, and the task then returns the rows gathered so far.
         */
        private final WeakReference<Context> weakReference;
        private final GetInfoListener listener;

        GetInfo(Context context, GetInfoListener listener){
            this.weakReference = new WeakReference<>(context);
            this.listener = listener;
        }

        private Context getContext(){
            return weakReference.get();
        }

        private ContentResolver getContentResolver(){
            return weakReference.get().getContentResolver();
        }

        /**
         * Any exception is logged and swallowed, so the result is never null but may be empty or
         * partial. Example: one active work interval, two activities and no breaks give five rows:
         * WORK header, work row, plural activity header, activity 1, activity 2.
         */
        @Override
        protected ArrayList<InfoList> doInBackground(Void... v){
            ArrayList<InfoList> list = new ArrayList<>();
            try {
                InfoList workInfo = WorkIntervalHelper.getWorkIntervalInfo(getContext(), UserSingleton.getId());
                if (Objects.nonNull(workInfo)) {
                    list.add(new InfoList(getContext().getResources().getString(R.string.title_work).toUpperCase()));
                    list.add(workInfo);
                }
                ArrayList<InfoList> activities = ActivityHelper.getActivityInfo(getContentResolver(), UserSingleton.getId());
                if (activities != null && activities.size() > 0) {
                    // Header wording depends on the count: the singular title for exactly one
                    // activity, the plural one for two or more.
                    if(activities.size() == 1)
                        list.add(new InfoList(getContext().getResources().getString(R.string.title_activity).toUpperCase()));
                    else
                        list.add(new InfoList(getContext().getResources().getString(R.string.title_activity_plurar).toUpperCase()));
                    list.addAll(activities);
                }
                ArrayList<InfoList> mealBreaks = BreakIntervalHelper.getBreakIntervalInfo(getContext(), BreakType.MEAL, UserSingleton.getId());
                if (mealBreaks != null && mealBreaks.size() > 0) {
                    list.add(new InfoList(getContext().getResources().getString(R.string.right_meni_meal).toUpperCase()));
                    list.addAll(mealBreaks);
                    // addAll has already copied the element references into list, so clearing the
                    // helper's list does not remove rows from the result.
                    mealBreaks.clear();
                }
                ArrayList<InfoList> privateBreaks = BreakIntervalHelper.getBreakIntervalInfo(getContext(), BreakType.PRIVATE, UserSingleton.getId());
                if (privateBreaks != null && privateBreaks.size() > 0) {
                    list.add(new InfoList(getContext().getResources().getString(R.string.right_meni_private_break).toUpperCase()));
                    list.addAll(privateBreaks);
                    privateBreaks.clear();
                }
                ArrayList<InfoList> workBreak = BreakIntervalHelper.getBreakIntervalInfo(getContext(), BreakType.WORK, UserSingleton.getId());
                if (workBreak != null && workBreak.size() > 0) {
                    list.add(new InfoList(getContext().getResources().getString(R.string.right_meni_work_break).toUpperCase()));
                    list.addAll(workBreak);
                    workBreak.clear();
                }
            } catch (Exception ex){
                Log.e(TAG, "doInBackground: " + ex.getMessage());
            }
            return list;
        }

        /**
         * Runs on the main thread, so the listener may touch views directly.
         */
        @Override
        protected void onPostExecute(ArrayList<InfoList> result){
            this.listener.onComplete(result);
        }
    }

    /**
     * Request codes for runtime permission requests; PERMISSION_LOCATION is the code matched in
     * onRequestPermissionsResult.
     */
    public static class PermissionConstants{
        public static final int PERMISSION_LOCATION = 1;
        public static final int PERMISSION_CALL_PHONE = 2;
    }

    /**
     * Last title passed to setTitle; onDrawerClosed puts it back on the action bar after a drawer
     * title replaced it.
     */
    private CharSequence title;
    private DrawerLayout drawerLayout;
    private ListView leftDrawerListView;
    private GridView rightDrawerGridView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Cached user clock-in state, written only by createRightMenu; right menu clicks read this
     * cached value, so it reflects the state at the last menu rebuild.
     */
    private boolean userClockInExist;
    /**
     * Cached employee clock-in state from the same rebuild; it decides whether the
     * time-and-attendance button is drawn as selected.
     */
    private boolean employeeClockInExist;
    /**
     * Index in this list equals row position in the left ListView; onItemClick and openDashboard
     * rely on that.
     */
    private final ArrayList<LeftMenuItemData> leftMenuItemList;
    /**
     * Cleared and refilled in place on each rebuild; index equals cell position in the right
     * GridView, which the click listener relies on.
     */
    private final List<RightMenuItem> rightMenuItemList;

    /**
     * Turned off when the time-and-attendance screen is opened from the right menu.
     */
    public boolean syncEnabled;

    /**
     * Both lists are created once and kept final so the menu builders can clear and refill them
     * without null checks.
     */
    public NavigationDrawerActivity() {
        this.leftMenuItemList = new ArrayList<>();
        this.rightMenuItemList = new ArrayList<>();
    }

    private CharSequence getFragmentTitle() {
        return this.title;
    }

    private DrawerLayout getDrawerLayout() {
        return this.drawerLayout;
    }

    private ListView getLeftDrawerListView() {
        return this.leftDrawerListView;
    }

    private GridView getRightDrawerGridView() {
        return this.rightDrawerGridView;
    }

    private ActionBarDrawerToggle getDrawerToggle() {
        return this.drawerToggle;
    }

    private boolean isUserClockIn() {
        return this.userClockInExist;
    }

    private boolean isEmployeeClockIn() {
        return this.employeeClockInExist;
    }

    private ArrayList<LeftMenuItemData> getLeftMenuItemList() {
        return this.leftMenuItemList;
    }

    private List<RightMenuItem> getRightMenuItemList() {
        return this.rightMenuItemList;
    }

    public void enableWorkplaceSync() {
        this.syncEnabled = true;
    }

    public void disableWorkplaceSync() {
        this.syncEnabled = false;
    }

    public void openWorkDay() {}

    /**
     * Order matters: the views must be found before the menus are built into them, and the toggle
     * must exist before it is registered as the drawer listener. The dashboard is opened last,
     * after both menus exist.
     */
    @Override
    protected void setViewLayout() {
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.leftDrawerListView = findViewById(R.id.left_drawer_list_view);
        this.rightDrawerGridView = findViewById(R.id.right_drawer_grid_view);

        this.createLeftMenu();
        this.createRightMenu();

        this.getRightDrawerGridView().setOnItemClickListener(new RightItemOnClickListener());

        // Besides the open and close indicator, the toggle changes the action bar title per drawer
        // and triggers a rebuild of the right menu.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.getDrawerLayout(), R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

            /* Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(@NonNull View view) {

                if (NavigationDrawerActivity.super.getActionBar() != null) {
                    // The title depends on which drawer view settled open: the right grid gets the
                    // work-day title and the left list the menu title; any other view leaves the
                    // title unchanged.
                    if (view.getId() == R.id.right_drawer_grid_view) {
                        NavigationDrawerActivity.super.getActionBar().setTitle(R.string.work_day_title);
                    } else if (view.getId() == R.id.left_drawer_list_view) {
                        NavigationDrawerActivity.super.getActionBar().setTitle(R.string.title_menu);
                    }
                }

                // calls onPrepareOptionsMenu to create the menu
                NavigationDrawerActivity.super.invalidateOptionsMenu();
            }

            /* Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(@NonNull View view) {
                if (NavigationDrawerActivity.super.getActionBar() != null) {
                    NavigationDrawerActivity.super.getActionBar().setTitle(NavigationDrawerActivity.this.getFragmentTitle());
                }
                // calls onPrepareOptionsMenu to create the menu
                NavigationDrawerActivity.super.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // STATE_SETTLING is reported whenever a drawer starts animating, opening or
                // closing, so the clock-in state is read again and the right menu rebuilt; for a
                // clocked-in user the grid updates only when the async break lookup finishes.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    NavigationDrawerActivity.this.createRightMenu();
                }
            }
        };

        // The action bar may be absent, so every use is null-checked; the home button shows the
        // menu icon instead of the usual up arrow.
        if (super.getActionBar() != null) {
            super.getActionBar().setHomeButtonEnabled(true);
            super.getActionBar().setDisplayHomeAsUpEnabled(true);
            super.getActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_black_v1_48);
        }

        // Set the drawer toggle as the drawer listener
        this.getDrawerLayout().setDrawerListener(this.getDrawerToggle());

        NavigationDrawerActivity.this.openDashboard();
    }

    /**
     * Returns no fixed title; screen titles are set through setTitle whenever replaceFragment
     * receives a menu item.
     */
    @Override
    protected String getActivityTitle() {
        return null;
    }

    /**
     * The layout must provide drawer_layout, left_drawer_list_view, right_drawer_grid_view and
     * frame_layout, the ids this class looks up or replaces into.
     */
    @Override
    protected int getViewLayout() {
        return R.layout.activity_navigation_drawer;
    }

    /**
     * The superclass is handed a new empty Bundle rather than outState, so what it writes there
     * does not end up in outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Only the location request is handled; index 0 is expected to be coarse and index 1 fine, the
     * order in which RightItemOnClickListener asks for them. If either one is denied, the denied
     * dialog is shown; a grant does not repeat the tapped action here, so the user taps again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length guard skips results with fewer than two entries, such as the empty arrays
        // Android delivers when a request is interrupted.
        if (requestCode == PermissionConstants.PERMISSION_LOCATION && permissions.length >= 2 && grantResults.length >= 2) {
            if ((permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] != PackageManager.PERMISSION_GRANTED) ||
                    ((permissions[1].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[1] != PackageManager.PERMISSION_GRANTED))) {
                LocationPermissionDeniedDialogFragment.newInstance().show(super.getSupportFragmentManager(), LocationPermissionDeniedDialogFragment.TAG);
            }
        }
    }

    /**
     * The dashboard is never added to the back stack, so with zero entries the user is at the root
     * and back asks to exit instead of finishing; otherwise one transaction is popped.
     */
    @Override
    public void onBackPressed() {
        if (super.getSupportFragmentManager().getBackStackEntryCount() == 0) {

            this.openExitDialog();
        } else {
            super.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The title is stored as well as shown so that closing a drawer can restore it.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (super.getActionBar() != null) {
            super.getActionBar().setTitle(this.title);
        }
    }

    /**
     * Items the toggle does not handle are reported as unhandled and are not passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        return this.getDrawerToggle().onOptionsItemSelected(item);
    }

    /**
     * Ko kliknemo na element v levem meniju se sprozi ta metoda.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The switch is on the item, not the position, because TIME_AND_ATTENDANCE_REGISTRATION is
        // present only for some users and shifts every later position by one. Header rows such as
        // USER_DATA, MAIN and OSTALO match no case, so tapping them only moves the highlight.
        LeftMenuItems item = this.getLeftMenuItemList().get(position).getItem();
        switch (item) {
            case DASHBOARD:
                this.openDashboard();
                break;
            case CALENDAR:
                this.openCalendar();
                break;
            case HOLIDAYS_INFO:
                this.openEmployeeHolidays();
                break;
            case PERMITS_INFO:
                this.openEmployeePermits();
                break;
            case TIME_AND_ATTENDANCE_REGISTRATION:
                this.openTimeAndAttendanceRegistration();
                break;
            case MECHANICAL_REPORTS:
                this.openMechanicalReports();
                break;
            case TASK:
                this.openTasks();
                break;
            case PACKAGE:
                this.openPackages();
                break;
            case CONTACTS:
                this.openContacts();
                break;
            case SYNC:
                this.executeFullSync();
                break;
            case SUPPORT:
                this.openSupport();
                break;
            case HELP:
                this.openHelp();
                break;
            case ABOUT:
                this.openAboutApp();
                break;
            case EXIT:
                this.openExitDialog();
                break;
            case ERROR_LOG:
                this.openErrorLog();
                break;
        }
        // Runs after the action, so the tapped row is highlighted even for dialog-only items such
        // as SYNC or EXIT.
        this.setLeftMenuAdapter(position);
    }

    /**
     * Removes the task from recents as well as finishing; it is passed to the exit dialog as its
     * callback.
     */
    public void closeApp() {
        this.finishAndRemoveTask();
    }

    public void openDashboard() {
        // Index 2 is DASHBOARD's row: createLeftMenu adds USER_DATA at 0, MAIN at 1, DASHBOARD at
        // 2. Reordering those first rows requires changing this number.
        this.setLeftMenuAdapter(2);
        this.replaceFragment(DashboardFragment.newInstance(null), DashboardFragment.TAG, LeftMenuItems.DASHBOARD);
    }

    public void openCalendar() {
        this.replaceFragment(AgendaFragment.newInstance(), AgendaFragment.TAG, LeftMenuItems.CALENDAR);
    }

    public void openEmployeeHolidays() {
        this.replaceFragment(HolidaysInfoFragment.newInstance(), HolidaysInfoFragment.TAG, LeftMenuItems.HOLIDAYS_INFO);
    }

    public void openEmployeePermits() {
        this.replaceFragment(PermitsInfoFragment.newInstance(), PermitsInfoFragment.TAG, LeftMenuItems.PERMITS_INFO);
    }

    /**
     * Prikaz fragmenta za prijavo in odjavo zaposlenih.
     */
    private void openTimeAndAttendanceRegistration() {
        this.replaceFragment(TimeAndAttendanceRegistrationFragment.newInstance(), TimeAndAttendanceRegistrationFragment.TAG, LeftMenuItems.TIME_AND_ATTENDANCE_REGISTRATION);
    }

    public void openMechanicalReports() {
        this.replaceFragment(MechanicalReportListAdapterFragment.newInstance(), MechanicalReportListAdapterFragment.TAG, LeftMenuItems.MECHANICAL_REPORTS);
    }

    public void openTasks() {
        this.replaceFragment(TaskListAdapterFragment.newInstance(), TaskListAdapterFragment.TAG, LeftMenuItems.TASK);
    }

    public void openPackages() {
        // PackageFragement and ContactFragment are used without imports, so they live in this same
        // package; their tags are plain literals.
        this.replaceFragment(PackageFragement.newInstance(), "DelovniNalogFragement", LeftMenuItems.PACKAGE);
    }

    public void openContacts() {
        this.replaceFragment(ContactFragment.newInstance(), "KontaktiFragment", LeftMenuItems.CONTACTS);
    }

    public void executeFullSync() {
        // Only shows the sync dialog; nothing else is done here.
        SyncDialogFragment.newInstance().show(super.getSupportFragmentManager(), SyncDialogFragment.TAG);
    }

    private void openSupport() {
        this.replaceFragment(CallSupportFragment.newInstance(), CallSupportFragment.TAG, LeftMenuItems.SUPPORT);
    }

    private void openHelp() {
        this.replaceFragment(HelpFragment.newInstance(), HelpFragment.TAG, LeftMenuItems.HELP);
    }

    public void openAboutApp() {
        this.replaceFragment(AboutAppFragment.newInstance(), AboutAppFragment.TAG, LeftMenuItems.ABOUT);
    }

    public void openExitDialog() {
        // closeApp is handed to the dialog as a method reference, so this activity finishes only
        // through that dialog's callback.
        ExitAppDialogFragment.newInstance(this::closeApp).show(super.getSupportFragmentManager(), ExitAppDialogFragment.TAG);
    }

    public void openErrorLog() {
        this.replaceFragment(ErrorLogListAdapterFragment.newInstance(), ErrorLogListAdapterFragment.TAG, LeftMenuItems.ERROR_LOG);
    }

    public void openLeftMenu() {
        // Both drawer openers use the views found in setViewLayout and must not run before it.
        this.drawerLayout.openDrawer(this.getLeftDrawerListView());
    }

    public void openRightMenu() {
        this.drawerLayout.openDrawer(this.getRightDrawerGridView());
    }

    /**
     * Zamenja trenutni fragment z novim fragmentom.
     */
    public void replaceFragment(Fragment fragment, String fragmentTag, LeftMenuItems leftMenuItem) {
        // Every fragment except the dashboard is pushed on the back stack. Example: dashboard,
        // then calendar, then help leaves two entries; back returns to calendar, then to
        // dashboard, then shows the exit dialog. fragmentTag must not be null, since equals is
        // called on it.
        FragmentTransaction ft = super.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment, fragmentTag);
        if(!fragmentTag.equals(DashboardFragment.TAG)) ft.addToBackStack(null);
        ft.commit();
        // A null menu item keeps the current title.
        if (Objects.nonNull(leftMenuItem)) {
            this.setTitle(leftMenuItem.getText());
        }
        // Only the left drawer is closed; callers opening from the right drawer close it
        // themselves.
        this.getDrawerLayout().closeDrawer(this.getLeftDrawerListView());
    }

    /**
     * Appends without clearing, so it is meant to run once, from setViewLayout; a second call
     * would duplicate every row. Rows are added in display order with section headers between
     * groups.
     */
    private void createLeftMenu() {

        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.USER_DATA));

        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.MAIN));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.DASHBOARD, true));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.CALENDAR));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.HOLIDAYS_INFO));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.PERMITS_INFO));

        // Čas in prisotnost zaposlenih
        if (UserSingleton.canClockInEmployees()) {
            this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.TIME_AND_ATTENDANCE_REGISTRATION));
        }

        //Other
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.OSTALO));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.SYNC));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.SUPPORT));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.HELP));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.ABOUT));
        this.getLeftMenuItemList().add(new LeftMenuItemData(LeftMenuItems.EXIT));

        // Null leaves the flags as constructed, where DASHBOARD was created selected.
        this.setLeftMenuAdapter(null);
    }

    /**
     * A new adapter is built on every call, and the click listener is set again. Example:
     * selectedPosition 2 marks row 2 selected and clears every other row; null keeps the current
     * flags.
     */
    private void setLeftMenuAdapter(Integer selectedPosition) {
        if(selectedPosition != null) {
            for (int i = 0; i < this.getLeftMenuItemList().size(); i++) {
                this.getLeftMenuItemList().get(i).setSelected((i == selectedPosition));
            }
        }
        this.getLeftDrawerListView().setAdapter(new LeftMenuArrayAdapter(this, this.getLeftMenuItemList()));
        this.getLeftDrawerListView().setOnItemClickListener(this);
    }

    /**
     * Reads both clock-in flags synchronously, then fills the grid. A clocked-in user gets six
     * cells: user clock-in, two cells for employee registration and workplace info (or info and an
     * empty cell), then meal, private and work break. Otherwise three cells: user clock-in plus
     * the employee button and one empty cell, or two empty cells.
     */
    private void createRightMenu() {
        // The boolean argument picks which clock-in is checked: false feeds the user flag and true
        // the employee flag.
        this.userClockInExist = WorkIntervalHelper.isClockedIn(super.getContentResolver(), false);
        this.employeeClockInExist = WorkIntervalHelper.isClockedIn(super.getContentResolver(), true);

        if (this.isUserClockIn()) {
            // The list is cleared inside the callback, so the previous grid stays in place until
            // the break data is ready.
            BreakDataAsyncTask task = new BreakDataAsyncTask(this, breakIntervalData -> {

                this.getRightMenuItemList().clear();
                this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.USER_CLOCK_IN, R.drawable.ic_employee, true));

                // With employee clock-in rights the second cell is the registration button and the
                // third workplace info; otherwise info followed by an empty cell.
                if (UserSingleton.getUserData().clockInEmployees()) {
                    if (UserSingleton.getUserData().clockInEmployees()) {
                        this.addClockInEmployeesButton();
                        this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.WORKPLACE_INFO, R.drawable.ic_info, false));
                    }
                    else {
                        this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.WORKPLACE_INFO, R.drawable.ic_info, false));
                        this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.EMPTY, null, false));
                    }
                }
                else {
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.WORKPLACE_INFO, R.drawable.ic_info, false));
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.EMPTY, null, false));
                }
                // The break data returned by the task decides which of the three break buttons is
                // drawn as selected.
                this.addClockInBreakButtons(breakIntervalData);

                this.setRightMenuAdapter();
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            this.getRightMenuItemList().clear();
            this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.USER_CLOCK_IN, R.drawable.ic_employee, false));

            // Without a user clock-in there is no workplace info and no break buttons; empty cells
            // fill the row up to three.
            if (UserSingleton.getUserData().clockInEmployees()) {
                this.addClockInEmployeesButton();
                this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.EMPTY, null, false));
            } else {
                this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.EMPTY, null, false));
                this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.EMPTY, null, false));
            }

            this.setRightMenuAdapter();
        }
    }

    /**
     * Adds exactly three buttons in the fixed order meal, private, work, and marks the one
     * matching the data's break type. Example: data of type PRIVATE gives unselected meal,
     * selected private, unselected work. Null data gives all three unselected; a type outside
     * these three cases adds nothing.
     */
    private void addClockInBreakButtons(BreakIntervalData breakIntervalData){
        if(Objects.nonNull(breakIntervalData)){
            switch (BreakType.getByValue(breakIntervalData.getBreakIntervalType())){
                case MEAL:
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_MEAL, R.drawable.ic_break_meal, true));
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_PRIVATE, R.drawable.ic_private_break, false));
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_WORK, R.drawable.ic_work_break, false));
                    break;
                case PRIVATE:
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_MEAL, R.drawable.ic_break_meal, false));
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_PRIVATE, R.drawable.ic_private_break, true));
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_WORK, R.drawable.ic_work_break, false));
                    break;
                case WORK:
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_MEAL, R.drawable.ic_break_meal, false));
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_PRIVATE, R.drawable.ic_private_break, false));
                    this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_WORK, R.drawable.ic_work_break, true));
                    break;
            }
        } else {
            this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_MEAL, R.drawable.ic_break_meal, false));
            this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_PRIVATE, R.drawable.ic_private_break, false));
            this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.CLOCK_IN_WORK, R.drawable.ic_work_break, false));
        }
    }

    private void addClockInEmployeesButton(){

        // The button is drawn selected while an employee clock-in exists.
        if(this.isEmployeeClockIn()){
            this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.TIME_AND_ATTENDANCE_REGISTRATION, R.drawable.ic_time_and_attendance, true));
        } else {
            this.getRightMenuItemList().add(new RightMenuItem(RightMenuItems.TIME_AND_ATTENDANCE_REGISTRATION, R.drawable.ic_time_and_attendance, false));
        }
    }

    private void setRightMenuAdapter() {
        // The adapter shares the same list instance that createRightMenu clears and refills.
        RightMenuListAdapter adapter = new RightMenuListAdapter(this, this.getRightMenuItemList());
        this.getRightDrawerGridView().setAdapter(adapter);
        // Resources.getColor with a Theme argument requires API level 23 or higher.
        this.getRightDrawerGridView().setBackgroundColor(this.getResources().getColor(R.color.white, null));
    }

    /**
     * Reached from the click listener; for the four location-based items this happens only after
     * both location permissions are granted. USER_CLOCK_IN acts only as clock-out here: a user not
     * clocked in gets a toast.
     */
    private void rightMenuItemSelector(RightMenuItems item){

        switch (item) {
            case USER_CLOCK_IN:
                if(UserSingleton.getUserData().hasMobileClockInPermission()){
                    if(this.isUserClockIn()) {
                        // Clock-out needs the mobile clock-in permission, the cached clocked-in
                        // flag and passing location settings, in that order.
                        FusedLocationProvider.getFusedLocationProvider().checkLocationSettings(this, super.getSupportFragmentManager(), new ILocationSettingsListener() {

                            @Override
                            public void onLocationSettingsPass() {
                                WorkIntervalData workIntervalData = WorkIntervalHelper.getActiveWorkIntervalByEmployeeId(getContentResolver(), UserSingleton.getId());
                                // With no active work interval for the user, nothing happens.
                                if(Objects.nonNull(workIntervalData)){
                                    // Example: an interval linked to a mechanical report whose
                                    // status is IN_PROGRESS shows the clock-out failure dialog; a
                                    // null or other status, or no linked report, proceeds to
                                    // clock-out.
                                    if(Objects.nonNull(workIntervalData.getMechanicalReportId())){
                                        ReportStatus status = MechanicalReportHelper.getMechanicalReportStatusById(getContentResolver(), workIntervalData.getMechanicalReportId());
                                        if(Objects.nonNull(status) && status.equals(ReportStatus.IN_PROGRESS)){
                                            ClockOutWorkFailDialogFragment.newInstance().show(getSupportFragmentManager(), ClockOutWorkFailDialogFragment.TAG);
                                        } else {
                                            executeClockOut(workIntervalData);
                                        }
                                    } else {
                                        executeClockOut(workIntervalData);
                                    }
                                }
                            }

                            @Override
                            public void onLocationSettingsFail() {
                                Toast.makeText(NavigationDrawerActivity.this, getResources().getString(R.string.location_provider_location_dissabled), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else {
                        Toast.makeText(this, this.getApplicationContext().getResources().getText(R.string.prijavite_se_na_aktivnost), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ClockInDeniedDialogFragment.newInstance().show(this.getSupportFragmentManager(), ClockInDeniedDialogFragment.TAG);
                }
                break;
            case TIME_AND_ATTENDANCE_REGISTRATION:
                this.disableWorkplaceSync();
                this.replaceFragment(TimeAndAttendanceRegistrationFragment.newInstance(), TimeAndAttendanceRegistrationFragment.TAG, LeftMenuItems.TIME_AND_ATTENDANCE_REGISTRATION);
                // replaceFragment closes only the left drawer, so the right one is closed here.
                this.getDrawerLayout().closeDrawer(this.getRightDrawerGridView());
                break;
            case WORKPLACE_INFO:
                this.infoDialog();
                break;
            case CLOCK_IN_MEAL:
                this.executeBreakLogin(BreakType.MEAL);
                break;
            case CLOCK_IN_WORK:
                this.executeBreakLogin(BreakType.WORK);
                break;
            case CLOCK_IN_PRIVATE:
                this.executeBreakLogin(BreakType.PRIVATE);
                break;
            case HELP_DESK:
               startActivity(new Intent(NavigationDrawerActivity.this, DodajHelpDesk.class));
                break;
        }
    }

    /**
     * Shows the locating dialog and starts location updates; each tracked location runs an
     * accuracy check. On a pass, updates stop, the dialog closes and clock-out proceeds, first
     * through the quantity dialog when the linked activity has a quantity. On failure or unknown
     * location nothing is done here, so the dialog stays and updates are not stopped by this code.
     */
    private void executeClockOut(WorkIntervalData workplaceData) {
        LocatingDeviceDialogFragment locatingDeviceDialogFragment = LocatingDeviceDialogFragment.newInstance();
        locatingDeviceDialogFragment.show(super.getSupportFragmentManager(), LocatingDeviceDialogFragment.TAG);
        FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();
        FusedLocationProvider.getFusedLocationProvider().startTracking(location -> FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {

            @Override
            public void onAccuracyPass() {
                FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
                locatingDeviceDialogFragment.dismiss();

                // Without user data nothing further happens, though the locating dialog is already
                // dismissed.
                if (Objects.nonNull(UserSingleton.getUserData())) {

                    if (Objects.nonNull(workplaceData.getActivityId())) {
                        ClockData activityListData = ActivityHelper.getActivityListDataById(getContentResolver(), workplaceData.getActivityId());

                        if (Objects.nonNull(activityListData) && activityListData.hasQuantity()) {
                            // executeWorkClockOut is the dialog's callback, so clock-out waits for
                            // that dialog.
                            QuantityDialog quantityDialog = new QuantityDialog().create(activityListData, () -> executeWorkClockOut());
                            quantityDialog.show(getSupportFragmentManager(), "QuantityDialog");
                        } else {
                            executeWorkClockOut();
                        }
                    } else {
                        // executeWorkClockOut checks settings and location again, so a full
                        // clock-out passes the location check twice.
                        executeWorkClockOut();
                    }
                }
            }

            @Override
            public void onAccuracyFail() {}

            @Override
            public void onUnknownLocation() {}
        }));
    }

    /**
     * Public entry for the async clock callbacks and other code to rebuild the right menu from
     * fresh clock-in state.
     */
    public void executeMenuRefresh(){
        this.createRightMenu();
    }

    /**
     * Guarded like clock-out: mobile clock-in permission, the cached clocked-in flag, location
     * settings, then an accuracy check under the locating dialog. The break type is passed as the
     * task's execute parameter.
     */
    public void executeBreakLogin(BreakType workplaceBreakType){
        if(UserSingleton.getUserData().hasMobileClockInPermission()){
            if(this.isUserClockIn()) {
                FusedLocationProvider.getFusedLocationProvider().checkLocationSettings(this, super.getSupportFragmentManager(), new ILocationSettingsListener() {

                    @Override
                    public void onLocationSettingsPass() {
                        LocatingDeviceDialogFragment locatingDeviceDialogFragment = LocatingDeviceDialogFragment.newInstance();
                        locatingDeviceDialogFragment.show(NavigationDrawerActivity.super.getSupportFragmentManager(), LocatingDeviceDialogFragment.TAG);
                        FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();
                        FusedLocationProvider.getFusedLocationProvider().startTracking(location -> FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {

                            @Override
                            public void onAccuracyPass() {
                                FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
                                locatingDeviceDialogFragment.dismiss();

                                // The callback refreshes the right menu before broadcasting, so
                                // the grid reflects the new break state whatever the result.
                                new ClockIn.Break(NavigationDrawerActivity.this, DeviceId.USER, UserSingleton.getId(), true, (clockInResult) -> {

                                    NavigationDrawerActivity.this.executeMenuRefresh();

                                    // The same break task may report either a clock-in or a
                                    // clock-out success; each is sent as its own broadcast action,
                                    // and other results send nothing.
                                    switch (clockInResult) {
                                        case CLOCK_IN_SUCCESS:
                                            NavigationDrawerActivity.this.sendBroadcast(new Intent().setAction(MechanicalReportDashboardFragmentPresenter.MAIL_CLOCK_IN));
                                            break;
                                        case CLOCK_OUT_SUCCESS:
                                            NavigationDrawerActivity.this.sendBroadcast(new Intent().setAction(MechanicalReportDashboardFragmentPresenter.MAIL_CLOCK_OUT));
                                            break;
                                        default:
                                            break;
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, workplaceBreakType);
                            }

                            @Override
                            public void onAccuracyFail() {}

                            @Override
                            public void onUnknownLocation() {}
                        }));
                    }

                    @Override
                    public void onLocationSettingsFail() {
                        Toast.makeText(NavigationDrawerActivity.this, getResources().getString(R.string.location_provider_location_dissabled), Toast.LENGTH_LONG).show();
                    }
                });
            } else{
                Toast.makeText(this, this.getResources().getText(R.string.niste_prijavljeni_na_aktivnost), Toast.LENGTH_SHORT).show();
            }
        } else {
            ClockInDeniedDialogFragment.newInstance().show(this.getSupportFragmentManager(), ClockInDeniedDialogFragment.TAG);
        }
    }

    /**
     * Shows its own locating dialog and runs a separate accuracy check before starting the work
     * clock-out task. The task's callback only rebuilds the right menu and does not inspect the
     * result.
     */
    private void executeWorkClockOut() {
        FusedLocationProvider.getFusedLocationProvider().checkLocationSettings(this, super.getSupportFragmentManager(), new ILocationSettingsListener() {

            @Override
            public void onLocationSettingsPass() {
                LocatingDeviceDialogFragment locatingDeviceDialogFragment = LocatingDeviceDialogFragment.newInstance();
                locatingDeviceDialogFragment.show(NavigationDrawerActivity.super.getSupportFragmentManager(), LocatingDeviceDialogFragment.TAG);
                FusedLocationProvider.getFusedLocationProvider().startLocationUpdates();
                FusedLocationProvider.getFusedLocationProvider().startTracking(location ->

                        FusedLocationProvider.getFusedLocationProvider().checkLocationAccuracy(new ILocationAccuracyListener() {

                            @Override
                            public void onAccuracyPass() {
                                FusedLocationProvider.getFusedLocationProvider().stopLocationUpdates();
                                locatingDeviceDialogFragment.dismiss();

                                new ClockOut.Work(NavigationDrawerActivity.this, DeviceId.USER, UserSingleton.getId(), false, clockOutResult -> NavigationDrawerActivity.this.executeMenuRefresh()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                            @Override
                            public void onAccuracyFail() {
                                //Do nothing!
                            }

                            @Override
                            public void onUnknownLocation() {
                                //Do nothing!
                            }
                        }));
            }

            @Override
            public void onLocationSettingsFail() {
                Toast.makeText(NavigationDrawerActivity.this, getResources().getString(R.string.location_provider_location_dissabled), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog is built and shown only when GetInfo delivers its rows, so nothing appears while
     * data loads. It cannot be cancelled by back or outside taps; the Close button's empty
     * listener relies on AlertDialog buttons dismissing by default.
     */
    private void infoDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.info, null);
        ListView listView = v.findViewById(R.id.list_view);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        new GetInfo(this, (list) -> {
            listView.setAdapter(new WorkTerminInfoListAdapter(this, list));
            builder.setCancelable(false);
            builder.setTitle(R.string.title_info_list);
            builder.setView(v);
            builder.setNegativeButton(getResources().getText(R.string.action_close), (dialog, which) -> {
            });
            builder.create();
            builder.show();
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class RightItemOnClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // The position indexes rightMenuItemList; a null item is ignored.
            RightMenuItems item = NavigationDrawerActivity.this.getRightMenuItemList().get(position).getItem();
            if(Objects.nonNull(item)) {
                switch (item) {
                    case USER_CLOCK_IN:
                    case CLOCK_IN_MEAL:
                    case CLOCK_IN_PRIVATE:
                    case CLOCK_IN_WORK:
                        // The four location-based actions need both coarse and fine location. When
                        // either is missing, both are requested in the order coarse then fine, the
                        // order onRequestPermissionsResult checks by index.
                        if ((NavigationDrawerActivity.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                                (NavigationDrawerActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            NavigationDrawerActivity.this.rightMenuItemSelector(item);
                        } else {
                            ActivityCompat.requestPermissions(NavigationDrawerActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PermissionConstants.PERMISSION_LOCATION);
                        }
                        break;
                    default:
                        // Other items, including EMPTY cells, go straight to the selector; EMPTY
                        // matches no case there, so tapping it does nothing.
                        NavigationDrawerActivity.this.rightMenuItemSelector(item);
                        break;
                }
            }
        }
    }

    @Override
    public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
        return null;
    }
}
