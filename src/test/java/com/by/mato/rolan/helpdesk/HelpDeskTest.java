/*
 * Walks through creating a help-desk event. After login and a periodic sync, a location fix is
 * handed to the fused provider. DodajHelpDesk is launched, and its confirm item is tried once with
 * the fields empty and once with both text fields filled and an employee picked. The stored row is
 * then read back through the content provider, and HelpDeskActivity is opened for local id 1 to
 * check the text it shows. value returns the first matching column as a string, or null when no
 * row matches.
 */
package com.by.mato.rolan.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.SyncAdapterTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A help-desk event (DodajHelpDesk) is written and shown (HelpDeskActivity). */
public class HelpDeskTest extends AppTest {

    @Test
    public void eventIsSavedAndShownWithItsStatusAndIssuer() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        SyncAdapterTest.periodicSync();
        Location fix = new Location("fused");
        fix.setLatitude(46.0569);
        fix.setLongitude(14.5058);
        // The fix goes straight to the provider's success callback, so the event has a current
        // location when it is saved.
        FusedLocationProvider.getFusedLocationProvider().onSuccess(fix);
        DodajHelpDesk add = AppDriver.launch(DodajHelpDesk.class, new Intent());
        shadowOf(add).clickMenuItem(R.id.potrdi_hp);
        // With both fields empty, the confirm item does not finish the activity, and a toast names
        // the missing field.
        assertEquals("OPIS_ZAHTEVE je obvezno polje!", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.editText1)).setText("Kompresor ne dela");
        ((EditText) add.findViewById(R.id.editText2)).setText("Kovinar d.o.o.");
        // The event goes to one of the company's employees, picked from a list of them.
        add.findViewById(R.id.za_koga_spinner).performClick();
        // The picker opens as a dialog; populateItems makes the ListView build its child views, so
        // that getChildAt below has rows to read.
        ListView employees = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        shadowOf(employees).populateItems();
        String names = AppDriver.texts(employees);
        // In a picker row, first and last name sit on separate lines, while the field filled by
        // the pick joins them with a space.
        assertTrue(names, names.contains("Luka\nHorvat"));
        // Every row whose text matches is clicked; with a single matching employee that is exactly
        // one click.
        for (int i = 0; i < employees.getChildCount(); i++) {
            if (AppDriver.texts(employees.getChildAt(i)).contains("Luka\nHorvat")) {
                shadowOf(employees).performItemClick(i);
            }
        }
        assertEquals("Luka Horvat", ((EditText) add.findViewById(R.id.za_koga_spinner)).getText().toString());
        shadowOf(add).clickMenuItem(R.id.potrdi_hp);
        // A finishing activity shows that the filled form was accepted.
        assertTrue(add.isFinishing());
        // The picked employee is saved by their local id, as the issuer is.
        assertEquals(value(StandardContentProvider.CONTENT_URI_EMPLOYEE, "id", "first_name=? AND last_name=?", "Luka", "Horvat"),
                value(StandardContentProvider.CONTENT_URI_HELP_DESK, "za_oseba_id", "id=?", "1"));

        HelpDeskActivity event = AppDriver.launch(HelpDeskActivity.class, new Intent().putExtra("id", "1"));
        AppDriver.settle(() -> true, 0);
        String texts = AppDriver.texts(event.getWindow().getDecorView());
        // The expected text lists the description, the customer, a status and the issuer in screen
        // order, each followed by a newline.
        assertTrue(texts, texts.contains("Kompresor ne dela\nKovinar d.o.o.\nOdprto\nAna Novak\n"));
    }

    /** A column of the first local row that matches. */
    private static String value(Uri table, String column, String where, String... args) {
        // try-with-resources closes the cursor, and moveToFirst returning false yields null
        // instead of a value.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, new String[]{column}, where, args, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
