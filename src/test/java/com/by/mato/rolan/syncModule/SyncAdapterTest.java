/*
 * Tests the app's sync account, its authenticator service and its sync adapter by playing the sync
 * framework's part under Robolectric. Tests log in, then change the server data held by
 * CompanyServer or act in the UI. They then call sync, which binds SyncService, starts a sync as
 * the system uid, waits for onFinished and returns the broadcasts sent during the run. Results are
 * read back in four ways: from local rows by web id (value), from the server lists (server, list,
 * last), from the error log (errors) and from the filtered broadcast actions (assertActions).
 * Several tests replay exactly the job the app last requested by reading that request's stored
 * extras.
 */
package com.by.mato.rolan.syncModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.LocationHost;
import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.view.alertDialogs.DailyTaskLongClickMenuDialogFragment;
import com.by.mato.rolan.dataObjects.SyncLockSingleton;
import com.by.mato.rolan.documentModule.image.view.ImageViewActivity;
import com.by.mato.rolan.errorLog.model.dataObject.ErrorLogData;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.startUp.view.LogoActivity;
import com.by.mato.rolan.syncModule.enums.SyncJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.CompanyServer;

/** The sync account with its authenticator, and the sync adapter as the sync framework runs it. */
public class SyncAdapterTest extends AppTest {

    /**
     * Authority under which the account's sync settings and the app's requested syncs are looked
     * up.
     */
    private static final String AUTHORITY = "com.by.rolan.epro.contentprovider";
    /**
     * Common prefix of the dashboard broadcast actions. assertActions keeps every intent whose
     * action starts with it.
     */
    private static final String ACTION = "com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.";

    @Test
    public void syncAccountIsSetUpAndItsAuthenticatorAnswers() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        Application app = RuntimeEnvironment.getApplication();
        AccountManager accounts = AccountManager.get(app);
        // First account of the app's type. Logging in is expected to have created it with this
        // name and the user's email as user data.
        Account account = accounts.getAccountsByType("com.by.rolan.epro")[0];
        assertEquals("ePRO", account.name);
        assertEquals("ana.novak@example.com", accounts.getUserData(account, "email"));
        // Logging in must leave the authority syncable (1), with automatic sync on and one
        // periodic sync every 30 * 60 = 1800 seconds.
        assertEquals(1, ContentResolver.getIsSyncable(account, AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(account, AUTHORITY));
        assertEquals(30 * 60, ContentResolver.getPeriodicSyncs(account, AUTHORITY).get(0).period);

        // The account manager binds the authenticator service and asks it for the bearer token.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(AuthenticatorService.class)
                .create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // With no stored token, the authenticator answers ERROR_CODE_BAD_AUTHENTICATION. After
        // setAuthToken, it returns the stored value.
        assertEquals(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, authToken(authenticator, account).getInt(AccountManager.KEY_ERROR_CODE));
        accounts.setAuthToken(account, "bearer", "token-1");
        assertEquals("token-1", authToken(authenticator, account).getString(AccountManager.KEY_AUTHTOKEN));
    }

    /**
     * Keeps only the bundle passed to onResult. The one-element array lets the anonymous class
     * write it, and null is returned if the authenticator answers through onError or after the
     * call has returned.
     */
    private static Bundle authToken(IAccountAuthenticator authenticator, Account account) throws Exception {
        Bundle[] answer = new Bundle[1];
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int code, String message) {
            }
        }, account, "bearer", new Bundle());
        return answer[0];
    }

    @Test
    public void fullSyncBringsTheServersChangesAndShowsItsProgress() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        // Each server change is stamped with later(), so the download sees it as newer than the
        // last sync.
        server("employees", 21).put("ime", "Lukas");
        server("employees", 21).put("update_at", later());
        list("priorities").add(map("id", 4, "title", "Nujna", "update_at", later()));
        // A new activity on task 3 for employee 10, planned for today from 12:00 to 13:00.
        list("activities").add(map("id", 510, "task", 3, "employee", 10, "title", "Odvoz zemlje", "from_date", today("12:00"),
                "to_date", today("13:00"), "order", 3, "planned_hours", "1", "status", 2, "update_at", later()));

        List<Intent> broadcasts = sync(SyncJob.FULL_DB_SYNC);

        // Each value is read from the local row whose web_id equals the server id.
        assertEquals("Lukas", value(StandardContentProvider.CONTENT_URI_EMPLOYEE, "first_name", 21));
        assertEquals("Nujna", value(StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, "text", 4));
        assertEquals("Odvoz zemlje", value(StandardContentProvider.CONTENT_URI_ACTIVITY, "name", 510));
        List<Integer> progress = new ArrayList<>();
        // Progress broadcasts are picked by their action suffix and their int extra is collected.
        // A full sync must report steps 1 to 8, in order.
        for (Intent intent : broadcasts) {
            if (intent.getAction().endsWith("PUBLISH_PROGRESS")) {
                progress.add(intent.getIntExtra("com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.PUBLISH_PROGRESS", 0));
            }
        }
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), progress);
        // Only the tracked actions are compared, in the order they were sent, including
        // NAVIGATE_TO_DASHBOARD between showing and hiding the dialog.
        assertActions(broadcasts, ACTION + "REFRESH_SYNC_LOCK_ICON", ACTION + "SHOW_SYNC_DIALOG",
                "com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.NAVIGATE_TO_DASHBOARD", ACTION + "HIDE_SYNC_DIALOG",
                ACTION + "REFRESH_DAILY_TASKS_LIST", ACTION + "REFRESH_SYNC_LOCK_ICON");
        // An empty error log shows that no request failed during the full sync.
        assertEquals(List.of(), errors());
    }

    @Test
    public void activitySyncBringsChangedActivities() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        server("activities", 501).put("title", "Izkop jarka - sever");
        server("activities", 501).put("update_at", later());

        List<Intent> broadcasts = sync(SyncJob.ACTIVITY_SYNC);

        assertEquals("Izkop jarka - sever", value(StandardContentProvider.CONTENT_URI_ACTIVITY, "name", 501));
        // Unlike the full sync, an activity sync sends UPDATE_WORK_INTERVAL_FRAGMENT after the
        // list refresh and before the dialog is hidden.
        assertActions(broadcasts, ACTION + "REFRESH_SYNC_LOCK_ICON", ACTION + "SHOW_SYNC_DIALOG", ACTION + "REFRESH_DAILY_TASKS_LIST",
                "com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT",
                ACTION + "HIDE_SYNC_DIALOG", ACTION + "REFRESH_SYNC_LOCK_ICON");
    }

    @Test
    @Config(shadows = {LocationHost.Settings.class, LocationHost.Fused.class})
    public void workIntervalSyncUploadsAClockInAndBringsItsClockOut() throws Exception {
        Activity main = AppDriver.login("ana.novak@example.com", "ana123");
        // The location shadows in the Config and these permissions let the clock-in read the fix
        // set by LocationHost.fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.pressRow(main.findViewById(R.id.list_view), "Izkop jarka - 1. del", true);
        LocationHost.fix(46.0569, 14.5058, 12);
        // The row press and the fix must lead the app to request a WORK_INTERVAL_SYNC. The test
        // waits for that request before replaying it.
        assertTrue(AppDriver.settle(() -> requested() == SyncJob.WORK_INTERVAL_SYNC.getValue(), 10000));

        // Replays the sync with exactly the extras the app requested.
        sync(AccountHelper.getAccount(), ShadowContentResolver.getStatus(AccountHelper.getAccount(), AUTHORITY).syncExtras);

        Map<String, Object> interval = last(list("work_intervals"));
        assertEquals(10L, ((Number) interval.get("employee")).longValue());
        // gps_start joins latitude and longitude from the fix above with a semicolon.
        assertEquals("46.0569;14.5058", interval.get("gps_start"));
        // The server's id becomes the local row's web_id, so the uploaded interval can be found
        // locally and must be marked synced.
        int webId = ((Number) interval.get("id")).intValue();
        assertEquals("1", value(StandardContentProvider.CONTENT_URI_WORK_INTERVAL, "is_synced", webId));
        // Only the date part, the first ten characters, of the activity's from_date_dejansko is
        // compared with today.
        assertEquals(LocalDate.now().toString(), ((String) server("activities", 501).get("from_date_dejansko")).substring(0, 10));

        // Clocked out on the server (by the supervisor): the next sync clocks the activity out.
        interval.put("stop", later());
        // The server row is given a stop time and stop_by directly. The following work interval
        // sync must copy that stop time into the activity's clock_out_time.
        interval.put("stop_by", 2);
        sync(SyncJob.WORK_INTERVAL_SYNC);
        assertEquals(interval.get("stop"), value(StandardContentProvider.CONTENT_URI_ACTIVITY, "clock_out_time", 501));
        assertEquals(List.of(), errors());
    }

    @Test
    public void taskSyncsUploadTheStatusSetOnTheDashboard() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        AppDriver.pressRow(main.findViewById(R.id.list_view), "Izkop jarka - 1. del", false);
        // The right status button in the task dialog must lead to a TASK_SYNC request, after which
        // the server's task 3 holds FINISHED.
        AppDriver.click(AppDriver.dialog(main, DailyTaskLongClickMenuDialogFragment.TAG), R.id.status_button_right);
        assertTrue(AppDriver.settle(() -> requested() == SyncJob.TASK_SYNC.getValue(), 5000));

        List<Intent> broadcasts = sync(AccountHelper.getAccount(), ShadowContentResolver.getStatus(AccountHelper.getAccount(), AUTHORITY).syncExtras);
        assertEquals(StandardStatus.FINISHED.getValue(), ((Number) server("tasks", 3).get("status")).intValue());
        // The local task row must be marked synced once the server accepted the status.
        assertEquals("1", value(StandardContentProvider.CONTENT_URI_TASK, "is_synced", 3));
        assertActions(broadcasts, ACTION + "REFRESH_SYNC_LOCK_ICON", ACTION + "SHOW_SYNC_DIALOG", ACTION + "REFRESH_DAILY_TASKS_LIST",
                ACTION + "HIDE_SYNC_DIALOG", ACTION + "REFRESH_SYNC_LOCK_ICON");

        // A service task's package sync (13) uploads the same way.
        AppDriver.click(AppDriver.dialog(main, DailyTaskLongClickMenuDialogFragment.TAG), R.id.status_button_left);
        // The left button's status is expected on the server as IN_PROGRESS after this sync.
        sync(SyncJob.SERVICE_TASK_PACKAGE_SYNC);
        assertEquals(StandardStatus.IN_PROGRESS.getValue(), ((Number) server("tasks", 3).get("status")).intValue());
    }

    @Test
    public void mechanicalReportSyncBringsAChangedReport() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        // The first sync downloads the reports, so the later server change reaches an existing
        // local row as an update.
        sync(SyncJob.MECHANICAL_REPORT_SYNC);
        server("mechanical_reports", 400).put("comment", "Menjava zob");
        server("mechanical_reports", 400).put("update_at", later());

        sync(SyncJob.MECHANICAL_REPORT_SYNC);

        assertEquals("Menjava zob", value(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT, "comment", 400));
        assertEquals(List.of(), errors());
    }

    @Test
    public void imageUploadSendsAPhotoTakenForATask() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The phone's camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the capture intent find an activity
        // to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // Passes the task's local id, read from its row by web id 3. parseInt throws if that row
        // is missing.
        Intent open = new Intent(app, ImageViewActivity.class).putExtra("task_id", Integer.parseInt(value(StandardContentProvider.CONTENT_URI_TASK, "id", 3)))
                .putExtra("task_name", "Izkop jarka");
        ActivityController<ImageViewActivity> screen = Robolectric.buildActivity(ImageViewActivity.class, open).setup();
        screen.get().findViewById(R.id.capture_image).performClick();
        Intent[] capture = new Intent[1];
        // capture keeps the intent returned by AppDriver.started through a one-element array,
        // because the lambda can only use effectively final locals.
        assertTrue(AppDriver.settle(() -> (capture[0] = AppDriver.started(0)) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture[0].getAction()), 5000));
        // The camera writes its photo through the app's file provider.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // Acting as the camera, writes a 640 x 480 JPEG at quality 90 to the EXTRA_OUTPUT uri
        // taken from the capture intent.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) capture[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK for the capture intent must lead the app to request UPLOAD_IMAGES,
        // which is checked once the screen is torn down.
        shadowOf(screen.get()).receiveResult(capture[0], Activity.RESULT_OK, null);
        AppDriver.settle(() -> false, 500);
        screen.pause().stop().destroy();
        assertEquals(SyncJob.UPLOAD_IMAGES.getValue(), requested());

        sync(AccountHelper.getAccount(), ShadowContentResolver.getStatus(AccountHelper.getAccount(), AUTHORITY).syncExtras);

        // The last entry in task 3's images list on the server is the photo just sent. Its web_id
        // finds the local image row, which must be marked synced.
        Map<String, Object> uploaded = last(maps(server("tasks", 3).get("images")));
        assertNotNull(uploaded.get("data"));
        assertEquals("1", value(StandardContentProvider.CONTENT_URI_IMAGE, "is_synced", ((Number) uploaded.get("web_id")).intValue()));
        assertEquals(List.of(), errors());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        return (List<Map<String, Object>>) list;
    }

    @Test
    public void deviceOnlineStatusReachesTheServer() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        List<Intent> broadcasts = sync(SyncJob.CHECK_DEVICE_ONLINE_STATUS);
        assertNotNull(server("users", 10).get("last_seen"));
        // An online-status check broadcasts nothing but the two lock icon refreshes.
        assertActions(broadcasts, ACTION + "REFRESH_SYNC_LOCK_ICON", ACTION + "REFRESH_SYNC_LOCK_ICON");
    }

    @Test
    public void noSyncWithoutAUserBeforeTheFirstSyncOrWhileLocked() throws Exception {
        // A fresh install: the periodic sync finds no user.
        assertActions(periodicSync());

        // Registered, but the first sync has not run yet.
        Activity login = AppDriver.next(AppDriver.launch(LogoActivity.class, new Intent()), 10000);
        ((EditText) login.findViewById(R.id.email)).setText("ana.novak@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("ana123");
        login.findViewById(R.id.login_button).performClick();
        // Waits for the next activity to be started, which shows that the login went through.
        assertNotNull(AppDriver.started(10000));
        // Right after registering, and before the first full sync, the requested online-status
        // sync sends nothing and the server's last_seen stays null.
        assertActions(sync(SyncJob.CHECK_DEVICE_ONLINE_STATUS));
        assertNull(server("users", 10).get("last_seen"));

        // Another sync holds the lock.
        AppDriver.next(AppDriver.launch(LogoActivity.class, new Intent()), 20000);
        // With the sync lock taken by hand, the next sync must send nothing and leave last_seen
        // unset.
        SyncLockSingleton.lockSync(RuntimeEnvironment.getApplication());
        assertActions(sync(SyncJob.CHECK_DEVICE_ONLINE_STATUS));
        assertNull(server("users", 10).get("last_seen"));
    }

    @Test
    public void aServerRefusalIsLogged() throws Exception {
        AppDriver.login("ana.novak@example.com", "ana123");
        // The user has logged in on another phone: the server refuses this one.
        server("users", 10).put("instance_id", "other-phone");
        // With a different instance_id on the server, the download is refused with 403. Exactly
        // one error must be logged, under AbstractSync.DOWNLOAD.
        sync(SyncJob.ACTIVITY_SYNC);
        assertEquals(List.of("AbstractSync.DOWNLOAD: ERROR CODE: 403 Forbidden"), errors());
    }

    private static int requested() {
        // Extras of the sync the app last requested for the account. Gives -1 when no request was
        // recorded.
        Bundle extras = ShadowContentResolver.getStatus(AccountHelper.getAccount(), AUTHORITY).syncExtras;
        return extras == null ? -1 : extras.getInt(SyncJob.SYNC_JOB);
    }

    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        // Throws on an empty list.
        return rows.get(rows.size() - 1);
    }

    /** The sync framework's part: the app asks for the job, the framework binds the sync service and starts the sync with those extras. */
    static List<Intent> sync(SyncJob job) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestSync records its extras in Robolectric's sync status. They are read back here and
        // handed to the adapter unchanged.
        AccountHelper.requestSync(app, job);
        Account account = AccountHelper.getAccount();
        return sync(account, ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras);
    }

    /** The account's periodic sync, the full one, as the sync framework runs it. */
    public static List<Intent> periodicSync() throws Exception {
        Account account = AccountHelper.getAccount();
        // Extras of the first periodic sync, the one that login registers, as the account test
        // checks.
        return sync(account, ContentResolver.getPeriodicSyncs(account, AUTHORITY).get(0).extras);
    }

    public static List<Intent> sync(Account account, Bundle extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets pending work finish before the broadcasts are cleared, so the returned list holds
        // only what this sync sends.
        AppDriver.settle(() -> false, 300);
        shadowOf(app).clearBroadcastIntents();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter")));
        AtomicReference<SyncResult> finished = new AtomicReference<>();
        // The adapter takes sync requests from the system only.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.set(result);
            }
        }, AUTHORITY, account, extras);
        // Reset right after startSync, so later binder calls are not seen as coming from the
        // system uid.
        ShadowBinder.reset();
        // Fails if onFinished is not called within 30 seconds. The extra half second lets
        // broadcasts sent just after it arrive.
        assertTrue(AppDriver.settle(() -> finished.get() != null, 30000));
        AppDriver.settle(() -> false, 500);
        return shadowOf(app).getBroadcastIntents();
    }

    /**
     * Keeps the dashboard-prefixed actions and the two other tracked ones, and requires exactly
     * the given actions in that order. Passing no actions means none may be sent.
     */
    private static void assertActions(List<Intent> broadcasts, String... actions) {
        List<String> sent = new ArrayList<>();
        for (Intent intent : broadcasts) {
            if (intent.getAction().startsWith(ACTION) || intent.getAction().endsWith("NAVIGATE_TO_DASHBOARD")
                    || intent.getAction().endsWith("UPDATE_WORK_INTERVAL_FRAGMENT")) {
                sent.add(intent.getAction());
            }
        }
        assertEquals(List.of(actions), sent);
    }

    private static List<String> errors() {
        // A short settle first, so that errors logged by background work are already stored.
        AppDriver.settle(() -> false, 300);
        List<String> errors = new ArrayList<>();
        for (ErrorLogData error : ErrorLogHelper.getErrors(RuntimeEnvironment.getApplication().getContentResolver())) {
            errors.add(error.getClassName() + "." + error.getMethodName() + ": " + error.getErrorMessage());
        }
        return errors;
    }

    /** A column of the local row with this web id. */
    private static String value(Uri table, String column, int webId) {
        // Matches on web_id, not the local id, and returns the first match's column as a string,
        // or null when no row matches.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, new String[]{column},
                "web_id=?", new String[]{String.valueOf(webId)}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String name) {
        // Returns the stored list itself, so adding to it changes the server data directly.
        return (List<Map<String, Object>>) CompanyServer.data().get(name);
    }

    private static Map<String, Object> server(String name, int id) {
        for (Map<String, Object> row : list(name)) {
            // Rows without an id are skipped, and an id that is not found returns null.
            if (row.get("id") != null && ((Number) row.get("id")).intValue() == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * Arguments alternate key and value, so map("id", 4, "title", "Nujna") holds two entries. An
     * odd count throws on the last key.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A server change time after every sync so far. */
    private static String later() {
        // Two seconds ahead of now at second precision, so the stamp falls after anything written
        // within the current second.
        return LocalDateTime.now().plusSeconds(2).format(TIME);
    }

    private static String today(String time) {
        // Today's date with the given HH:mm and zero seconds. For example, today("12:00") gives
        // the ISO date followed by 12:00:00.
        return LocalDate.now() + " " + time + ":00";
    }
}
