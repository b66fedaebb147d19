/*
 * Drives the task images screen under Robolectric, acting as the camera app, the gallery app and
 * the system sync manager. images() logs in and opens the task with server id 2, whose list starts
 * with one existing photo in row 0. takePhoto and the gallery test add row 1 by returning a JPEG
 * through the screen's activity result between a stop and a restart. Comments go through a
 * long-press menu, a separate comment screen and add/edit and delete dialogs. Uploads are checked
 * by running SyncService as the system would and reading the stub server's image list, which
 * keep() copies before each test and restore() puts back after it.
 */
package com.by.mato.rolan.documentModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.by.mato.rolan.documentModule.DocumentsTest.task;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.accounts.Account;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.document.model.helpers.DocumentHelper;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.documentModule.image.view.ImageViewActivity;
import com.by.mato.rolan.helpers.TaskHelper;

import com.by.mato.rolan.documentModule.image.view.alertDialogs.AddEditCommentDialogFragment;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.ImageLongClickMenuDialogFragment;
import com.by.mato.rolan.syncModule.SyncService;

import com.by.mato.rolan.documentModule.image.view.alertDialogs.DeleteCommentDialogFragment;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.DeleteImageDialogFragment;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.DownloadImageDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** A task's photos taken or picked, geotagged, scaled, thumbnailed, commented, deleted and uploaded. */
public class ImagesTest extends AppTest {

    /**
     * Local id of the task, set by images() and reused by reopen().
     */
    private int taskId;
    /**
     * Replaced by each reopen(), so lifecycle calls act on the newest screen.
     */
    private ActivityController<ImageViewActivity> controller;

    @Test
    public void photoIsTakenGeotaggedScaledAndThumbnailed() throws Exception {
        ImageViewActivity images = images();
        // takePhoto returns only once the new row has a thumbnail, a location and a size under
        // 500000 bytes.
        ImageData photo = takePhoto(images);
        // EXIF GPS latitude is degrees, minutes, seconds as rationals: 46/1,3/1,0/1 gives 46 +
        // 3/60 = 46.05.
        assertEquals(46.05, photo.getLocation().getLatitude(), 0.001);
        BufferedImage scaled = ImageIO.read(new File(photo.getPath()));
        // The 4000 by 3000 capture is stored 2000 wide.
        assertEquals(2000, scaled.getWidth());
        // The recorded size is that of the scaled file on disk, not of the camera's original.
        assertEquals(new File(photo.getPath()).length(), photo.getSize().longValue());
        assertEquals(500, ImageIO.read(new ByteArrayInputStream(photo.getImage())).getWidth());
        ListView list = images.findViewById(R.id.list_view);
        // The existing row plus the new photo.
        AppDriver.settle(() -> list.getAdapter().getCount() == 2, 3000);
        assertEquals(2, list.getAdapter().getCount());

        // A cancelled capture leaves neither a file nor a row.
        images.findViewById(R.id.capture_image).performClick();
        ShadowActivity.IntentForResult camera = cameraStarted(images);
        // Stopping before the result and restarting after it mirrors coming back from another app,
        // so the result arrives as it would on a device.
        controller.pause().stop();
        shadowOf(images).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        AppDriver.settle(() -> ImageHelper.getAttachedImagesByTaskId(images.getContentResolver(), taskId).size() == 2, 5000);
        assertEquals(2, ImageHelper.getAttachedImagesByTaskId(images.getContentResolver(), taskId).size());
        // Only the kept photo's file remains in its folder, so the file set up for the cancelled
        // capture is gone.
        assertEquals(1, new File(photo.getPath()).getParentFile().list().length);
    }

    @Test
    public void photoIsPickedFromTheGallery() throws Exception {
        ImageViewActivity images = images();
        installed(Intent.ACTION_PICK, "image/*");
        images.findViewById(R.id.open_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(images).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // 1200 by 900 with no EXIF, written into Gallery.file through openFile.
        photo(picked, 1200, 900, null);
        controller.pause().stop();
        shadowOf(images).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        controller.restart().resume();

        ListView list = images.findViewById(R.id.list_view);
        // The count alone is not enough: the copy is done only once row 1 has its thumbnail.
        AppDriver.settle(() -> list.getAdapter().getCount() == 2
                && ImageHelper.getAttachedImagesByTaskId(images.getContentResolver(), taskId).get(1).getImage() != null, 10000);
        ImageData copy = ImageHelper.getAttachedImagesByTaskId(images.getContentResolver(), taskId).get(1);
        // The provider reports "IMG_0007.jpg"; the stored copy is expected to be named with a
        // .jpeg extension.
        assertEquals("IMG_0007.jpeg", copy.getName());
        // At 1200 wide, below the 2000 that captured photos are scaled to, the copy keeps its
        // width.
        assertEquals(1200, ImageIO.read(new File(copy.getPath())).getWidth());
        // The gallery's own file is expected to be removed once copied.
        assertTrue(!Gallery.file.exists());
    }

    /** The gallery app's provider of the picked photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can reach the file made by the provider instance Robolectric creates.
         */
        static File file;

        @Override
        public boolean onCreate() {
            try {
                file = File.createTempFile("IMG_0007", ".jpg");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query gets the same single row, with the display name and file path, whatever
            // projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{"IMG_0007.jpg", file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the one temp file.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes through insert, delete and update change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void photoIsCommentedUploadedAndDeleted() throws Exception {
        ImageViewActivity images = images();
        takePhoto(images);
        ListView list = images.findViewById(R.id.list_view);
        AppDriver.settle(() -> list.getAdapter().getCount() == 2, 5000);
        FragmentActivity comment = comment(images, 1);
        save(comment, "Pusca olje");
        // Leaving the screen uploads the photo with its comment.
        controller.pause().stop().destroy();
        hostSyncs();
        // Index 1 on the server is the uploaded photo, after the task's existing image.
        Map<String, Object> uploaded = serverImages().get(1);
        assertEquals("Pusca olje", uploaded.get("comment"));
        assertEquals(10L, ((Number) uploaded.get("user_id")).longValue());
        // The MIME decoder accepts line breaks in the Base64 data; width 2000 shows the scaled
        // photo was sent, not the 500-wide thumbnail.
        assertTrue(ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode((String) uploaded.get("data")))).getWidth() == 2000);

        // Deleted by its owner: the server is told on the next upload.
        ImageViewActivity again = reopen();
        // Item 1 of the photo's two-item menu deletes it; item 0 opens the comment screen, as
        // comment() uses.
        ListView own = menu(again, 1);
        shadowOf(own).performItemClick(1);
        AppDriver.settle(() -> AppDriver.dialog(again, DeleteImageDialogFragment.TAG) != null, 3000);
        AppDriver.click(AppDriver.dialog(again, DeleteImageDialogFragment.TAG), R.id.positive_btn);
        ListView rows = again.findViewById(R.id.list_view);
        AppDriver.settle(() -> rows.getAdapter().getCount() == 1, 5000);
        assertEquals(1, rows.getAdapter().getCount());
        controller.pause().stop().destroy();
        hostSyncs();
        // The server keeps the row at index 1 and marks it with deleted equal to 1.
        assertEquals(1, ((Number) serverImages().get(1).get("deleted")).intValue());
    }

    @Test
    public void commentIsAddedEditedAndDeleted() throws Exception {
        ImageViewActivity images = images();
        takePhoto(images);
        FragmentActivity comment = comment(images, 1);
        save(comment, "Pusca olje");
        // The delete button is shown only once the photo has a comment.
        View delete = comment.findViewById(R.id.delete_btn);
        AppDriver.settle(() -> delete.getVisibility() == View.VISIBLE, 3000);

        comment.findViewById(R.id.edit_btn).performClick();
        AppDriver.settle(() -> AppDriver.dialog(comment, AddEditCommentDialogFragment.TAG) != null, 3000);
        // The edit dialog must open prefilled with the saved comment.
        EditText text = AppDriver.dialog(comment, AddEditCommentDialogFragment.TAG).getDialog().findViewById(R.id.input_text);
        assertEquals("Pusca olje", text.getText().toString());
        save(comment, "Pusca olje na filtru");
        // photo() reads row 1 from the provider again, so it sees the saved text.
        assertEquals("Pusca olje na filtru", photo(images).getComment());

        delete.performClick();
        AppDriver.settle(() -> AppDriver.dialog(comment, DeleteCommentDialogFragment.TAG) != null, 3000);
        AppDriver.click(AppDriver.dialog(comment, DeleteCommentDialogFragment.TAG), R.id.positive_btn);
        // Both the row and the button must change before the assertions run.
        AppDriver.settle(() -> photo(images).getComment() == null && delete.getVisibility() != View.VISIBLE, 5000);
        assertNull(photo(images).getComment());
        assertTrue(delete.getVisibility() != View.VISIBLE);
    }

    private ImageData photo(Activity images) {
        // Row 1 is the photo added by the test; row 0 is the task's existing image.
        return ImageHelper.getAttachedImagesByTaskId(images.getContentResolver(), taskId).get(1);
    }

    /** The comment screen of a row, from its long-press menu. */
    private static FragmentActivity comment(ImageViewActivity images, int row) {
        // The test's own photo has two menu items, unlike the one-item menu of row 0.
        ListView menu = menu(images, row);
        assertEquals(2, menu.getAdapter().getCount());
        shadowOf(menu).performItemClick(0);
        return (FragmentActivity) AppDriver.next(images, 5000);
    }

    /** Types the comment into the add/edit dialog and saves it. */
    private void save(FragmentActivity comment, String text) {
        // On the first save the dialog opens by itself on the comment screen; on later ones it is
        // opened through edit_btn.
        AppDriver.settle(() -> AppDriver.dialog(comment, AddEditCommentDialogFragment.TAG) != null, 3000);
        DialogFragment edit = AppDriver.dialog(comment, AddEditCommentDialogFragment.TAG);
        ((EditText) edit.getDialog().findViewById(R.id.input_text)).setText(text);
        AppDriver.click(edit, R.id.positive_btn);
        // photo() only needs a content resolver, so the comment screen serves; this waits until
        // the text is in row 1.
        AppDriver.settle(() -> text.equals(photo(comment).getComment()), 5000);
    }

    @Test
    public void othersPhotoOffersOnlyACommentAndIsDownloadedToOpen() throws Exception {
        ImageViewActivity images = images();
        // The existing photo's menu offers a single item.
        assertEquals(1, menu(images, 0).getAdapter().getCount());
        DocumentsTest.viewerInstalled("image/jpeg");
        shadowOf((ListView) images.findViewById(R.id.list_view)).performItemClick(0);
        Intent viewer = AppDriver.started(10000);
        assertEquals("image/jpeg", viewer.getType());
        assertEquals("com.by.rolan.epro.filepovider", viewer.getData().getAuthority());
        ImageData image = ImageHelper.getAttachedImagesByTaskId(images.getContentResolver(), taskId).get(0);
        // Opening it first downloads the file; its height of 120 comes from the server's image.
        assertTrue(image.isDownloaded());
        assertEquals(120, ImageIO.read(new File(image.getPath())).getHeight());
        // Opening it dates the image, not a document.
        for (DocumetData document : DocumentHelper.getAttachedDocumentsByTaskId(images.getContentResolver(), taskId)) {
            // No document of the task gets an accessed time.
            assertNull(document.getAccessed());
        }
    }

    @Test
    public void aDownloadDialogRestoredWithoutItsImageCloses() {
        ImageViewActivity images = images();
        DocumentsTest.viewerInstalled("image/jpeg");
        shadowOf((ListView) images.findViewById(R.id.list_view)).performItemClick(0);
        // As in the documents test: the dialog shows while the download still runs.
        assertTrue(DocumentsTest.downloading(images, DownloadImageDialogFragment.TAG));

        // Android recreates the screen, as on rotation: the restored dialog has no image to download.
        ImageViewActivity again = controller.recreate().get();
        AppDriver.backgroundDone();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(DownloadImageDialogFragment.TAG));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverImages() {
        // The live list held by the stub server, so clearing or adding to it changes what the
        // server serves.
        return (List<Map<String, Object>>) task(2).get("images");
    }

    private List<Map<String, Object>> onServer;

    @Before
    public void keep() {
        // The list is copied, not referenced, so restore() can refill the server's list in place
        // with the original entries in order.
        onServer = new ArrayList<>(serverImages());
    }

    @After
    public void restore() {
        serverImages().clear();
        serverImages().addAll(onServer);
    }

    /** The long-press menu of a row. */
    private static ListView menu(ImageViewActivity images, int row) {
        ListView list = images.findViewById(R.id.list_view);
        // The listener is called directly with the row's child view, with the row index as both
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        AppDriver.settle(() -> AppDriver.dialog(images, ImageLongClickMenuDialogFragment.TAG) != null, 3000);
        // The menu's items are in a list view inside the dialog.
        return AppDriver.dialog(images, ImageLongClickMenuDialogFragment.TAG).getDialog().findViewById(R.id.list_view);
    }

    private ImageData takePhoto(ImageViewActivity images) throws Exception {
        // With the permission granted, the click starts the capture instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        installed(MediaStore.ACTION_IMAGE_CAPTURE, null);
        images.findViewById(R.id.capture_image).performClick();
        ShadowActivity.IntentForResult camera = cameraStarted(images);
        // The screen names the output file in EXTRA_OUTPUT; a 4000 by 3000 JPEG with a latitude is
        // written there.
        photo(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 4000, 3000, "46/1,3/1,0/1");
        controller.pause().stop();
        shadowOf(images).receiveResult(camera.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        @SuppressWarnings("unchecked")
        List<ImageData>[] rows = new List[1];
        ListView list = images.findViewById(R.id.list_view);
        // The checks run in order, and rows[0] is assigned by the second one before the later ones
        // read it; they pass once the thumbnail, location and scaled size are all in place.
        AppDriver.settle(() -> list.getAdapter().getCount() == 2
                && (rows[0] = ImageHelper.getAttachedImagesByTaskId(images.getContentResolver(), taskId)).size() == 2
                && rows[0].get(1).getImage() != null && rows[0].get(1).getLocation() != null && rows[0].get(1).getSize() < 500000, 15000);
        return rows[0].get(1);
    }

    private static ShadowActivity.IntentForResult cameraStarted(Activity images) {
        ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes the intent it returns, so the captured one is
        // kept in the array.
        AppDriver.settle(() -> (camera[0] = shadowOf(images).getNextStartedActivityForResult()) != null, 5000);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera[0].intent.getAction());
        return camera[0];
    }

    /** Android hands the sync that the app requested to the app's sync adapter, and waits for it. */
    static void hostSyncs() throws Exception {
        // Account and authority must match those the sync was requested with, as the status lookup
        // is keyed by both.
        Account account = new Account("ePRO", "com.by.rolan.epro");
        String authority = "com.by.rolan.epro.contentprovider";
        Bundle extras = ShadowContentResolver.getStatus(account, authority).syncExtras;
        // The sync manager, a system process, is the caller.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // Runs the app's sync service in place of the system's binding.
        SyncService service = Robolectric.setupService(SyncService.class);
        boolean[] finished = new boolean[1];
        // Starts the sync through the adapter's binder interface, as the system does; onFinished
        // sets the flag polled below.
        ISyncAdapter.Stub.asInterface(service.onBind(new Intent())).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished[0] = true;
            }
        }, authority, account, extras);
        // Reset so later calls are not seen as coming from the system.
        ShadowBinder.reset();
        assertTrue(AppDriver.settle(() -> finished[0], 20000));
    }

    private ImageViewActivity images() {
        Activity main = AppDriver.login("ana.novak@example.com", "ana123");
        taskId = TaskHelper.getTaskIdByWebId(main.getContentResolver(), 2);
        // reopen() is also used alone to open the screen again for the same task.
        return reopen();
    }

    private ImageViewActivity reopen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_name", "Zamenjava olja");
        controller = Robolectric.buildActivity(ImageViewActivity.class, intent).setup();
        ImageViewActivity images = controller.get();
        ListView list = images.findViewById(R.id.list_view);
        // At least the existing row must be loaded before the screen is used.
        AppDriver.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        // Each call removes the intent it returns, so the loop stops once the queue is empty.
        while (shadowOf(images).getNextStartedActivityForResult() != null) {
            // Only what this screen starts from now on.
        }
        return images;
    }

    /** The camera app: writes a JPEG of the given size, with a GPS latitude in its EXIF, to the output URI. */
    static void photo(Uri output, int width, int height, String latitude) throws Exception {
        // A solid orange image of the given size, encoded by ImageIO before any EXIF is added.
        File file = File.createTempFile("photo", ".jpg");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        if (latitude != null) {
            // Latitude and a fixed longitude of 14 degrees 30 minutes are written as rationals
            // with N and E hemisphere refs, plus a GPS date and time, then saved to the file.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "14/1,30/1,0/1");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
            exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, "2024:05:06");
            exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, "07:08:09");
            exif.saveAttributes();
        }
        // Writing through the content resolver reaches whichever provider owns the URI: the one
        // behind the camera's output URI or Gallery.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(file.toPath()));
        }
    }

    /** An app that handles the action (and type) is installed. */
    static void installed(String action, String type) throws Exception {
        // The action's hash code gives each action its own class name, so the camera and picker
        // apps get separate components.
        ComponentName app = new ComponentName("org.example.app", "org.example.app." + action.hashCode());
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // With no type, the filter matches intents that carry no data type, such as the capture
        // intent.
        if (type != null) filter.addDataType(type);
        pm.addIntentFilterForActivity(app, filter);
    }
}
