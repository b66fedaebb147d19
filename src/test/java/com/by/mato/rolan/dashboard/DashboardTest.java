/*
 * Checks the main screen after a real login, with LocationHost's shadows standing in for the
 * settings and fused location services. It covers today's task list, the three tiles, clock-in by
 * long press with its permission, location and quantity prompts, the task menu, and syncs started
 * from the tile, the menu and a pull. rows renders today's list into one string with "|\n" after
 * each row, so startsWith tells which row is first. longPress finds a row by title and calls the
 * list's long-click listener on it. planActivity adds an entry to the server's activities so a
 * later sync has something new to fetch. Results are checked on screen and in the server lists
 * read through server.
 */
package com.by.mato.rolan.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.MainScreenTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.clockInModule.dialogs.ClockInDeniedDialogFragment;
import com.by.mato.rolan.clockInModule.dialogs.QuantityDialog;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocationPermissionDeniedDialogFragment;
import com.by.mato.rolan.LocationHost;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.dashboard.enums.DailyTaskListAdapterOnItemClickMenu;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.dashboard.view.DailyTasksFragmentOld;
import com.by.mato.rolan.dashboard.view.alertDialogs.DailyTaskLongClickMenuDialogFragment;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.semafor.MessagesViewer;
import com.by.mato.rolan.standard.ui.alertDialogs.SyncDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.standard.ui.views.StandardWebViewActivity;
import com.by.mato.rolan.startUp.view.LogoActivity;
import com.by.mato.rolan.startUp.view.MainActivity;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The dashboard's tiles, clock-in, task menu and sync after a real login. */
@Config(shadows = {LocationHost.Settings.class, LocationHost.Fused.class})
public class DashboardTest extends MainScreenTest {

    /** The texts of today's list, one row after another. */
    public static String rows(FragmentActivity main) {
        ListView list = main.findViewById(R.id.list_view);
        // populateItems lays out the rows so getChildAt returns them; only laid-out children are
        // read.
        shadowOf(list).populateItems();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(AppDriver.texts(list.getChildAt(i))).append("|\n");
        }
        return texts.toString();
    }

    /** A new activity for the user today, in the server's store, as the office would plan it. */
    static void planActivity(int employee, String title) {
        String today = LocalDate.now().toString();
        // Map.of takes at most ten key-value pairs, so the eleventh, update_at, is put separately
        // into a mutable HashMap copy. The id depends on the title's length: "Odvoz materiala" has
        // 15 characters and becomes 615.
        Map<String, Object> activity = new HashMap<>(Map.of("id", 600 + title.length(), "task", 3, "employee", employee,
                "title", title, "from_date", today + " 12:00:00", "to_date", today + " 13:00:00", "order", 3, "planned_hours", "1", "status", 2));
        // LocalDateTime's text joins date and time with T; swapping in a space and cutting to 19
        // characters keeps the date, hours, minutes and seconds and drops the fraction, one minute
        // ahead of now.
        activity.put("update_at", LocalDateTime.now().plusMinutes(1).toString().replace('T', ' ').substring(0, 19));
        server("activities").add(activity);
    }

    @Test
    public void dashboardShowsTodaysWorkAndItsTiles() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        String rows = rows(main);
        assertTrue(rows, rows.contains("Pospravi delavnico") && rows.contains("Zamenjava olja") && rows.contains("Izkop jarka - 1. del"));
        assertFalse(rows, rows.contains("Izkop jarka - 2. del"));
        assertTrue(AppDriver.texts(main.findViewById(R.id.left_fragment)).contains(main.getString(R.string.employee_clock_out_all)));

        main.findViewById(R.id.left_fragment).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides in as frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        AppDriver.settle(() -> true, 0);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        main.findViewById(R.id.center_fragment).performClick();
        Intent messages = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagesViewer.class.getName(), messages.getComponent().getClassName());

        // The sync tile fetches what the office planned since.
        planActivity(10, "Odvoz materiala");
        main.findViewById(R.id.right_fragment).performClick();
        // The sync goes through the server, so up to 20 seconds are allowed.
        assertTrue(AppDriver.settle(() -> rows(main).contains("Odvoz materiala"), 20000));
    }

    /** Long-presses the row of today's list that shows this title. */
    public static void longPress(FragmentActivity main, String title) {
        ListView list = main.findViewById(R.id.list_view);
        // Called only for its side effect of laying out the rows.
        rows(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                // The listener is called directly with the row's position and item id, as a long
                // press would call it.
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, list.getItemIdAtPosition(i));
                AppDriver.settle(() -> true, 0);
                return;
            }
        }
        // Reached only when no laid-out row shows the title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void longPressClocksInToATaskWhereTheDeviceIs() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        longPress(main, "Izkop jarka - 1. del");
        assertNotNull(AppDriver.dialog(main, LocatingDeviceDialogFragment.TAG));
        LocationHost.fix(46.05, 14.5, 15);
        // With 15 as the last argument the reading is accepted: the clocked-in task moves to the
        // top and the locating dialog closes.
        assertTrue(AppDriver.settle(() -> rows(main).startsWith("Izkop jarka - 1. del") && AppDriver.dialog(main, LocatingDeviceDialogFragment.TAG) == null, 10000));

        requestedSync(SyncJob.WORK_INTERVAL_SYNC);
        // Compared with 10L because Objects.equals on an Integer 10 and a Long 10 is false, so the
        // server list must hold the employee as a Long.
        Map<String, Object> interval = server("work_intervals").stream().filter(w -> Objects.equals(w.get("employee"), 10L)).findFirst().orElse(null);
        assertNotNull(interval);
        // Latitude and longitude are stored joined by a semicolon, and no stop is set while the
        // user stays clocked in.
        assertEquals("46.05;14.5", interval.get("gps_start"));
        assertNull(interval.get("stop"));
        assertEquals("Izkop jarka - 1. del", server("activities").stream().filter(a -> Objects.equals(a.get("id"), interval.get("activity"))).findFirst().get().get("title"));
    }

    @Test
    public void leavingATaskWithQuantityAsksForIt() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        longPress(main, "Zamenjava olja");
        LocationHost.fix(46.05, 14.5, 15);
        assertTrue(AppDriver.settle(() -> rows(main).startsWith("Zamenjava olja"), 10000));

        // Moving on to another task asks how much was done on this one.
        longPress(main, "Izkop jarka - 1. del");
        LocationHost.fix(46.05, 14.5, 15);
        assertTrue(AppDriver.settle(() -> AppDriver.dialog(main, QuantityDialog.TAG) != null, 5000));
        AlertDialog quantity = (AlertDialog) AppDriver.dialog(main, QuantityDialog.TAG).getDialog();
        quantity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that never holds makes settle wait the full 300 ms, giving the dialog time
        // to close if it were going to.
        AppDriver.settle(() -> false, 300);
        // With the quantity field empty, confirming keeps the dialog open and the user stays on
        // the first task.
        assertTrue(quantity.isShowing());
        assertTrue(rows(main).startsWith("Zamenjava olja"));

        ((EditText) quantity.findViewById(R.id.quantity_edit_text)).setText("20");
        quantity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.settle(() -> rows(main).startsWith("Izkop jarka - 1. del"), 10000));
        // The entered 20 must be stored on the local activity found by web id 500.
        assertEquals(Integer.valueOf(20), ActivityHelper.getActivityById(main.getContentResolver(), ActivityHelper.getActivityIdByWebId(main.getContentResolver(), 500)).getQuantity());
    }

    @Test
    public void aQuantityDialogRestoredWithoutItsTaskCloses() {
        AppDriver.login("ana.novak@example.com", "ana123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A controller of its own is built here, instead of using the login's screen, so the
        // screen can be recreated below.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        assertTrue(AppDriver.settle(() -> rows(main).contains("Zamenjava olja"), 5000));
        longPress(main, "Zamenjava olja");
        LocationHost.fix(46.05, 14.5, 15);
        assertTrue(AppDriver.settle(() -> rows(main).startsWith("Zamenjava olja"), 10000));
        longPress(main, "Izkop jarka - 1. del");
        LocationHost.fix(46.05, 14.5, 15);
        assertTrue(AppDriver.settle(() -> AppDriver.dialog(main, QuantityDialog.TAG) != null, 5000));

        // Android recreates the screen, as on rotation: the restored dialog has no task to ask about.
        MainActivity again = screen.recreate().get();
        assertTrue(AppDriver.settle(() -> rows(again).startsWith("Zamenjava olja"), 5000));
        assertNull(AppDriver.dialog(again, QuantityDialog.TAG));
    }

    @Test
    public void userWithoutMobileClockInIsRefused() {
        // The first server user loses the clock-in permission before login, so the login picks
        // that up.
        server("users").get(0).put("permission_clock_in", false);
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        longPress(main, "Izkop jarka - 1. del");
        assertNotNull(AppDriver.dialog(main, ClockInDeniedDialogFragment.TAG));
    }

    @Test
    public void clockInNeedsLocationPermissionAndAnAccurateFix() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");

        // The user refuses the location permission Android asks for.
        longPress(main, "Izkop jarka - 1. del");
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Request code 1 with one denial for each of the two results given.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppDriver.settle(() -> true, 0);
        assertNotNull(AppDriver.dialog(main, LocationPermissionDeniedDialogFragment.TAG));

        // Granted: no fix yet, then one too coarse, keep the device locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        longPress(main, "Izkop jarka - 1. del");
        // With 500 as the last argument the reading is not accepted: after the full 500 ms wait
        // the device is still locating and nobody is clocked in, while 150 below is accepted.
        LocationHost.fix(46.05, 14.5, 500);
        AppDriver.settle(() -> false, 500);
        assertNotNull(AppDriver.dialog(main, LocatingDeviceDialogFragment.TAG));
        assertFalse(WorkIntervalHelper.isClockedIn(main.getContentResolver(), false));
        LocationHost.fix(46.05, 14.5, 150);
        assertTrue(AppDriver.settle(() -> WorkIntervalHelper.isClockedIn(main.getContentResolver(), false), 5000));
    }

    @Test
    public void taskMenuChangesItsStatusAndShowsItsComment() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        ListView list = main.findViewById(R.id.list_view);
        rows(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("Zamenjava olja")) {
                // Here a plain click, not a long press, opens the task's menu dialog.
                shadowOf(list).performItemClick(i);
            }
        }
        AppDriver.settle(() -> AppDriver.dialog(main, DailyTaskLongClickMenuDialogFragment.TAG) != null, 5000);
        DialogFragment menu = AppDriver.dialog(main, DailyTaskLongClickMenuDialogFragment.TAG);
        AppDriver.click(menu, R.id.status_button_right);
        int task = TaskHelper.getTaskIdByWebId(main.getContentResolver(), 2);
        // Status 0 must reach the local task first; the task sync then has to carry it to the
        // second server task.
        assertTrue(AppDriver.settle(() -> Integer.valueOf(0).equals(TaskHelper.getTaskById(main.getContentResolver(), task).getStatusId()), 5000));
        requestedSync(SyncJob.TASK_SYNC);
        // The status is read as a Number, so either an Integer or a Long in the server map passes.
        assertEquals(0L, ((Number) server("tasks").get(1).get("status")).longValue());

        ListView items = menu.getDialog().findViewById(R.id.list_view);
        shadowOf(items).populateItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            // The comment entry is found by the label its enum constant shows.
            if (AppDriver.texts(items.getChildAt(i)).contains(main.getString(DailyTaskListAdapterOnItemClickMenu.COMMENT.getText()))) {
                shadowOf(items).performItemClick(i);
            }
        }
        Intent comment = AppDriver.started(5000);
        assertEquals(StandardWebViewActivity.class.getName(), comment.getComponent().getClassName());
        assertTrue(AppDriver.texts(AppDriver.launch(comment).getWindow().getDecorView()).contains("Zamenjava olja"));
    }

    @Test
    public void aCalendarRowWithoutATaskIdCanBeHandedOn() {
        // The calendar builds its rows without the task id the dashboard sets.
        DailyTaskData row = new DailyTaskData();
        row.setType(TaskType.BASIC_TASK.getValue());
        row.setTitle("Zamenjava olja");
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0);
        DailyTaskData copy = DailyTaskData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Zamenjava olja", copy.getTitle());
        // The missing task id survives the round trip as null.
        assertNull(copy.getTaskId());
    }

    @Test
    public void syncFromTheMenuShowsItsProgressAndRefreshesTheList() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        planActivity(10, "Odvoz materiala");
        menu(main, R.string.menu_fragment_sync);
        DialogFragment sync = AppDriver.dialog(main, SyncDialogFragment.TAG);
        // The progress view is kept before the sync ends, because the dialog is gone afterwards;
        // it must then read 4 / 4.
        TextView progress = sync.getDialog().findViewById(R.id.progress_value);
        assertTrue(AppDriver.settle(() -> rows(main).contains("Odvoz materiala"), 20000));
        assertNull(AppDriver.dialog(main, SyncDialogFragment.TAG));
        assertEquals("4 / 4", progress.getText().toString());
        // The full sync also brings every employee of the company.
        assertNotNull(EmployeeHelper.getEmployeeByWebId(main.getContentResolver(), 23));
    }

    @Test
    public void pullToRefreshSyncsAndTellsWhenOffline() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        planActivity(10, "Odvoz materiala");
        pull(main);
        assertTrue(AppDriver.settle(() -> rows(main).contains("Odvoz materiala"), 20000));

        // With the network off, the pull ends in the connection dialog, and a sync from the menu
        // closes its dialog instead of staying open.
        AppDriver.network(false);
        pull(main);
        assertTrue(AppDriver.settle(() -> AppDriver.dialog(main, ConnectionFailDialogFragment.TAG) != null, 10000));
        menu(main, R.string.menu_fragment_sync);
        assertTrue(AppDriver.settle(() -> AppDriver.dialog(main, SyncDialogFragment.TAG) == null, 10000));
        AppDriver.network(true);
    }

    /** A finger pulls today's list down: the pull-to-refresh widget hands it to its refresh listener. */
    private static void pull(FragmentActivity main) {
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag(DailyTasksFragmentOld.TAG)).onRefresh();
        AppDriver.settle(() -> true, 0);
    }
}
