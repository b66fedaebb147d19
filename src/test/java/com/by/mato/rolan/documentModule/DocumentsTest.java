/*
 * Drives the task documents screen under Robolectric against a stub server and checks what reaches
 * the user: listed and filtered rows, started viewer intents, error dialogs, files on disk and
 * provider rows. Three of the four tests open the screen through documents(), which logs in, opens
 * the task whose server id is 2 and waits for its two rows. documents() also sets the taskId and
 * controller fields that later steps use. The static helpers task, downloading, readAll and
 * viewerInstalled are also called by the images tests in this package.
 */
package com.by.mato.rolan.documentModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.document.view.DocumentViewActivity;
import com.by.mato.rolan.documentModule.document.view.alertDialogs.DownloadDocumentDialogFragment;
import com.by.mato.rolan.errorLog.model.dataObject.ErrorLogData;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.syncModule.alertDialogs.ServerResponseErrorDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.CompanyServer;

/** A task's documents listed, searched, their URL fetched, downloaded and opened. */
public class DocumentsTest extends AppTest {

    @Test
    public void documentIsListedFoundDownloadedAndOpened() {
        DocumentViewActivity documents = documents();
        ListView list = documents.findViewById(R.id.list_view);
        ((EditText) documents.findViewById(R.id.input_text)).setText("Navodila");
        AppDriver.settle(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals(1, list.getAdapter().getCount());

        // The tap downloads the document first and only then starts the viewer, so started gets a
        // 10 s budget.
        shadowOf(list).performItemClick(0);
        Intent viewer = AppDriver.started(10000);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("com.by.rolan.epro.filepovider", viewer.getData().getAuthority());
        File file = new File(documents.getFilesDir(), "documents/" + taskId + "/Navodila za servis");
        assertTrue(new String(readAll(file), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // The condition never holds, so the full 300 ms is spent and trailing background work can
        // log its errors before the log is read.
        AppDriver.settle(() -> false, 300);
        for (ErrorLogData error : ErrorLogHelper.getErrors(documents.getContentResolver())) {
            // The class name doubles as the failure message, so a logged error from any class
            // whose name starts with "Abstract" fails the test and names it.
            assertFalse(error.getClassName(), error.getClassName().startsWith("Abstract"));
        }

        // Downloaded once: the next tap opens it without the server.
        AppDriver.network(false);
        shadowOf(list).performItemClick(0);
        // The same content URI with the network off holds only if the stored file is reused.
        assertEquals(viewer.getData(), AppDriver.started(5000).getData());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void documentNeedsAConnectionAndAKnownFile() {
        DocumentViewActivity documents = documents();
        ListView list = documents.findViewById(R.id.list_view);
        AppDriver.network(false);
        shadowOf(list).performItemClick(0);
        AppDriver.settle(() -> AppDriver.dialog(documents, ConnectionFailDialogFragment.TAG) != null, 5000);
        assertNotNull(AppDriver.dialog(documents, ConnectionFailDialogFragment.TAG));
        // The network is back on, so in the next case only the server's empty answer can cause an
        // error.
        AppDriver.network(true);

        // The server no longer has the document: its answer is shown, nothing is opened.
        List<Object> onServer = (List<Object>) task(2).get("documents");
        // The stub server's list is emptied in place and refilled in finally, so later tests see
        // their documents even if the wait throws.
        List<Object> kept = new ArrayList<>(onServer);
        onServer.clear();
        try {
            shadowOf(list).performItemClick(1);
            AppDriver.settle(() -> AppDriver.dialog(documents, ServerResponseErrorDialogFragment.TAG) != null, 5000);
        } finally {
            onServer.addAll(kept);
        }
        assertNotNull(AppDriver.dialog(documents, ServerResponseErrorDialogFragment.TAG));
        // With a zero budget, null means no viewer was started.
        assertNull(AppDriver.started(0));
    }

    @Test
    public void aDownloadDialogRestoredWithoutItsDocumentCloses() {
        DocumentViewActivity documents = documents();
        // downloading() returns as soon as the dialog shows, while the download is still in
        // progress.
        shadowOf((ListView) documents.findViewById(R.id.list_view)).performItemClick(0);
        assertTrue(downloading(documents, DownloadDocumentDialogFragment.TAG));

        // Android recreates the screen, as on rotation: the restored dialog has no document to download.
        DocumentViewActivity again = controller.recreate().get();
        // Lets the cut-off download's background work end, so its result meets the recreated
        // screen.
        AppDriver.backgroundDone();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(DownloadDocumentDialogFragment.TAG));
    }

    @Test
    public void downloadedDocumentsAndImagesKeepTheServersModifiedTime() {
        Activity main = AppDriver.login("ana.novak@example.com", "ana123");
        String modified = (String) task(2).get("update_at");
        // The rows with web ids 700 and 800 must both carry the task's update_at string as
        // sync_time, filled by the login sync alone.
        assertEquals(modified, syncTime(main, StandardContentProvider.CONTENT_URI_DOCUMENT, 700));
        assertEquals(modified, syncTime(main, StandardContentProvider.CONTENT_URI_IMAGE, 800));
    }

    private static String syncTime(Activity main, Uri table, int webId) {
        // try-with-resources closes the cursor; moveToFirst fails the test if no row has that web
        // id.
        try (Cursor row = main.getContentResolver().query(table, new String[]{"sync_time"},
                "web_id = ?", new String[]{String.valueOf(webId)}, null)) {
            assertTrue(row.moveToFirst());
            return row.getString(0);
        }
    }

    /**
     * Local id of the task, set by documents() for the file path checks.
     */
    private int taskId;
    /**
     * Kept so a test can recreate the same activity instance.
     */
    private ActivityController<DocumentViewActivity> controller;

    private DocumentViewActivity documents() {
        Activity main = AppDriver.login("ana.novak@example.com", "ana123");
        // Gives the screen's PDF view intent an activity to resolve to.
        viewerInstalled("application/pdf");
        taskId = TaskHelper.getTaskIdByWebId(main.getContentResolver(), 2);
        Intent intent = new Intent(main, DocumentViewActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_name", "Zamenjava olja");
        controller = Robolectric.buildActivity(DocumentViewActivity.class, intent).setup();
        DocumentViewActivity documents = controller.get();
        ListView list = documents.findViewById(R.id.list_view);
        // The adapter is null until the list is built, so it is checked before its count.
        AppDriver.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000);
        assertEquals(2, list.getAdapter().getCount());
        return documents;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> task(int webId) {
        // Returns the live map the stub server holds, so edits to it change later server answers;
        // the id goes through Number so any boxed numeric type matches.
        for (Object task : (List<Object>) CompanyServer.data().get("tasks")) {
            if (((Number) ((Map<String, Object>) task).get("id")).intValue() == webId) return (Map<String, Object>) task;
        }
        throw new IllegalArgumentException("no task " + webId);
    }

    /** Runs the screen's main thread a step at a time until the download dialog shows, while its download still runs. */
    static boolean downloading(FragmentActivity screen, String tag) {
        // A wall-clock bound of 5 s; false means the dialog never showed.
        long end = System.currentTimeMillis() + 5000;
        while (AppDriver.dialog(screen, tag) == null) {
            if (System.currentTimeMillis() > end) return false;
            // Running only one main-thread task per step keeps the looper from also handling the
            // download's completion; when it is idle, yielding lets background threads post work.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.yield();
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return true;
    }

    static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // The checked exception is wrapped so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** A viewer app for the type is installed on the device. */
    static void viewerInstalled(String type) {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // addActivityIfNotPresent keeps repeated calls from re-adding the component; the filter is
        // still added each time.
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents passed to startActivity only match filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        pm.addIntentFilterForActivity(viewer, filter);
    }
}
