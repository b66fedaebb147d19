/*
 * Drives the NewTask screen for a logged-in user. Saving an empty form must be refused with the
 * required-fields toast, and a filled form must store an activity tied to the picked task and
 * hours. taskList opens the task field's picker dialog and waits for its rows. pick sets a field's
 * date and then its time through the fragment's picker callbacks. Stored activities are read back
 * through ActivityHelper's sync query for employee 10 and matched by name.
 */
package com.by.mato.rolan.aktivnosti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.ActivityData;
import com.by.mato.rolan.listadapters.TaskData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** NewTask adds an activity to one of the user's tasks (its task list is the OpraviloListAdapter). */
public class NewTaskTest extends AppTest {

    @Test
    public void activityIsAddedToAChosenTask() {
        Activity main = AppDriver.login("ana.novak@example.com", "ana123");
        NewTask task = Robolectric.buildActivity(NewTask.class, new Intent()).setup().get();
        ActivityInfoFragment info = (ActivityInfoFragment) task.getPagerAdapter().getItem(0);
        // The fragment's view exists only some time after setup, so field lookups wait up to 3000
        // ms for it.
        AppDriver.settle(() -> info.getView() != null, 3000);
        shadowOf(task).clickMenuItem(R.id.itemSave);
        assertEquals(task.getString(R.string.izpolnite_obvezne_podatke), ShadowToast.getTextOfLatestToast());

        ListView tasks = taskList(info);
        int oil = 0;
        while (!((TaskData) tasks.getAdapter().getItem(oil)).getOpis().equals("Zamenjava olja")) oil++;
        // Each row shows the task with its work order, project and planned hours.
        String row = AppDriver.texts(tasks.getAdapter().getView(oil, null, tasks));
        assertTrue(row, row.contains("Zamenjava olja\nServis bagerja\nVzdrzevanje strojev\n") && row.contains("4h"));
        shadowOf(tasks).performItemClick(oil);
        ((EditText) info.getView().findViewById(R.id.editTextNazivAktivnosti)).setText("Dolivanje olja");
        pick(info, R.id.editTextPricetek, 9);
        pick(info, R.id.editTextKonec, 11);
        shadowOf(task).clickMenuItem(R.id.itemSave);
        // A successful save finishes the activity, which is how a valid form is told apart from
        // the refusal above.
        assertTrue(task.isFinishing());

        ActivityData added = null;
        for (ActivityData a : ActivityHelper.getActivitiesForSyncByEmployeeId(main.getContentResolver(), 10)) {
            if ("Dolivanje olja".equals(a.getName())) added = a;
        }
        assertEquals(TaskHelper.getTaskIdByWebId(main.getContentResolver(), 2), added.getTaskId());
        assertTrue(added.getScheduleFrom(), added.getScheduleFrom().endsWith(" 09:00:00") && added.getScheduleTo().endsWith(" 11:00:00"));

        // Work over New Year is stored as one activity a day.
        NewTask overNewYear = Robolectric.buildActivity(NewTask.class, new Intent()).setup().get();
        ActivityInfoFragment span = (ActivityInfoFragment) overNewYear.getPagerAdapter().getItem(0);
        AppDriver.settle(() -> span.getView() != null, 3000);
        // The index oil found in the first picker is reused, so this relies on the new picker
        // listing the tasks in the same order.
        shadowOf(taskList(span)).performItemClick(oil);
        ((EditText) span.getView().findViewById(R.id.editTextNazivAktivnosti)).setText("Nocno dezurstvo");
        pick(span, R.id.editTextPricetek, 2025, Calendar.DECEMBER, 30, 22);
        // From 22:00 on the 30th of the last month to 02:00 on the 1st of the first month touches
        // three calendar days (the 30th, 31st and 1st), hence the 3 counted below.
        pick(span, R.id.editTextKonec, 2026, Calendar.JANUARY, 1, 2);
        shadowOf(overNewYear).clickMenuItem(R.id.itemSave);
        int days = 0;
        for (ActivityData a : ActivityHelper.getActivitiesForSyncByEmployeeId(main.getContentResolver(), 10)) {
            if ("Nocno dezurstvo".equals(a.getName())) days++;
        }
        assertEquals(3, days);
    }

    /** The task field's picker, once its three tasks have loaded. */
    private static ListView taskList(ActivityInfoFragment info) {
        info.getView().findViewById(R.id.editTextOpravilo).performClick();
        ListView tasks = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The picker fills its adapter after it opens, so the wait is for exactly three rows; any
        // other count times out after 3000 ms.
        AppDriver.settle(() -> tasks.getAdapter().getCount() == 3, 3000);
        return tasks;
    }

    /** The date and time pickers of a field: today at the given hour. */
    private static void pick(ActivityInfoFragment info, int field, int hour) {
        Calendar today = Calendar.getInstance();
        pick(info, field, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), hour);
    }

    private static void pick(ActivityInfoFragment info, int field, int year, int month, int day, int hour) {
        // The click comes first because onDateSet and onTimeSet receive no field and a null view,
        // so the fragment must already know which field is being picked.
        info.getView().findViewById(field).performClick();
        // Months are zero-based like the Calendar constants, so callers pass Calendar.DECEMBER
        // rather than 12; minutes and seconds are always zero.
        info.onDateSet(null, year, month, day);
        info.onTimeSet(null, hour, 0, 0);
    }
}
