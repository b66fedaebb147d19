package com.by.mato.rolan.startUp.view;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aboutApplication.AboutAppFragment;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.calendar.view.CalendarFragment;
import com.by.mato.rolan.dashboard.view.AttendanceFragment;
import com.by.mato.rolan.dashboard.view.DashboardFragment;
import com.by.mato.rolan.dashboard.view.MenuFragment;
import com.by.mato.rolan.errorLog.view.listAdapters.ErrorLogListAdapterFragment;
import com.by.mato.rolan.partner.employee.view.listAdapters.EmployeeListAdapterFragment;
import com.by.mato.rolan.planningModule.view.listAdapters.PackageListAdapterFragment;
import com.by.mato.rolan.planningModule.view.listAdapters.ProjectListAdapterFragment;
import com.by.mato.rolan.planningModule.view.listAdapters.TaskListAdapterFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.ExitAppDialogFragment;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;
import com.by.mato.rolan.startUp.contracts.IMainActivityContract;
import com.by.mato.rolan.startUp.presenter.MainActivityPresenter;
import com.by.mato.rolan.webViewFragments.HolidaysInfoFragment;
import com.by.mato.rolan.webViewFragments.PermitsInfoFragment;

/**
 * MainActivity hosts the main fragments and shows their data to the user.
 * This activity is directly communicating with MainActivityPresenter.
 * MainActivity implements IMainActivityContract.View.
 */
public final class MainActivity extends AbstractFragmentActivity<IMainActivityContract.Presenter> implements IMainActivityContract.View {

    @Override
    protected int getViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    public IMainActivityContract.Presenter setPresenter() {
        // The presenter needs the content resolver for its background interval lookup.
        return new MainActivityPresenter(this, this.getContentResolver());
    }

    @Override
    protected void setViewLayout() {

    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    /**
     * Back returns to the dashboard from any other screen. On a visible dashboard it is consumed
     * and does nothing, so it never closes the activity; exitApplication is the way out.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Found by the tag that replaceFragment assigns, so only a dashboard added through
            // replaceFragment is recognised.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(DashboardFragment.TAG);
            // The fragment is null once another screen has replaced it, and isVisible is false
            // while it is hidden or detached.
            if (fragment == null || !fragment.isVisible()) {
                getPresenter().openDashboardFragment();
            }
            return true;
        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openErrorLogFragment() {
        this.replaceFragment(ErrorLogListAdapterFragment.newInstance(), ErrorLogListAdapterFragment.TAG);
    }

    @Override
    public void executeFullSync() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.menu_fragment_sync), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openAboutAppFragment() {
        replaceFragment(AboutAppFragment.newInstance(), AboutAppFragment.TAG);
    }

    @Override
    public void openProjectListFragment() {
        this.replaceFragment(ProjectListAdapterFragment.newInstance(), ProjectListAdapterFragment.TAG);
    }

    @Override
    public void openPackageListFragment() {
        this.replaceFragment(PackageListAdapterFragment.newInstance(), PackageListAdapterFragment.TAG);
    }

    @Override
    public void openTaskListFragment() {
        this.replaceFragment(TaskListAdapterFragment.newInstance(), TaskListAdapterFragment.TAG);
    }

    @Override
    public void openCalendarFragment() {
        replaceFragment(CalendarFragment.newInstance(), CalendarFragment.TAG);
    }

    @Override
    public void openHolidaysInfoFragment() {
        replaceFragment(HolidaysInfoFragment.newInstance(), HolidaysInfoFragment.TAG);
    }

    @Override
    public void openPermitsInfoFragment() {
        replaceFragment(PermitsInfoFragment.newInstance(), PermitsInfoFragment.TAG);
    }

    @Override
    public void openContactListFragment() {
        replaceFragment(EmployeeListAdapterFragment.newInstance(), EmployeeListAdapterFragment.TAG);
    }

    @Override
    public void exitApplication() {
        // The task ends only if the dialog invokes the closeApp callback.
        ExitAppDialogFragment.newInstance(this::closeApp).show(getSupportFragmentManager(), ExitAppDialogFragment.TAG);
    }

    @Override
    public void openMenuFragment() {
        replaceFragment(MenuFragment.newInstance(), MenuFragment.TAG);
    }

    @Override
    public void openAttendanceFragment(IntervalData workInterval) {
        // The interval is handed to the fragment as is and may be null.
        replaceFragment(AttendanceFragment.newInstance(workInterval), AttendanceFragment.TAG);
    }

    @Override
    public void openDashboardFragment() {
        // Routed through the presenter so the dashboard always receives a freshly loaded work
        // interval.
        getPresenter().openDashboardFragment();
    }

    @Override
    public void openDashboardFragment(IntervalData workInterval) {
        // This overload is the presenter's callback and does the actual swap.
        replaceFragment(DashboardFragment.newInstance(workInterval), DashboardFragment.TAG);
    }

    private void replaceFragment(Fragment fragment, String tag) {
        // Every screen shares this one container. No addToBackStack call is made, so Back is
        // handled only by onKeyDown. commit is applied asynchronously on the main thread and
        // throws if called after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_new, fragment, tag).commit();
    }

    private void closeApp() {
        finishAndRemoveTask();
    }
}
