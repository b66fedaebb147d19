/*
 * Tests the main screen after a login through AppDriver. They cover the left menu's contents, its
 * navigation and exit dialog, and the support, help and about screens with the intents they start.
 * They also cover the right drawer's break, day-summary and clock-out tiles. Location comes from
 * LocationHost's shadows, which keep the app's callbacks so the test hands each fix over itself.
 * The clock-out test ends by playing the requested sync and checking what reached the stub server.
 */
package com.by.mato.rolan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.ListView;

import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.dashboard.DashboardTest;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.RightMenuItems;
import com.by.mato.rolan.listadapters.RightMenuItem;
import com.by.mato.rolan.standard.ui.alertDialogs.ExitAppDialogFragment;
import com.by.mato.rolan.syncModule.enums.SyncJob;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Objects;

/** The left menu, the right drawer, and support, help and about on the main screen after a real login. */
public class NavigationDrawerActivityTest extends MainScreenTest {

    private static String menuTexts(FragmentActivity main) {
        ListView list = main.findViewById(R.id.left_drawer_list_view);
        // populateItems makes the list lay out its rows as child views. Without it, getChildCount
        // could be 0 here and the joined text would be empty.
        shadowOf(list).populateItems();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Row texts are joined with nothing between them, so callers only test for contained
            // text.
            texts.append(AppDriver.texts(list.getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void leftMenuShowsTheUserAndOpensItsScreens() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        String texts = menuTexts(main);
        assertTrue(texts, texts.contains("Ana Novak"));
        // The company name is read from BuildConfig, not written as a literal, so the check
        // follows the built app's value.
        assertTrue(texts, texts.contains(BuildConfig.COMPANY_NAME));
        // This user gets the attendance row; the next test checks a user for whom it is left out.
        assertTrue(texts, texts.contains(main.getString(R.string.left_menu_time_and_attendance_registration)));

        menu(main, R.string.menu_fragment_about_app);
        assertEquals(main.getString(R.string.menu_fragment_about_app), main.getActionBar().getTitle());
        menu(main, R.string.menu_fragment_calendar);
        assertEquals(main.getString(R.string.menu_fragment_calendar), main.getActionBar().getTitle());

        // Back pops the screens to the dashboard; Back there and Exit ask before closing the app.
        for (int i = 0; i < 3; i++) {
            // Three presses: the first two pop the calendar and about screens opened above, and
            // the third lands on the dashboard and raises the exit dialog.
            main.onBackPressed();
            AppDriver.settle(() -> true, 0);
        }
        assertNotNull(AppDriver.dialog(main, ExitAppDialogFragment.TAG));
        // The negative button leaves the activity running. The Exit row then raises the same
        // dialog, and its positive button finishes the activity.
        AppDriver.click(AppDriver.dialog(main, ExitAppDialogFragment.TAG), R.id.negative_btn);
        assertFalse(main.isFinishing());
        menu(main, R.string.menu_fragment_exit);
        AppDriver.click(AppDriver.dialog(main, ExitAppDialogFragment.TAG), R.id.positive_btn);
        assertTrue(main.isFinishing());
    }

    @Test
    public void workerWithoutEmployeesHasNoAttendanceRow() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("marko.kranjc@example.com", "marko123");
        String texts = menuTexts(main);
        assertTrue(texts, texts.contains("Marko Kranjc"));
        // Only the missing attendance row is checked; the user's name shows the drawer did load.
        assertFalse(texts, texts.contains(main.getString(R.string.left_menu_time_and_attendance_registration)));
    }

    @Test
    public void supportHelpAndAboutScreens() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // The phone has a dialer and a mail app.
        ShadowPackageManager apps = shadowOf(main.getPackageManager());
        // One activity is registered for each exact intent the support screen starts, so the
        // package manager can resolve the call and the mail intents.
        apps.addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:+000 00 000 000")), app("dialer"));
        apps.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@helpdesk.example")), app("mail"));

        menu(main, R.string.left_menu_support);
        // Calling needs the phone permission first: the tap asks for it.
        main.findViewById(R.id.btn_call).performClick();
        // The first tap only asks for CALL_PHONE. The permission is then granted, and the second
        // tap places the call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.btn_call).performClick();
        // The intent is fetched through AppDriver.started with a limit of 1000; its action and
        // number must match the registered call intent.
        Intent call = AppDriver.started(1000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+000 00 000 000", call.getDataString());
        main.findViewById(R.id.btn_send).performClick();
        assertEquals("mailto:support@helpdesk.example", AppDriver.started(1000).getDataString());

        menu(main, R.string.left_menu_help);
        // The help screen's URL is polled on the WebView's shadow, since the load is checked
        // through the last URL given to it.
        assertTrue(AppDriver.settle(() -> "https://docs.example/".equals(shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl()), 10000));

        menu(main, R.string.menu_fragment_about_app);
        // All texts under the frame layout, where the about screen sits, are searched for the
        // version string.
        String about = AppDriver.texts(main.findViewById(R.id.frame_layout));
        assertTrue(about, about.contains("2.32.106.381"));
    }

    private static ResolveInfo app(String name) {
        // A bare ResolveInfo: only the package and class name of its activity are set, enough to
        // stand as a match for the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        return info;
    }

    /** Taps the right drawer's tile for this item. */
    private static void tile(FragmentActivity main, RightMenuItems item) {
        GridView grid = main.findViewById(R.id.right_drawer_grid_view);
        // The search repeats inside settle until the tile is found or 5000 passes. populateItems
        // runs just before the click so that the child at position i exists for performItemClick.
        assertTrue(AppDriver.settle(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Tiles are matched by their RightMenuItems constant, compared by identity.
                if (((RightMenuItem) grid.getAdapter().getItem(i)).getItem() == item) {
                    shadowOf(grid).populateItems();
                    grid.performItemClick(grid.getChildAt(i), i, i);
                    return true;
                }
            }
            return false;
        }, 5000));
        AppDriver.settle(() -> true, 0);
    }

    private static String breakType(FragmentActivity main) {
        // Null when the logged-in employee has no active break; otherwise it is the active break's
        // type as a string, which the loop below compares with "1", "2" or "3".
        Integer id = BreakIntervalHelper.getActiveBreakIntervalIdByEmployeeId(main.getContentResolver(), UserSingleton.getId());
        return id == null ? null : String.valueOf(BreakIntervalHelper.getActiveBreakIntervalTypeByBreakId(main.getContentResolver(), id));
    }

    @Test
    @Config(shadows = {LocationHost.Settings.class, LocationHost.Fused.class})
    public void rightDrawerTakesBreaksShowsTheDayAndClocksOut() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // Both location permissions are granted before the long press that starts the clock-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        DashboardTest.longPress(main, "Izkop jarka - 1. del");
        // LocationHost hands this fix to each callback the app registered and idles the main
        // looper; settle then polls until the clock-in is stored.
        LocationHost.fix(46.05, 14.5, 15);
        assertTrue(AppDriver.settle(() -> WorkIntervalHelper.isClockedIn(main.getContentResolver(), false), 5000));

        // Each break starts with its tile and ends with the same tile, each where the device is.
        RightMenuItems[] breaks = {RightMenuItems.CLOCK_IN_MEAL, RightMenuItems.CLOCK_IN_PRIVATE, RightMenuItems.CLOCK_IN_WORK};
        // type runs from 1 to 3 and indexes breaks with type - 1, so the meal tile must give break
        // type 1, private 2 and work 3. Each tile press is followed by a fix. A second press of
        // the same tile ends the break, leaving no active break id.
        for (int type = 1; type <= 3; type++) {
            tile(main, breaks[type - 1]);
            LocationHost.fix(46.05, 14.5, 15);
            String started = String.valueOf(type);
            assertTrue(AppDriver.settle(() -> started.equals(breakType(main)), 5000));
            tile(main, breaks[type - 1]);
            LocationHost.fix(46.05, 14.5, 15);
            assertTrue(AppDriver.settle(() -> breakType(main) == null, 5000));
        }

        // The day so far: the work, its activity and each kind of break, under their headers.
        tile(main, RightMenuItems.WORKPLACE_INFO);
        // The day summary opens as a dialog, so its list is taken from the latest dialog once one
        // is showing.
        assertTrue(AppDriver.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ListView day = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The summary for this day must hold 10 rows. Row 0 is the work header, upper-cased, and
        // texts adds a newline after it; row 1 must show some text.
        assertEquals(10, day.getAdapter().getCount());
        assertEquals(main.getString(R.string.title_work).toUpperCase() + "\n", AppDriver.texts(day.getAdapter().getView(0, null, day)));
        assertTrue(!AppDriver.texts(day.getAdapter().getView(1, null, day)).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        // Clocking out locates the device, then checks the settings and locates it once more.
        tile(main, RightMenuItems.USER_CLOCK_IN);
        // Two fixes, one for each lookup the clock-out makes. The second one, at 46.06, must reach
        // the server as gps_stop, written as latitude;longitude.
        LocationHost.fix(46.05, 14.5, 15);
        LocationHost.fix(46.06, 14.5, 15);
        assertTrue(AppDriver.settle(() -> !WorkIntervalHelper.isClockedIn(main.getContentResolver(), false), 5000));
        // The clock-out must have asked for the work-interval sync; playing it sends the interval
        // and the breaks to the stub server.
        requestedSync(SyncJob.WORK_INTERVAL_SYNC);
        assertTrue(server("work_intervals").stream().anyMatch(w -> Objects.equals(w.get("employee"), 10L) && w.get("stop") != null
                && Objects.equals(w.get("gps_stop"), "46.06;14.5")));
        // Exactly three stopped breaks for employee 10, one from each pass of the loop above. The
        // server holds the id as a Long, hence 10L.
        assertEquals(3, server("breaks").stream().filter(b -> Objects.equals(b.get("employee"), 10L) && b.get("stop") != null).count());
    }
}
