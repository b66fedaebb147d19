/*
 * Checks the calendar screen after login. An incoming cloud message must request the mechanical
 * report sync. The day list must show the tasks and reports of today, tomorrow and yesterday. day
 * moves the week pager to the page that holds a date and taps that date's weekday cell. rows
 * renders the agenda list into one string, with "|\n" after each row's texts. Tapping a report row
 * must open the report view fragment.
 */
package com.by.mato.rolan.calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.MainScreenTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.calendar.view.AgendaFragment;
import com.by.mato.rolan.firebaseCloudMessaging.FirebaseCloudMessagingService;
import com.by.mato.rolan.reports.mechanicalReport.view.report.MechanicalReportViewFragment;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/** The calendar's weeks and days with tasks and mechanical reports. */
public class AgendaFragmentTest extends MainScreenTest {

    /**
     * Weekday cells in DayOfWeek order, Monday first, so a day's cell is at getValue() minus 1.
     */
    private static final int[] DAYS = {R.id.monday, R.id.tuesday, R.id.wensday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday};

    /** Swipes to the week of this day and taps the day. */
    private static void day(FragmentActivity main, LocalDate day) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        // A date d days after this week's Monday lands on page 260 plus floor(d / 7), so every day
        // of this week is page 260. floorDiv keeps past dates right: yesterday on a Monday gives d
        // = -1 and page 259, where plain division would give 0 and stay on 260.
        int page = 260 + (int) Math.floorDiv(ChronoUnit.DAYS.between(monday, day), 7);
        pager.setCurrentItem(page);
        AppDriver.settle(() -> true, 0);
        Fragment week = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        week.getView().findViewById(DAYS[day.getDayOfWeek().getValue() - 1]).performClick();
    }

    private static String rows(FragmentActivity main) {
        ListView list = main.getSupportFragmentManager().findFragmentByTag(AgendaFragment.TAG).getView().findViewById(R.id.list_view);
        // populateItems lays out the list so its children exist to be read.
        shadowOf(list).populateItems();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(AppDriver.texts(list.getChildAt(i))).append("|\n");
        }
        return texts.toString();
    }

    @Test
    public void calendarShowsEachDaysTasksAndReports() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // The server tells the phone its mechanical reports changed.
        Robolectric.buildService(FirebaseCloudMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("updateType", "41"), System.currentTimeMillis()));
        // Asserts that the message led to a request for the mechanical report sync job.
        requestedSync(SyncJob.MECHANICAL_REPORT_SYNC);

        menu(main, R.string.menu_fragment_calendar);
        assertTrue(AppDriver.settle(() -> rows(main).contains("Izkop jarka - 1. del\nIzkop temeljev") && rows(main).contains("Delo z bagerjem"), 5000));

        day(main, LocalDate.now().plusDays(1));
        assertTrue(AppDriver.settle(() -> rows(main).contains("Izkop jarka - 2. del"), 5000));

        day(main, LocalDate.now().minusDays(1));
        assertTrue(AppDriver.settle(() -> rows(main).contains("Pregled bagerja") && rows(main).contains("Delo z bagerjem"), 5000));
        // Yesterday must show neither part of the trench task.
        assertFalse(rows(main), rows(main).contains("Izkop jarka"));
        ListView list = main.getSupportFragmentManager().findFragmentByTag(AgendaFragment.TAG).getView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("Delo z bagerjem")) {
                // Clicking the row whose texts contain the report's title opens that report.
                shadowOf(list).performItemClick(i);
            }
        }
        AppDriver.settle(() -> true, 0);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MechanicalReportViewFragment.TAG));
    }
}
