/*
 * End-to-end tests of mechanical reports, run against CompanyServer data maps that the tests read
 * and change directly, and against the local content provider read through query. openList logs
 * in, opens the report list, waits for it to fill and stores the activity in main, which most
 * helpers use, so it (or startedReport) runs first in each test. shown and dialog poll for the
 * fragment in the frame layout or for a tagged dialog instead of assuming timing. The tests cover
 * status filters, syncing server changes, acceptance by work order and refusal with a comment.
 * They also cover copying a report and starting the copy with run hours, breaks and attachments on
 * the dashboard, closing and uploading, and the calendar.
 */
package com.by.mato.rolan.reports.mechanicalReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.LocationHost;
import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.LeftMenuItems;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.locationModule.ui.alertDialogs.LocatingDeviceDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.view.MechanicalReportPagerFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.AddEditCommentOnRefusedStatusDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.CopyDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.OpenMechanicalReportFoundDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.RunHoursDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.dashboard.MechanicalReportBreakFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.dashboard.MechanicalReportDashboardFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.info.MechanicalReportInfoFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.AttachmentListAdapterFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.MechanicalReportListAdapterFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.ReportBreakListAdapterFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.report.MechanicalReportViewFragment;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import stubserver.CompanyServer;
import stubserver.Json;

/** Mechanical reports against the server stand-in (ana.novak supervises her own report 401). */
@Config(shadows = LocationHost.Settings.class)
public class MechanicalReportTest extends AppTest {

    /**
     * Set by openList and null before it, so shown, dialog and query fail if a test uses them
     * first.
     */
    private NavigationDrawerActivity main;

    @Test
    public void listShowsClosedReportsFilteredByStatus() {
        ListView list = openList();
        // At the start the list holds one closed report, shown as not accepted.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppDriver.texts(list).contains(s(R.string.report_status_not_accepted)));

        // The status buttons act as toggles: with accepted selected no report matches, and with
        // not accepted selected instead the one report comes back.
        main.findViewById(R.id.btn_right).performClick();
        main.findViewById(R.id.status_accepted_button).performClick();
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 0, 5000));
        main.findViewById(R.id.status_accepted_button).performClick();
        main.findViewById(R.id.status_not_accepted_button).performClick();
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 1, 5000));
    }

    @Test
    public void serverChangesReachTheListOnTheNextSync() {
        openList();
        // The server report gets status 3 and an update time one second ahead of now, written in
        // the server's text format, so it counts as newer than the local copy.
        report(401).put("status_id", 3);
        report(401).put("update_at", LocalDateTime.now().plusSeconds(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        main.openMechanicalReports();
        ListView list = listOf(main);
        // Reopening the list syncs, and the row's status text changes while the row count stays at
        // 1.
        assertTrue(AppDriver.settle(() -> AppDriver.texts(list).contains(s(R.string.report_status_accepted)), 10000));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2", query("mechanical_report", "count(*)", null));
    }

    @Test
    public void supervisorAcceptsReportsByWorkOrder() {
        openList();
        // btn_left switches the list to work orders, which are expected to hold exactly one entry.
        main.findViewById(R.id.btn_left).performClick();
        AppDriver.settle(() -> true, 0);
        ListView workOrders = main.findViewById(R.id.list_view);
        assertTrue(AppDriver.settle(() -> workOrders.getAdapter().getCount() == 1, 5000));
        assertTrue(AppDriver.texts(workOrders).contains("Izkop temeljev"));

        click(workOrders, 0);
        // "1/1" shows the opened work order's pager at its single report.
        assertTrue(AppDriver.settle(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("1/1"), 5000));
        // btn_l accepts the report; the server copy is polled until its status is 3, then its
        // supervisor id and the local row with web_id 401 are checked.
        main.findViewById(R.id.btn_l).performClick();
        assertTrue(AppDriver.settle(() -> number(report(401).get("status_id")) == 3, 10000));
        assertEquals(10, number(report(401).get("supervisor")));
        assertEquals(3, number(query("mechanical_report", "status_id", "web_id=401")));
    }

    @Test
    public void leavingThePackageListBeforeItsTasksLoadOpensNothing() {
        openList();
        main.findViewById(R.id.btn_left).performClick();
        AppDriver.settle(() -> true, 0);
        ListView packages = main.findViewById(R.id.list_view);
        assertTrue(AppDriver.settle(() -> packages.getAdapter().getCount() == 1, 5000));

        // The package is tapped and back pressed before its tasks have loaded.
        packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0);
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // Background work finishes only after the back press, and its result must not put the
        // pager on screen.
        AppDriver.backgroundDone();
        AppDriver.settle(() -> true, 0);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MechanicalReportPagerFragment.TAG));
        shown(MechanicalReportListAdapterFragment.class);
    }

    @Test
    public void viewShowsAReportAndRefusingItTakesAComment() {
        ListView list = openList();
        click(list, 0);
        View view = shown(MechanicalReportViewFragment.class).getView();
        // The view's text shows the finished status, the location label and the work order name on
        // consecutive lines.
        assertTrue(AppDriver.settle(() -> AppDriver.texts(view).contains(s(R.string.report_status_finished) + "\n" + s(R.string.mechanical_report_report_location_info) + "\nIzkop temeljev"), 5000));

        // btn_c refuses the report and opens the comment dialog.
        view.findViewById(R.id.btn_c).performClick();
        DialogFragment comment = dialog(AddEditCommentOnRefusedStatusDialogFragment.TAG);
        ((EditText) comment.getDialog().findViewById(R.id.input_text)).setText("Manjka podpis");
        AppDriver.click(comment, R.id.positive_btn);
        // The server copy is polled until its status is 4 with the typed comment stored; the view
        // then shows the refused status.
        assertTrue(AppDriver.settle(() -> number(report(401).get("status_id")) == 4, 10000));
        assertEquals("Manjka podpis", report(401).get("comment"));
        assertTrue(AppDriver.texts(view).contains(s(R.string.report_status_refused)));
    }

    @Test
    public void copyStartsANewReportWithRunHoursOnlyWhenNoOtherIsOpen() {
        // The schedule is changed on the server before openList logs in.
        scheduleReport401Today();
        click(openList(), 0);
        MechanicalReportInfoFragment info = copy();
        // The location permissions are granted only after the copy, just before the report is
        // started.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        info.getView().findViewById(R.id.btn_l).performClick();
        DialogFragment runHours = dialog(RunHoursDialogFragment.TAG);

        // Confirming an empty field shows the error inside the dialog and leaves the dialog open.
        AppDriver.click(runHours, R.id.positive_btn);
        assertTrue(AppDriver.dialogTexts(runHours.getDialog()).contains(s(R.string.add_run_hours_dialog_btn_add_error_message)));
        assertNotNull(AppDriver.dialog(main, RunHoursDialogFragment.TAG));

        enter(runHours, "1000");
        locationFix();
        MechanicalReportDashboardFragment dashboard = (MechanicalReportDashboardFragment) shown(MechanicalReportDashboardFragment.class);
        assertTrue(AppDriver.settle(() -> AppDriver.texts(dashboard.getView()).contains(s(R.string.report_status_in_progress)), 5000));
        // The copy is expected as local report 3, with its start run hours stored as the text
        // "1000".
        assertEquals("1000", query("vehicle_work_interval", "run_hours_start_employee", "mechanical_report_id=3"));

        // A second copy cannot start while this report is open.
        main.openMechanicalReports();
        click(listOf(main), 0);
        MechanicalReportInfoFragment second = copy();
        second.getView().findViewById(R.id.btn_l).performClick();
        // The open-report dialog appears in place of the run-hours dialog, so the second copy
        // never starts.
        assertNotNull(dialog(OpenMechanicalReportFoundDialogFragment.TAG));
        assertNull(AppDriver.dialog(main, RunHoursDialogFragment.TAG));
    }

    @Test
    public void clockInOnTheDashboardIsRefusedWhileAReportIsOpen() {
        startedReport();
        main.openDashboard();
        AppDriver.backgroundDone();
        // A long press on a dashboard row is a clock-in attempt; it shows the open-report dialog
        // and never reaches the locating dialog.
        AppDriver.pressRow(main.findViewById(R.id.list_view), "Izkop jarka - 1. del", true);
        assertNotNull(dialog(OpenMechanicalReportFoundDialogFragment.TAG));
        assertNull(AppDriver.dialog(main, LocatingDeviceDialogFragment.TAG));
    }

    @Test
    public void dashboardTakesBreaksByCodeAndAttachmentsThenClosesAndSyncsBack() {
        scheduleReport401Today();
        // Vehicle 301's hour meter on the server is set to 998.5; the unchecked cast requires the
        // server's vehicles to be a list of maps.
        for (Map<String, Object> vehicle : (List<Map<String, Object>>) CompanyServer.data().get("vehicles")) {
            if (number(vehicle.get("id")) == 301) vehicle.put("run_hours_status", 998.5);
        }
        click(openList(), 0);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        copy().getView().findViewById(R.id.btn_l).performClick();
        // The field starts at the vehicle's hour meter, as the server gave it.
        DialogFragment start = dialog(RunHoursDialogFragment.TAG);
        // The start field is filled in from the server's hour meter before anything is typed.
        assertEquals("998.5", ((EditText) start.getDialog().findViewById(R.id.run_hours).findViewById(R.id.input_text)).getText().toString());
        enter(start, "1000");
        locationFix();
        View dashboard = shown(MechanicalReportDashboardFragment.class).getView();

        // A break by its code: the refuelling break runs on the dashboard's timer until it is stopped.
        dashboard.findViewById(R.id.btn_l).performClick();
        View breaks = shown(MechanicalReportBreakFragment.class).getView().findViewById(R.id.btn_line_1);
        assertTrue(AppDriver.texts(breaks).contains("Tocenje goriva"));
        breaks.findViewById(R.id.btn_clock_out).performClick();
        View withBreak = shown(MechanicalReportDashboardFragment.class).getView();
        assertTrue(AppDriver.settle(() -> AppDriver.texts(withBreak).contains(s(R.string.mechanical_report_dashboard_fragment_open_intervals_status) + "\nTocenje goriva"), 5000));
        // Pressing btn_l on the dashboard again stops the open break, so the open-interval status
        // disappears from its text.
        withBreak.findViewById(R.id.btn_l).performClick();
        assertTrue(AppDriver.settle(() -> !AppDriver.texts(withBreak).contains(s(R.string.mechanical_report_dashboard_fragment_open_intervals_status)), 5000));
        // The run hours and the counts are written in white, on a dark field.
        for (int group : new int[]{R.id.vehicle_info, R.id.breaks_info, R.id.attachments_info}) {
            TextView value = withBreak.findViewById(group).findViewById(R.id.quantity).findViewById(R.id.input_text);
            assertEquals(Color.WHITE, value.getCurrentTextColor());
            // A luminance below 0.2 is taken as a dark field; the cast requires a plain
            // ColorDrawable background.
            assertTrue(Color.luminance(((ColorDrawable) value.getBackground()).getColor()) < 0.2f);
        }

        // An attachment of the vehicle, used and detached.
        withBreak.findViewById(R.id.btn_add_attachment).performClick();
        AppDriver.settle(() -> true, 0);
        // The grid lists the vehicle's attachments, and exactly one is expected.
        AbsListView attachments = main.findViewById(R.id.grid_view);
        assertTrue(AppDriver.settle(() -> attachments.getAdapter().getCount() == 1, 5000));
        click(attachments, 0);
        View withAttachment = shown(MechanicalReportDashboardFragment.class).getView();
        assertTrue(AppDriver.settle(() -> AppDriver.texts(withAttachment).contains("12 - Hidravlicno kladivo"), 5000));
        // btn_c detaches the attachment, after which btn_r, used to close the report, is visible.
        withAttachment.findViewById(R.id.btn_c).performClick();
        assertTrue(AppDriver.settle(() -> withAttachment.findViewById(R.id.btn_r).getVisibility() == View.VISIBLE, 5000));

        // Close with run hours: lower than at the start is refused, then the report is finished.
        withAttachment.findViewById(R.id.btn_r).performClick();
        DialogFragment finish = dialog(RunHoursDialogFragment.TAG);
        ((EditText) finish.getDialog().findViewById(R.id.run_hours).findViewById(R.id.input_text)).setText("999");
        // 999 is below the 1000 typed at the start, so the dialog shows the stop error and stays
        // open.
        AppDriver.click(finish, R.id.positive_btn);
        assertTrue(AppDriver.dialogTexts(finish.getDialog()).contains(s(R.string.add_run_hours_dialog_run_hours_stop_error_text)));
        // A new value typed over the whole field is taken, also over one with a decimal.
        EditText stop = finish.getDialog().findViewById(R.id.run_hours).findViewById(R.id.input_text);
        stop.setText("999.5");
        // The replace covers the whole field, including the decimal part, and the assertion below
        // checks the result is taken unchanged.
        stop.getText().replace(0, stop.length(), "1007.5");
        assertEquals("1007.5", stop.getText().toString());
        enter(finish, "1007.5");
        locationFix();
        View closed = shown(MechanicalReportViewFragment.class).getView();
        // The view shows the worked time as stop minus start, 1007.5 - 1000 = 7.5 h.
        assertTrue(AppDriver.settle(() -> AppDriver.texts(closed).contains("7.5 h"), 5000));

        // Back to the list: the report goes to the server and its web ids come back.
        main.openMechanicalReports();
        // After the upload, local report 3 gets a web_id, polled for up to 10000 ms, which locates
        // the report stored on the server.
        assertTrue(AppDriver.settle(() -> query("mechanical_report", "web_id", "id=3") != null, 10000));
        Map<String, Object> sent = report(number(query("mechanical_report", "web_id", "id=3")));
        // The uploaded report carries status 0, the closing run hours, attachment 350 with its
        // interval, and break 21. The web ids the server gave the break and work intervals must
        // match the ones stored locally.
        assertEquals(0, number(sent.get("status_id")));
        assertEquals(1007.5, ((Number) ((Map<?, ?>) sent.get("vehicle_work_interval")).get("run_hours_stop_employee")).doubleValue(), 0);
        Map<?, ?> sentAttachment = (Map<?, ?>) ((List<?>) sent.get("attachments")).get(0);
        assertEquals(350, number(sentAttachment.get("web_id")));
        assertEquals(350, number(((Map<?, ?>) sentAttachment.get("work_interval")).get("attachment_id")));
        Map<?, ?> sentBreak = (Map<?, ?>) ((List<?>) sent.get("break_intervals")).get(0);
        assertEquals(21, number(sentBreak.get("break_id")));
        assertEquals(number(sentBreak.get("web_id")), number(query("mechanical_report_break_interval", "web_id", "mechanical_report_id=3")));
        assertEquals(number(((Map<?, ?>) sent.get("work_interval")).get("web_id")), number(query("work_interval", "web_id", "mechanical_report_id=3")));
    }

    @Test
    public void infoScreenOfAFinishedReportOffersToAssignIt() {
        MechanicalReportData finished = (MechanicalReportData) openList().getAdapter().getItem(0);
        // The first list item is the finished report, shown directly in the info screen through
        // replaceFragment.
        main.replaceFragment(MechanicalReportInfoFragment.newInstance(finished, true), MechanicalReportInfoFragment.TAG, LeftMenuItems.MECHANICAL_REPORTS);
        View buttons = shown(MechanicalReportInfoFragment.class).getView().findViewById(R.id.decision_buttons);
        // The finished report offers only btn_r, while btn_l is gone.
        assertTrue(AppDriver.settle(() -> buttons.findViewById(R.id.btn_r).isShown(), 5000));
        assertEquals(View.GONE, buttons.findViewById(R.id.btn_l).getVisibility());
    }

    @Test
    public void closingABreakInTheBreakListStopsItsTimer() {
        // On a started report, a break is begun from the break list, and the list of breaks is
        // then opened through breaks_info.
        startedReport().findViewById(R.id.btn_l).performClick();
        shown(MechanicalReportBreakFragment.class).getView().findViewById(R.id.btn_line_1).findViewById(R.id.btn_clock_out).performClick();
        shown(MechanicalReportDashboardFragment.class).getView().findViewById(R.id.breaks_info).performClick();
        closeAndCheckTheTimerStops(shown(ReportBreakListAdapterFragment.class).getView());
    }

    @Test
    public void detachingInTheAttachmentListStopsItsTimer() {
        // One attachment is used on a started report, and the attachment list is then opened
        // through attachments_info.
        startedReport().findViewById(R.id.btn_add_attachment).performClick();
        AppDriver.settle(() -> true, 0);
        AbsListView attachments = main.findViewById(R.id.grid_view);
        assertTrue(AppDriver.settle(() -> attachments.getAdapter().getCount() == 1, 5000));
        click(attachments, 0);
        shown(MechanicalReportDashboardFragment.class).getView().findViewById(R.id.attachments_info).performClick();
        closeAndCheckTheTimerStops(shown(AttachmentListAdapterFragment.class).getView());
    }

    @Test
    public void calendarRowOpensTheReportViewWithTheServersBreaks() {
        openList();
        main.openCalendar();
        AppDriver.settle(() -> true, 0);
        ListView day = main.findViewById(R.id.list_view);
        assertTrue(AppDriver.settle(() -> day.getAdapter() != null && day.getAdapter().getCount() > 0, 5000));
        // Every calendar row whose text matches is clicked, so exactly one matching row is
        // expected.
        for (int i = 0; i < day.getAdapter().getCount(); i++) {
            if (AppDriver.texts(day.getAdapter().getView(i, null, day)).contains("Delo z bagerjem")) {
                click(day, i);
            }
        }
        View view = shown(MechanicalReportViewFragment.class).getView();
        assertTrue(AppDriver.settle(() -> AppDriver.texts(view).contains(s(R.string.report_status_new)), 5000));
        // The server's report is expected to have a single 20 min break, shown in the totals.
        assertTrue(AppDriver.texts(view).contains(s(R.string.abstract_report_total_breaks) + "\n1\n" + s(R.string.abstract_report_total_break_time) + "\n20 min"));
    }

    // ------------------------------------------------------------------ helpers

    private ListView openList() {
        // login returns the main screen, kept in main for the helpers below.
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        main.openMechanicalReports();
        return listOf(main);
    }

    /** The dashboard of report 401's copy for today, started at 1000 run hours. */
    private View startedReport() {
        // The sequence is: schedule report 401 for today, open it from the list, grant the
        // location permissions, copy it, start at 1000 with a fix, and return the dashboard.
        scheduleReport401Today();
        click(openList(), 0);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        copy().getView().findViewById(R.id.btn_l).performClick();
        enter(dialog(RunHoursDialogFragment.TAG), "1000");
        locationFix();
        return shown(MechanicalReportDashboardFragment.class).getView();
    }

    /** Closes the open interval of an interval list: its hidden duration is written no more as time goes on. */
    private static void closeAndCheckTheTimerStops(View list) {
        // While the interval is open, its duration text is filled in, and the settle waits up to
        // 5000 ms for that.
        TextView duration = list.findViewById(R.id.open_interval).findViewById(R.id.duration);
        assertTrue(AppDriver.settle(() -> duration.getText().length() > 0, 5000));
        list.findViewById(R.id.decision_buttons).findViewById(R.id.btn_l).performClick();
        assertTrue(AppDriver.settle(() -> list.findViewById(R.id.open_interval).getVisibility() == View.GONE, 5000));
        // The text is cleared after closing; if it is still empty after the main looper runs 3 s
        // forward, no timer is writing to it anymore.
        duration.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", duration.getText().toString());
    }

    /** The report list once it has loaded. */
    private static ListView listOf(NavigationDrawerActivity activity) {
        AppDriver.settle(() -> true, 0);
        ListView list = activity.getSupportFragmentManager().findFragmentByTag(MechanicalReportListAdapterFragment.TAG).getView().findViewById(R.id.list_view);
        // Waits up to 15000 ms for at least one row, so an empty list fails here.
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() > 0, 15000));
        return list;
    }

    private static void click(AbsListView list, int position) {
        // getView with a null convertView builds a fresh row, and the position doubles as the item
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.settle(() -> true, 0);
    }

    /** The report view's copy button, confirmed: the copy opens in the report info screen. */
    private MechanicalReportInfoFragment copy() {
        Fragment view = shown(MechanicalReportViewFragment.class);
        // Waits up to 5000 ms for the copy button to show before clicking it.
        AppDriver.settle(() -> view.getView().findViewById(R.id.btn_r).isShown(), 5000);
        view.getView().findViewById(R.id.btn_r).performClick();
        AppDriver.click(dialog(CopyDialogFragment.TAG), R.id.positive_btn);
        return (MechanicalReportInfoFragment) shown(MechanicalReportInfoFragment.class);
    }

    private Fragment shown(Class<? extends Fragment> type) {
        // A one-element array lets the lambda keep the fragment it last found.
        Fragment[] shown = new Fragment[1];
        AppDriver.settle(() -> type.isInstance(shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.frame_layout))
                && shown[0].getView() != null, 10000);
        // On failure, the message shows which fragment was in the frame instead.
        assertTrue(String.valueOf(shown[0]), type.isInstance(shown[0]));
        return shown[0];
    }

    private DialogFragment dialog(String tag) {
        // Polls up to 5000 ms, then returns the dialog, or null if it never appeared.
        AppDriver.settle(() -> AppDriver.dialog(main, tag) != null, 5000);
        return AppDriver.dialog(main, tag);
    }

    private static void enter(DialogFragment runHours, String value) {
        ((EditText) runHours.getDialog().findViewById(R.id.run_hours).findViewById(R.id.input_text)).setText(value);
        AppDriver.click(runHours, R.id.positive_btn);
    }

    /** The location host hands the app a fix accurate to 12 m. */
    private static void locationFix() {
        AppDriver.settle(() -> true, 0);
        // The class is fully qualified; with 12 m accuracy, the fix passes the accuracy limit the
        // clock-in applies.
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(46.0569);
        fix.setLongitude(14.5058);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        FusedLocationProvider.getFusedLocationProvider().onSuccess(fix);
        AppDriver.settle(() -> true, 0);
    }

    private String query(String table, String column, String where) {
        // The URI is built from the provider's authority and the table name; the result is null
        // when there is no cursor or no row.
        try (Cursor c = main.getContentResolver().query(Uri.parse("content://" + StandardContentProvider.AUTHORITY + "/" + table),
                new String[]{column}, where, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> reports() {
        // This is the server's live list, so changes made to its maps alter what the app syncs.
        return (List<Map<String, Object>>) CompanyServer.data().get("mechanical_reports");
    }

    /**
     * A linear search by id that returns null when none matches; callers that chain put on the
     * result then throw NullPointerException.
     */
    private static Map<String, Object> report(long id) {
        for (Map<String, Object> r : reports()) {
            if (number(r.get("id")) == id) return r;
        }
        return null;
    }

    private static long number(Object value) {
        // null gives -1, and a trailing ".0" is stripped, so 401.0 parses as 401, while a value
        // like 7.5 throws NumberFormatException.
        return value == null ? -1 : Long.parseLong(String.valueOf(value).replaceAll("\\.0$", ""));
    }

    /** Report 401 (finished, with ana as employee and supervisor) as scheduled for today, so that it can be copied. */
    private static void scheduleReport401Today() {
        // LocalDate prints as yyyy-MM-dd, so the schedule runs from 07:00:00 to 15:00:00 today.
        report(401).put("schedule_from", LocalDate.now() + " 07:00:00");
        report(401).put("schedule_to", LocalDate.now() + " 15:00:00");
    }

    private static String s(int id) {
        // Resolves a string resource through the application, for matching against screen text.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
