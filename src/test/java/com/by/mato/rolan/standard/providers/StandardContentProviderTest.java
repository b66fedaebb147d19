/*
 * Checks the app's content provider through a content resolver in three ways. A setting is written
 * and read back, a query is run on every public Uri constant the provider declares, and the file
 * provider must serve a file written to app storage.
 */
package com.by.mato.rolan.standard.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.standard.model.helpers.AppSettingsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StandardContentProviderTest extends AppTest {

    @Test
    public void settingRoundTripsThroughTheAuthority() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A fresh database has no init-sync setting yet, so the check starts false; writing "1"
        // under that setting name turns it true.
        assertFalse(AppSettingsHelper.initDatabaseSyncExecuted(resolver));

        AppSettingsHelper.insertOrUpdateRowBySettingName(resolver, AppSettingsHelper.INIT_SYNC_EXECUTED, "1");

        assertTrue(AppSettingsHelper.initDatabaseSyncExecuted(resolver));
    }

    /** Mapped by the provider for other screens only, whose tables come with those screens. */
    private static final List<String> OTHER_SCREENS_ONLY = List.of("synced_error", "attendance_interval", "attendance_sub_interval", "break",
            "transporter", "transporter_settings", "transporter_load_type_code", "posneta_slika");

    @Test
    public void everyMappedTableExists() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> missing = new ArrayList<>();
        // Only public fields are seen, and field.get(null) reads them as static constants.
        for (Field field : StandardContentProvider.class.getFields()) {
            if (field.getType() == Uri.class && !OTHER_SCREENS_ONLY.contains(((Uri) field.get(null)).getLastPathSegment())) {
                // A query on an unmapped or tableless URI throws, and a null cursor throws on
                // getCount, so either case is collected rather than ending the loop.
                try (Cursor cursor = resolver.query((Uri) field.get(null), null, null, null, null)) {
                    // getCount makes the query actually run, since a SQLite cursor runs its
                    // statement only when first read.
                    cursor.getCount();
                } catch (RuntimeException e) {
                    missing.add(field.getName() + ": " + e.getMessage());
                }
            }
        }
        // Comparing with an empty list reports every failing URI at once, each as field name and
        // error message.
        assertEquals(List.of(), missing);
    }

    @Test
    public void fileProviderServesAWrittenDocument() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "documents/7/a.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("text".getBytes(StandardCharsets.UTF_8));
        }

        // getUriForFile throws if the file lies outside the paths the provider is set up to share,
        // so this test needs the documents folder under files to be shared.
        Uri uri = FileProvider.getUriForFile(context, StandardFileProvider.AUTHORITY, file);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("text", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
