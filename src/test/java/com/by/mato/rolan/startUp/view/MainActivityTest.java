/*
 * Drives MainActivity under Robolectric as a logged-in user and checks both the local content
 * provider and the server data held by CompanyServer. The tests cover clocking in and out with a
 * meal break, keeping a break on its own subinterval, opening the menu from the dashboard, and
 * loading and filtering the employee directory. Each test logs in through AppDriver, launches the
 * activity and opens a fragment. Because syncing runs in the background, each test then polls with
 * AppDriver.settle until a view or a synced value appears. webId reads the phone's table and
 * server reads the server's list, so the two sides of a sync can be compared.
 */
package com.by.mato.rolan.startUp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.attendanceModule.model.helpers.BreakHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.IntervalHelper;
import com.by.mato.rolan.attendanceModule.model.helpers.SubIntervalHelper;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.errorLog.model.dataObject.ErrorLogData;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.view.listAdapters.EmployeeListAdapterFragment;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.CompanyServer;

/** The new-model main screen (startUp.view.MainActivity) with its menu, attendance and employee directory. */
public class MainActivityTest extends AppTest {

    /**
     * Shared setup for tests that start from the menu. The settle result is not checked, so a menu
     * that never appears only shows up later, when the contacts button is looked up.
     */
    private MainActivity menu() {
        AppDriver.login("ana.novak@example.com", "ana123");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.openMenuFragment();
        AppDriver.settle(() -> main.findViewById(R.id.btn_contacts) != null, 3000);
        return main;
    }

    @Test
    public void attendanceWithABreakIsSyncedThroughTheJsonApi() {
        AppDriver.login("ana.novak@example.com", "ana123");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.openAttendanceFragment(null);
        AppDriver.settle(() -> main.findViewById(R.id.btn_clock_in) != null, 3000);
        View screen = main.findViewById(R.id.main_frame_new);
        // The trailing newline makes contains match a status only where a line break follows it in
        // the collected screen text.
        String open = main.getString(R.string.work_day_fragment_status_open_interval) + "\n";
        String closed = main.getString(R.string.work_day_fragment_status_closed_interval) + "\n";
        // Before any press, the screen must show the closed-interval status.
        assertTrue(AppDriver.texts(screen).contains(closed));

        // Each press syncs; the user waits until the phone holds the web id the server gave.
        main.findViewById(R.id.btn_clock_in).performClick();
        // Both conditions must hold. The screen has switched to the open status, and the local
        // interval row has received a web id, which only happens after the server answers.
        assertTrue(AppDriver.settle(() -> AppDriver.texts(screen).contains(open)
                && webId(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL) != null, 10000));
        main.findViewById(R.id.btn_break_meal).performClick();
        assertTrue(AppDriver.settle(() -> webId(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW) != null, 10000));
        // server looks the row up by local id 1, so this relies on the meal break being the first
        // break this phone created.
        Map<String, Object> meal = server("attendance_breaks", 1);
        // A running meal break is expected on the server with break_type 11 and status_id 1.
        assertEquals(11L, ((Number) meal.get("break_type")).longValue());
        assertEquals(1L, ((Number) meal.get("status_id")).longValue());

        // A second press on the meal button ends the break. The server row must reach status_id 0
        // and get a stop_time in its nested interval map.
        main.findViewById(R.id.btn_break_meal).performClick();
        assertTrue(AppDriver.settle(() -> ((Number) server("attendance_breaks", 1).get("status_id")).intValue() == 0, 10000));
        assertNotNull(((Map<?, ?>) server("attendance_breaks", 1).get("interval")).get("stop_time"));
        // The second clock-in press closes the work interval. Waiting for the server's stop_time
        // makes sure the close was uploaded before the screen is checked again.
        main.findViewById(R.id.btn_clock_in).performClick();
        assertTrue(AppDriver.settle(() -> server("attendance_intervals", 1).get("stop_time") != null, 10000));
        assertTrue(AppDriver.texts(screen).contains(closed));
        Map<String, Object> day = server("attendance_intervals", 1);
        // The interval's employee arrives as a nested map with web_id 10. The server's web_id for
        // the interval must equal the one the phone stored locally.
        assertEquals(10L, ((Number) ((Map<?, ?>) day.get("employee")).get("web_id")).longValue());
        assertEquals(((Number) day.get("web_id")).intValue(), webId(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL).intValue());
        // Nothing failed but the first requests, which went out before the app had a token.
        for (ErrorLogData error : ErrorLogHelper.getErrors(main.getContentResolver())) {
            // Every logged error must come from getJsonObjectRequest. The class and message go
            // into the assertion text so that any other failure is named.
            assertEquals(error.getClassName() + ": " + error.getErrorMessage(), "getJsonObjectRequest", error.getMethodName());
        }
    }

    @Test
    public void aSyncedBreakStaysOnItsOwnSubinterval() throws Exception {
        // Clocks in, then inserts an activity subinterval directly, so the meal break must open a
        // subinterval of its own rather than take over the activity one.
        AppDriver.login("ana.novak@example.com", "ana123");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.openAttendanceFragment(null);
        AppDriver.settle(() -> main.findViewById(R.id.btn_clock_in) != null, 3000);
        ContentResolver resolver = main.getContentResolver();
        main.findViewById(R.id.btn_clock_in).performClick();
        assertTrue(AppDriver.settle(() -> webId(StandardContentProvider.CONTENT_URI_ATTENDANCE_INTERVAL) != null, 10000));
        // Local id of the open work interval, used as the parent of the inserted subinterval.
        int day = IntervalHelper.getActiveIntervalIdByEmployeeId(resolver, UserSingleton.getId());
        // applyBatch returns one result per operation. The id parsed from the first result's uri
        // is the new activity subinterval's row id.
        int activity = (int) ContentUris.parseId(resolver.applyBatch(StandardContentProvider.AUTHORITY, new ArrayList<>(List.of(
                SubIntervalHelper.addOperationForStartInterval(resolver, DateTime.now(), null, day, null))))[0].uri);

        main.findViewById(R.id.btn_break_meal).performClick();
        assertTrue(AppDriver.settle(() -> webId(StandardContentProvider.CONTENT_URI_BREAK_INTERVAL_NEW) != null, 10000));
        // The largest open subinterval id is taken as the break's row. This relies on ids growing
        // with each insert, since the break was added after the activity.
        int meal = Collections.max(SubIntervalHelper.getOpenSubIntervalIdListByIntervalId(resolver, day));
        assertEquals(meal, BreakHelper.getActiveBreakInterval(resolver).getInterval().getId());
        main.findViewById(R.id.btn_break_meal).performClick();
        // After the second press no break is active. The break subinterval must have a stop time
        // while the activity subinterval stays open.
        assertTrue(AppDriver.settle(() -> BreakHelper.getActiveBreakInterval(resolver) == null, 5000));
        assertNotNull(SubIntervalHelper.getSubIntervalById(resolver, meal).getStopTime());
        assertNull(SubIntervalHelper.getSubIntervalById(resolver, activity).getStopTime());
    }

    /** The web id of the phone's first row in that table, or null. */
    private static Integer webId(Uri table) {
        // Ordering by id makes moveToFirst land on the lowest id. A missing row and a null web_id
        // both give null, which the tests treat as not yet synced.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(table, new String[]{"web_id"}, null, null, "id")) {
            return row.moveToFirst() && !row.isNull(0) ? row.getInt(0) : null;
        }
    }

    /** What the server stand-in keeps of this phone's row with that local id. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> server(String list, int id) {
        // A list absent from the server data becomes an empty list, so an absent table and an
        // absent id both return null. Each row must carry a numeric id.
        for (Map<String, Object> row : (List<Map<String, Object>>) CompanyServer.data().getOrDefault(list, List.of())) {
            if (((Number) row.get("id")).intValue() == id) return row;
        }
        return null;
    }

    @Test
    public void dashboardMenuButtonOpensTheMenu() {
        AppDriver.login("ana.novak@example.com", "ana123");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.openDashboardFragment(null);
        // btn_right on the dashboard must open the menu, which is shown by the contacts button
        // appearing within three seconds.
        AppDriver.settle(() -> main.findViewById(R.id.btn_right) != null, 3000);
        main.findViewById(R.id.btn_right).performClick();
        assertTrue(AppDriver.settle(() -> main.findViewById(R.id.btn_contacts) != null, 3000));
    }

    @Test
    public void employeeDirectoryIsSyncedThroughTheJsonApiAndSearched() {
        MainActivity main = menu();
        main.findViewById(R.id.btn_contacts).performClick();
        // The directory fragment is found by its tag. Its view holds both the list and the search
        // field.
        AppDriver.settle(() -> main.getSupportFragmentManager().findFragmentByTag(EmployeeListAdapterFragment.TAG) != null, 3000);
        View directory = main.getSupportFragmentManager().findFragmentByTag(EmployeeListAdapterFragment.TAG).getView();
        ListView list = directory.findViewById(R.id.list_view);
        // The first request has no token yet: the server refuses it, the app logs in (auth/login)
        // and sends it again with the bearer token.
        AppDriver.settle(() -> list.getAdapter().getCount() == 6, 10000);
        // The title carries the entry count in brackets, six here after the sync.
        assertTrue(AppDriver.texts(directory).contains(main.getString(R.string.title_seznam_zaposlenih) + " [6]"));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((EmployeeData) list.getAdapter().getItem(i)).getFirstName()).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("Luka ") && names.toString().contains("Nina "));
        // A bearer token stored for the account shows that the app logged in while retrying the
        // refused request.
        assertNotNull(AccountManager.get(main).peekAuthToken(new Account("ePRO", "com.by.rolan.epro"), "bearer"));

        ((EditText) directory.findViewById(R.id.search_filter).findViewById(R.id.input_text)).setText("Nina");
        // Typing "Nina" into the search field must filter the adapter down to one entry.
        AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000);
        assertEquals(1, list.getAdapter().getCount());
    }
}
