/*
 * Drives the supervisor's time and attendance screen under Robolectric and checks what it writes.
 * Each test starts from registrationForAnActivity, then feeds input through helpers: scan pushes
 * QR text straight into the scanner's registered callback, pick taps a row in a list dialog, and
 * rowButton taps a button in an attendance row. Results are read back through clockedIn, the break
 * interval helper and the records returned by server, mostly inside AppDriver.settle with a
 * condition and a limit.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.MainScreenTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.helpers.BreakIntervalHelper;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.partner.employee.view.listAdapters.alertDialogs.EmployeeArrayAdapterDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.StandardClockArrayAdapterDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.StandardClockBreakTypeAdapterDialog;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs.ClockOutEmployeesAlertDialog;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs.WrongQRCodeAlertDialog;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.views.TimeAndAttendanceRegistrationFragment;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

/** Time and attendance of the employees a supervisor clocks. */
public class TimeAndAttendanceTest extends MainScreenTest {

    /** Taps the row of a dialog's list that shows this text. */
    static void pick(FragmentActivity main, String tag, String text) {
        // Waits for a dialog with this tag to be shown before its window is read on the next
        // lines.
        AppDriver.settle(() -> AppDriver.dialog(main, tag) != null, 5000);
        DialogFragment dialog = AppDriver.dialog(main, tag);
        // The list is not reached through an id but by find, which searches the dialog window's
        // whole view tree.
        ListView list = find(dialog.getDialog().getWindow().getDecorView());
        // Robolectric does not lay out list rows by itself, so populateItems turns the adapter's
        // rows into child views. It runs again on each check so that rows added to the adapter
        // after the first try are seen.
        assertTrue(AppDriver.settle(() -> {
            shadowOf(list).populateItems();
            return AppDriver.texts(list).contains(text);
        }, 5000));
        // Child index i is passed as the item position, which matches while the list shows rows
        // from its first position. Only the first matching row is tapped, and the method returns
        // right after it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                shadowOf(list).performItemClick(i);
                AppDriver.settle(() -> true, 0);
                return;
            }
        }
    }

    /**
     * Depth-first search. It returns the view itself if it is a ListView, else the first ListView
     * among its descendants, or null when there is none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = find(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The camera sees a QR code: the scanner hands its text to the callback the screen registered. */
    static void scan(FragmentActivity main, String text) {
        // The device plays the scanner's beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The callback is read out of BarcodeView's private callback field, so a result can be
        // delivered without any camera frame.
        BarcodeView view = ((DecoratedBarcodeView) main.findViewById(R.id.barcode_view)).getBarcodeView();
        try {
            Field callback = BarcodeView.class.getDeclaredField("callback");
            // The Result carries only the text and the QR_CODE format, with null raw bytes and
            // result points, and the BarcodeResult has no source frame.
            callback.setAccessible(true);
            ((BarcodeCallback) callback.get(view)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as the field not existing, become an unchecked exception
            // that fails the test.
            throw new IllegalStateException(e);
        }
        AppDriver.settle(() -> true, 0);
    }

    /**
     * Encodes the JSON's UTF-8 bytes as Base64 with the DEFAULT flags, which is the form these
     * tests hand to scan.
     */
    static String qr(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /** The supervisor's time and attendance screen, with today's activity picked. */
    private static FragmentActivity registrationForAnActivity() {
        // Logs in with the supervisor account, opens the time and attendance menu entry, then
        // opens the activity picker with btn_l and picks the activity by its row text.
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        menu(main, R.string.left_menu_time_and_attendance_registration);
        main.findViewById(R.id.btn_l).performClick();
        pick(main, StandardClockArrayAdapterDialogFragment.TAG, "Izkop jarka - 1. del");
        return main;
    }

    /**
     * The card gives a server web id, so it is first mapped to the local employee id. The employee
     * counts as clocked in when an active work interval exists for that local id.
     */
    static boolean clockedIn(FragmentActivity main, int webId) {
        return WorkIntervalHelper.getActiveWorkIntervalByEmployeeId(main.getContentResolver(), EmployeeHelper.getEmployeeIdByWebId(main.getContentResolver(), webId)) != null;
    }

    @Test
    public void supervisorClocksInEmployeesByQrCodeOrByName() {
        FragmentActivity main = registrationForAnActivity();

        // A card with clock_type 21 and web id 22 clocks that employee in. The result is waited on
        // rather than checked once.
        scan(main, qr("{\"clock_type\":21,\"web_id\":22,\"first_name\":\"Nina\",\"last_name\":\"Kovac\"}"));
        assertTrue(AppDriver.settle(() -> clockedIn(main, 22), 5000));

        // Luka is already in: picking him offers a break or the clock-out.
        main.findViewById(R.id.btn_c).performClick();
        // btn_c opens the employee picker, and btn_r then opens the break type dialog for the
        // picked employee.
        pick(main, EmployeeArrayAdapterDialogFragment.TAG, "Luka");
        main.findViewById(R.id.btn_r).performClick();
        assertTrue(AppDriver.settle(() -> AppDriver.dialog(main, StandardClockBreakTypeAdapterDialog.TAG) != null, 5000));
        // His meal break runs in the dialog under its name.
        DialogFragment breaks = AppDriver.dialog(main, StandardClockBreakTypeAdapterDialog.TAG);
        AppDriver.click(breaks, R.id.btn_break_meal);
        // The break timer's text starts with the break type's name and a line break, for example
        // MEAL followed by the rest of the timer text.
        assertTrue(AppDriver.settle(() -> AppDriver.texts(breaks.getDialog().findViewById(R.id.break_interval_timer)).startsWith("MEAL\n"), 5000));

        // Leaving the screen sends the day's clock-ins to the server.
        main.onBackPressed();
        // The work interval sync job must have been requested by the time the screen is left,
        // before the server's records are read.
        requestedSync(SyncJob.WORK_INTERVAL_SYNC);
        // Server records hold numbers as Long, so the employee is compared with 22L;
        // Objects.equals with an Integer 22 would be false. A null stop means the interval that
        // was sent is still open.
        assertTrue(server("work_intervals").stream().anyMatch(w -> Objects.equals(w.get("employee"), 22L) && w.get("stop") == null));
    }

    @Test
    public void aQrCodeThatIsNoEmployeesCardIsRefused() {
        FragmentActivity main = registrationForAnActivity();
        // The same web id that clocks in elsewhere, but with clock_type 5 and no names. The screen
        // shows the wrong-code dialog and nothing is clocked in.
        scan(main, qr("{\"clock_type\":5,\"web_id\":22}"));
        assertNotNull(AppDriver.dialog(main, WrongQRCodeAlertDialog.TAG));
        assertFalse(clockedIn(main, 22));
    }

    /** Taps a button in the attendance list's row of this employee. */
    private static void rowButton(ListView list, String name, int button) {
        // Rows are rebuilt from the adapter first, so changes since the last call are present.
        // Every row whose text contains the name gets the click, not only the first.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).findViewById(button).performClick();
            }
        }
    }

    @Test
    public void attendanceListPutsOnBreakAndClocksOut() {
        FragmentActivity main = registrationForAnActivity();
        scan(main, qr("{\"clock_type\":21,\"web_id\":22,\"first_name\":\"Nina\",\"last_name\":\"Kovac\"}"));
        assertTrue(AppDriver.settle(() -> clockedIn(main, 22), 5000));

        // btn_left opens the attendance list. It must show both the employee already clocked in
        // and the one just scanned.
        main.findViewById(R.id.btn_left).performClick();
        AppDriver.settle(() -> true, 0);
        ListView list = main.findViewById(R.id.list_view);
        assertTrue(AppDriver.settle(() -> {
            shadowOf(list).populateItems();
            return AppDriver.texts(list).contains("Luka") && AppDriver.texts(list).contains("Nina");
        }, 5000));
        // Web id 21 is resolved to its local id here because break intervals are looked up by
        // local employee id.
        int luka = EmployeeHelper.getEmployeeIdByWebId(main.getContentResolver(), 21);
        rowButton(list, "Luka", R.id.clock_type_meal_image_btn);
        assertTrue(AppDriver.settle(() -> BreakIntervalHelper.getActiveBreakIntervalIdByEmployeeId(main.getContentResolver(), luka) != null, 5000));

        // The row's clock-out button ends only that employee's work interval, which the check on
        // web id 22 shows.
        rowButton(list, "Nina", R.id.clock_out_btn);
        assertTrue(AppDriver.settle(() -> !clockedIn(main, 22), 5000));

        // The screen-wide clock-out, confirmed with the dialog's positive button, must clock out
        // web id 21 while it is still on a break, and must leave the list with no rows.
        main.findViewById(R.id.btn_clock_out).performClick();
        AppDriver.settle(() -> true, 0);
        AppDriver.click(AppDriver.dialog(main, ClockOutEmployeesAlertDialog.TAG), R.id.positive_btn);
        assertTrue(AppDriver.settle(() -> !clockedIn(main, 21), 5000));
        assertTrue(AppDriver.settle(() -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == 0;
        }, 5000));
    }
}
