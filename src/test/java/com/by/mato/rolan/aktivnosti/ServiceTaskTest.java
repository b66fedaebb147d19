/*
 * Exercises the service-task screens against data synced for one user. Most tests log in, open the
 * local task for web id 5 in EditServiceTask and work through its tabs; one fills a blank
 * AddServiceTask instead. tab moves the view pager to a page and waits for that page's fragment
 * view. An add button starts a child form for result; the test builds that form from the captured
 * intent, fills and saves it, and hands its result code back so the parent tab reloads. pick feeds
 * a field's date and time into the picker callbacks, and scan pushes a barcode through the real
 * capture screen. Results are checked in the shown texts and in rows read through the app's
 * helpers.
 */
package com.by.mato.rolan.aktivnosti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import android.Manifest;
import android.database.Cursor;

import com.by.mato.rolan.servisnonapotilo.AddMaterialActivity;
import com.by.mato.rolan.servisnonapotilo.AddTravelOrderActivity;
import com.by.mato.rolan.servisnonapotilo.MaterialUsedFragment;
import com.by.mato.rolan.syncModule.SyncAdapterTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;

import com.by.mato.rolan.servisnonapotilo.AddWorkHoursActivity;
import com.by.mato.rolan.servisnonapotilo.NotesFragment;
import com.by.mato.rolan.servisnonapotilo.TravelOrderFragment;
import com.by.mato.rolan.signature.SignatureActivity;
import com.by.mato.rolan.standard.ui.views.AbstractWithDatePickerFragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import org.robolectric.shadows.ShadowToast;
import com.by.mato.rolan.servisnonapotilo.WorkHoursFragment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.helpers.ServiceTaskHelper;
import com.by.mato.rolan.helpers.SignatureHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.listadapters.PackageData;
import com.by.mato.rolan.listadapters.TaskData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A service task edited with work hours, material, travel order, notes and signature. */
public class ServiceTaskTest extends AppTest {

    /**
     * Holds the controller of the most recent reopen and is replaced on each call.
     */
    private ActivityController<EditServiceTask> controller;

    /**
     * Local id of the task whose web id is 5; open sets it, and reopen and the stored-row
     * assertions read it.
     */
    private int taskId;

    private EditServiceTask open() {
        Activity main = AppDriver.login("marko.kranjc@example.com", "marko123");
        taskId = TaskHelper.getTaskIdByWebId(main.getContentResolver(), 5);
        return reopen();
    }

    /** The task's service screen, opened with the task as the app reads it (the dashboard's task menu does the same). */
    private EditServiceTask reopen() {
        // The task is read from the content provider on every call, so a reopen sees whatever
        // earlier steps stored, such as a signature.
        TaskData task = TaskHelper.getTaskById(RuntimeEnvironment.getApplication().getContentResolver(), taskId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditServiceTask.class).putExtra(TaskData.TASK_DATA, task);
        controller = Robolectric.buildActivity(EditServiceTask.class, intent).setup();
        return controller.get();
    }

    @Test
    public void workHoursAreAddedForTheChosenServicers() throws Exception {
        EditServiceTask edit = open();
        // The sync runs before the work-hours form is opened, so the form reads the state that
        // sync left.
        SyncAdapterTest.periodicSync();
        WorkHoursFragment hours = (WorkHoursFragment) tab(edit, 5);
        hours.getView().findViewById(R.id.imageViewAddButton).performClick();
        Intent add = shadowOf(edit).getNextStartedActivityForResult().intent;
        ActivityController<AddWorkHoursActivity> form = Robolectric.buildActivity(AddWorkHoursActivity.class, add).setup();
        AddWorkHoursActivity activity = form.get();

        activity.findViewById(R.id.editTextServicer).performClick();
        AlertDialog servicers = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView people = servicers.findViewById(R.id.list_view);
        // populateItems lays out the list's rows so getChildAt returns them.
        shadowOf(people).populateItems();
        // The first two servicers picked (Golob Jan, Horvat Luka): each gets their own row.
        for (int i = 0; i < 2; i++) {
            CheckBox servicer = people.getChildAt(i).findViewById(R.id.checkBox);
            // The checkbox is marked pressed before the click, as a finger's touch would leave it.
            servicer.setPressed(true);
            servicer.performClick();
        }
        servicers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // From 08:00 to 10:30 is 2 h 30 min; for the two servicers that totals 5 h 0 min, the
        // figure awaited below.
        pick(activity, R.id.editTextDateFrom, 8, 0);
        pick(activity, R.id.editTextDateTo, 10, 30);
        shadowOf(activity).clickMenuItem(R.id.itemSave);
        assertTrue(activity.isFinishing());
        // Delivers the form's result code to the parent as Android would on return; the data
        // intent is null.
        shadowOf(edit).receiveResult(add, shadowOf(activity).getResultCode(), null);
        AppDriver.settle(() -> AppDriver.texts(hours.getView()).contains("(5 h 0 min)"), 3000);
        String texts = AppDriver.texts(hours.getView());
        assertTrue(texts, texts.contains("Jan Golob\n") && texts.contains("Luka Horvat\n") && texts.contains(" 08:00 -> ") && texts.contains(" 10:30\n"));
    }

    @Test
    public void travelOrderIsAddedAndTotalled() {
        EditServiceTask edit = open();
        TravelOrderFragment travel = (TravelOrderFragment) tab(edit, 7);
        travel.getView().findViewById(R.id.imageViewAddButton).performClick();
        Intent add = shadowOf(edit).getNextStartedActivityForResult().intent;
        AddTravelOrderActivity activity = Robolectric.buildActivity(AddTravelOrderActivity.class, add).setup().get();
        shadowOf(activity).clickMenuItem(R.id.itemSave);
        assertEquals(activity.getString(R.string.izpolnite_obvezne_podatke), ShadowToast.getTextOfLatestToast());

        // 15:00 to 15:45 supplies the 45 minutes added on top of what the task already holds.
        pick(activity, R.id.editTextDepartureStartTime, 15, 0);
        pick(activity, R.id.editTextDepartureStopTime, 15, 45);
        ((EditText) activity.findViewById(R.id.editTextDepartureDistance)).setText("32");
        shadowOf(activity).clickMenuItem(R.id.itemSave);
        assertTrue(activity.isFinishing());
        shadowOf(edit).receiveResult(add, shadowOf(activity).getResultCode(), null);
        // Added to the one the server sent: 40 min and 32 km there, 45 min and 32 km here.
        AppDriver.settle(() -> AppDriver.texts(travel.getView()).contains("(1 h 25 min, 64 km)"), 3000);
        // The outcome of settle is not checked on the line above, so the total is asserted once
        // more.
        assertTrue(AppDriver.texts(travel.getView()).contains("(1 h 25 min, 64 km)"));
    }

    @Test
    public void notesAreSavedAndTheSignatureClosesTheTask() {
        EditServiceTask edit = open();
        NotesFragment notes = (NotesFragment) tab(edit, 4);
        ((EditText) notes.getView().findViewById(R.id.editTextNotes)).setText("Zamenjano tesnilo");
        // Saving from the parent's menu writes the notes field into the service task row that is
        // read back here.
        shadowOf(edit).clickMenuItem(R.id.itemSave);
        assertEquals("Zamenjano tesnilo", ServiceTaskHelper.getServiceTaskByTaskId(edit.getContentResolver(), taskId).getOpombe());

        shadowOf(edit).clickMenuItem(R.id.itemSignature);
        SignatureActivity signature = (SignatureActivity) AppDriver.next(edit, 3000);
        View pad = signature.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // All events share downtime t: a down at (20, 20), ten moves 16 ms apart stepping x by 15
        // up to 170 while y cycles 40, 60, 20, and an up at (170, 40) draw one stroke for the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + (i % 3) * 20, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 170, 40, 0));
        shadowOf(signature).clickMenuItem(R.id.itemSave);
        assertTrue(signature.isFinishing());
        // Try-with-resources closes the cursor; a null cursor is accepted by the statement and
        // then fails the assertion inside.
        try (Cursor stored = SignatureHelper.collectDataForSync(edit.getContentResolver())) {
            assertTrue(stored != null && stored.moveToFirst());
            assertEquals(taskId, stored.getInt(stored.getColumnIndex("opravilo_id")));
        }

        // Signed: opened again, it offers neither save nor signature, and its forms are locked.
        EditServiceTask again = reopen();
        // The reopened screen reads the signed task afresh; the save item and the work-hours add
        // button on page 5 must both be hidden.
        assertTrue(!shadowOf(again).getOptionsMenu().findItem(R.id.itemSave).isVisible());
        assertTrue(tab(again, 5).getView().findViewById(R.id.imageViewAddButton).getVisibility() != View.VISIBLE);
    }

    @Test
    public void newServiceTaskIsSavedOnlyWithEveryTabFilledAndKeepsItsPicks() throws Exception {
        AppDriver.login("marko.kranjc@example.com", "marko123");
        SyncAdapterTest.periodicSync();
        // The read-only flag is passed explicitly as false so that the form opens editable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddServiceTask.class).putExtra("com.by.mato.rolan.READ_ONLY", false);
        AddServiceTask add = Robolectric.buildActivity(AddServiceTask.class, intent).setup().get();
        // Only the reporter tab filled: the task is not saved.
        View reporter = tab(add, 2).getView();
        ((EditText) reporter.findViewById(R.id.editTextFullName)).setText("Janez Kos");
        ((EditText) reporter.findViewById(R.id.editTextOpisZahteve)).setText("Kompresor pusca");
        shadowOf(add).clickMenuItem(R.id.itemSave);
        // With only the reporter tab filled, save is refused with the same required-fields toast.
        assertEquals(add.getString(R.string.izpolnite_obvezne_podatke), ShadowToast.getTextOfLatestToast());

        // Each row of the work-order picker shows its work order and the order's project; the picks are saved with the task.
        View info = tab(add, 0).getView();
        ((EditText) info.findViewById(R.id.editTextNaziv)).setText("Popravilo kompresorja");
        info.findViewById(R.id.editTextServisniNalog).performClick();
        ListView workOrders = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // getView is called on the adapter directly, so rows are rendered without the list having
        // to lay them out.
        String row = AppDriver.texts(workOrders.getAdapter().getView(0, null, workOrders));
        assertTrue(row, row.contains(((PackageData) workOrders.getAdapter().getItem(0)).getOpis()));
        row = AppDriver.texts(workOrders.getAdapter().getView(2, null, workOrders));
        assertTrue(row, row.contains("DN-201\nServis bagerja\nVzdrzevanje strojev\n"));
        // The first work order's id and the first employee's id are kept so the saved task row can
        // be checked against them.
        int workOrder = ((PackageData) workOrders.getAdapter().getItem(0)).getId();
        shadowOf(workOrders).performItemClick(0);
        info.findViewById(R.id.editTextNosilecOpravila).performClick();
        ListView people = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        int responsible = ((EmployeeWorkIntervalData) people.getAdapter().getItem(0)).getEmployeeId();
        shadowOf(people).performItemClick(0);
        View location = tab(add, 1).getView();
        location.findViewById(R.id.editTextNarocnik).performClick();
        ListView partners = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        shadowOf(partners).performItemClick(0);
        ((EditText) location.findViewById(R.id.editTextLokacija)).setText("Celovska 10, Ljubljana");
        shadowOf(add).clickMenuItem(R.id.itemSave);
        assertTrue(add.isFinishing());
        // The saved task is looked up by name through a selection with a bound argument.
        try (Cursor task = TaskHelper.getTasksByValues(add.getContentResolver(), "name=?", new String[]{"Popravilo kompresorja"})) {
            assertTrue(task.moveToFirst());
            assertEquals(workOrder, task.getInt(task.getColumnIndex("package_id")));
            assertEquals(responsible, task.getInt(task.getColumnIndex("nosilec_id")));
        }
    }

    @Test
    public void theMachineIsShownWithItsCaretaker() {
        // Page 2 of the edit screen must show the machine and its caretaker, each on its own line.
        String texts = AppDriver.texts(tab(open(), 2).getView());
        assertTrue(texts, texts.contains("Kompresor Atlas GA 30\n") && texts.contains("Marko Kranjc\n"));
    }

    @Test
    public void materialIsAddedByItsBarcode() throws Exception {
        // The first open logs in and sets taskId; the screen reopened after the sync is the one
        // the test uses.
        open();
        // The stock comes with the full sync, which the sync framework runs as the account's periodic sync.
        SyncAdapterTest.periodicSync();
        EditServiceTask edit = reopen();
        MaterialUsedFragment material = (MaterialUsedFragment) tab(edit, 6);
        material.getView().findViewById(R.id.imageViewAddButton).performClick();
        Intent add = shadowOf(edit).getNextStartedActivityForResult().intent;
        AddMaterialActivity activity = Robolectric.buildActivity(AddMaterialActivity.class, add).setup().get();

        // A code the stock does not hold fills nothing in; the stock's code fills in its material.
        scan(activity, "4006381333931");
        // A code the stock does not hold leaves the name empty rather than failing.
        assertEquals("", ((EditText) activity.findViewById(R.id.editTextName)).getText().toString());
        scan(activity, "3838000100034");
        assertEquals("Tesnilo kompresorja", ((EditText) activity.findViewById(R.id.editTextName)).getText().toString());

        ((EditText) activity.findViewById(R.id.quantity_edit_text)).setText("2");
        shadowOf(activity).clickMenuItem(R.id.itemSave);
        assertTrue(activity.isFinishing());
        // Handing back the result code lets the material tab reload and list the new row.
        shadowOf(edit).receiveResult(add, shadowOf(activity).getResultCode(), null);
        AppDriver.settle(() -> AppDriver.texts(material.getView()).contains("Tesnilo kompresorja"), 3000);
        String texts = AppDriver.texts(material.getView());
        assertTrue(texts, texts.contains("Tesnilo kompresorja\n"));
    }

    /** The scanner opened from the form's menu, the camera's decoded frame handed to its barcode callback. */
    private static void scan(AddMaterialActivity activity, String code) throws Exception {
        // The capture screen gets the camera permission before it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The phone plays the scanner's beep.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(activity).clickMenuItem(R.id.itemScanCode);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        BarcodeView camera = ((DecoratedBarcodeView) scanner.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner)).getBarcodeView();
        // BarcodeView keeps its callback in a private field named callback; reflection reads it so
        // a decoded result can be delivered the way the camera's decoder would.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(camera)).barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.EAN_13), null));
        // The capture screen finishes itself after a result, within up to 3000 ms; its result code
        // and data intent are then passed to the material form.
        AppDriver.settle(scanner::isFinishing, 3000);
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The date and time pickers of a field: today at the given time. */
    private static void pick(AbstractWithDatePickerFragmentActivity activity, int field, int hour, int minute) {
        // The click comes first: onDateSet and onTimeSet receive a null view, so the activity must
        // already know which field they are for.
        activity.findViewById(field).performClick();
        AppDriver.settle(() -> true, 0);
        Calendar today = Calendar.getInstance();
        activity.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        AppDriver.settle(() -> true, 0);
        activity.onTimeSet(null, hour, minute, 0);
    }

    /** The page of the tab, as the user swipes to it. */
    private static Fragment tab(AbstractTabFragmentActivity edit, int page) {
        ViewPager pager = edit.findViewById(R.id.view_pager);
        // setCurrentItem takes the place of the swipe; the page's fragment has a view only once
        // the pager has created it, which the wait covers for up to 3000 ms.
        pager.setCurrentItem(page);
        AppDriver.settle(() -> edit.getPagerAdapter().getItem(page).getView() != null, 3000);
        return edit.getPagerAdapter().getItem(page);
    }
}
