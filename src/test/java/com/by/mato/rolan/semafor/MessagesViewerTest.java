/*
 * Pushes two messages through the messaging service's receive handler, then checks them both in
 * the provider's messages table and in the list screen opened from the main screen. Opening one
 * row must show it in a dialog and set its readed column to "1". A ticked row must keep its tick
 * through a search filter. After the delete question is confirmed, that row must get is_deleted
 * "1" and leave the list. value reads the stored columns that each step asserts on.
 */
package com.by.mato.rolan.semafor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.MainScreenTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.firebaseCloudMessaging.FirebaseCloudMessagingService;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Messages from the office, read and deleted in MessagesViewer. */
public class MessagesViewerTest extends MainScreenTest {

    /** The office sends a message; it arrives as a push. */
    private static void push(String id, String title, String text) {
        // A fresh service is built and created for each push; the data map carries the message
        // fields the handler stores, and the second argument is the send time.
        Robolectric.buildService(FirebaseCloudMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                Map.of("updateType", "1000", "web_id", id, "sender", "Pisarna", "title", title, "message", text,
                        "message_html", "<p>" + text + "</p>"), System.currentTimeMillis()));
    }

    private static String value(FragmentActivity activity, String column, String title) {
        try (Cursor cursor = activity.getContentResolver().query(StandardContentProvider.CONTENT_URI_MESSAGES,
                new String[]{column}, "title=?", new String[]{title}, null)) {
            // Only the first matching row is read; null means no message with that title is stored
            // yet, which the waits below poll for.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void messagesAreReadAndDeleted() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        push("1", "Sestanek", "Jutri ob 7h sestanek v pisarni.");
        // A newly stored message is unread, so the wait of up to 5000 ms ends once the row exists
        // with readed "0".
        assertTrue(AppDriver.settle(() -> "0".equals(value(main, "readed", "Sestanek")), 5000));
        push("2", "Malica", "Malica danes ob 11h.");
        assertTrue(AppDriver.settle(() -> value(main, "id", "Malica") != null, 5000));

        main.findViewById(R.id.center_fragment).performClick();
        // The click starts the messages screen by intent; the intent started within 1000 ms is
        // launched here as its own activity.
        FragmentActivity messages = (FragmentActivity) AppDriver.launch(AppDriver.started(1000));
        ListView list = messages.findViewById(R.id.listView1);
        // The list has no child views until its items are populated, so every count below follows
        // a populateItems call.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertTrue(AppDriver.texts(list).contains("Sestanek"));

        // Reading a message opens it and marks it read.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("Sestanek")) {
                // Rows are matched by their text rather than by position, since the list order is
                // not asserted.
                shadowOf(list).performItemClick(i);
            }
        }
        AppDriver.settle(() -> true, 0);
        AlertDialog read = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sestanek", ((TextView) read.findViewById(R.id.textView1)).getText().toString());
        assertEquals("1", value(messages, "readed", "Sestanek"));

        // Ticking a message and deleting it, after the question.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("Malica")) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.checkBox1)).setChecked(true);
            }
        }
        // The tick stays when a search draws the rows again.
        ((EditText) messages.findViewById(R.id.inputSearch)).setText("Mal");
        // The filter may apply later, so the rows are rebuilt on each poll until only the one row
        // for "Malica" remains.
        assertTrue(AppDriver.settle(() -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == 1;
        }, 3000));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
        ((EditText) messages.findViewById(R.id.inputSearch)).setText("");
        AppDriver.settle(() -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == 2;
        }, 3000);
        shadowOf(messages).clickMenuItem(R.id.delete_message);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(() -> true, 0);
        // The deleted row stays in the table with is_deleted "1", which is why value can still
        // find it.
        assertEquals("1", value(messages, "is_deleted", "Malica"));
        shadowOf(list).populateItems();
        assertEquals(1, list.getChildCount());
        // The row that is left is "Sestanek", which was never ticked.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
    }
}
