/*
 * Drives the start flow from the logo screen through login to the main screen against the server
 * data held by CompanyServer, switching the network on and off between launches. The tests cover a
 * start with no connection, first registration, field and credential checks, and a second device
 * taking over the user. They also cover a blocked user, an offline start before and after the
 * first sync, and a required update that either downloads or fails. app gives the app entry of the
 * server data, whose version_code decides whether an update is offered; updateOffered raises it
 * and noUpdate sets it back.
 */
package com.by.mato.rolan.startUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.registrationModule.view.alertDialogs.DatabaseInitFailDialogFragment;
import com.by.mato.rolan.standard.model.helpers.AppSettingsHelper;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.CredentialFailDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.ForgotPasswordDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.HowToBeginDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.LoginDeniedDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.MultipleDeviceFail;
import com.by.mato.rolan.startUp.view.LoginActivity;
import com.by.mato.rolan.startUp.view.LogoActivity;
import com.by.mato.rolan.updateAppModul.view.alertDialogs.OnDownloadFailDialogFragment;
import com.by.mato.rolan.updateAppModul.view.alertDialogs.UpdateAppDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import stubserver.CompanyServer;

/** From the launcher to the main screen, against the server stand-in. */
public class StartUpTest extends AppTest {

    @After
    public void noUpdate() {
        // Runs after each test, so the 382 set by updateOffered does not leave an update offered
        // for later tests.
        app().put("version_code", 381);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> app() {
        // The cast is unchecked; null comes back while the entry is removed, as in the
        // failed-download test.
        return (Map<String, Object>) CompanyServer.data().get("app");
    }

    @Test
    public void startWithoutConnectionOffersRetry() {
        AppDriver.network(false);
        FragmentActivity logo = AppDriver.launch(LogoActivity.class, new Intent());
        // The dialog is found by its tag; the wait of up to 10000 ms covers the failed connection
        // check.
        AppDriver.settle(() -> AppDriver.dialog(logo, ConnectionFailDialogFragment.TAG) != null, 10000);
        assertNotNull(AppDriver.dialog(logo, ConnectionFailDialogFragment.TAG));
        View retry = logo.findViewById(R.id.register_button);
        // The retry button sits on the logo screen itself, not in the dialog.
        assertEquals(View.VISIBLE, retry.getVisibility());

        AppDriver.network(true);
        retry.performClick();
        // With the network back, retrying leads on to the login screen, since no user is
        // registered yet.
        assertTrue(AppDriver.next(logo, 10000) instanceof LoginActivity);
    }

    @Test
    public void firstStartRegistersAndLogsIn() {
        Activity main = AppDriver.login("ana.novak@example.com", "ana123");

        assertTrue(String.valueOf(main), main instanceof NavigationDrawerActivity);
        // After registration the stored user and its matching employee both carry web id 10, and
        // the init-sync setting is set once the first sync has run.
        assertEquals(Integer.valueOf(10), UserHelper.getUserWebId(main.getContentResolver()));
        assertNotNull(EmployeeHelper.getEmployeeByWebId(main.getContentResolver(), 10));
        assertTrue(AppSettingsHelper.initDatabaseSyncExecuted(main.getContentResolver()));
    }

    @Test
    public void loginChecksItsFieldsAndCredentials() {
        FragmentActivity login = (FragmentActivity) AppDriver.next(AppDriver.launch(LogoActivity.class, new Intent()), 10000);
        ((EditText) login.findViewById(R.id.email)).setText("ana.novak @example.com");
        // The space in the address makes it invalid; the error text shows as soon as the text
        // changes, before any click.
        assertEquals(login.getString(R.string.login_activity_email_error_text) + "\n", AppDriver.texts(login.findViewById(R.id.email_error_text)));
        ((EditText) login.findViewById(R.id.email)).setText("ana.novak@example.com");
        login.findViewById(R.id.login_button).performClick();
        // With no password typed, the click only shows a toast.
        assertEquals(login.getString(R.string.text_insert_password_activity), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        AppDriver.settle(() -> AppDriver.dialog(login, CredentialFailDialogFragment.TAG) != null, 10000);
        assertNotNull(AppDriver.dialog(login, CredentialFailDialogFragment.TAG));
        // A wrong password leaves no user stored, so the user web id stays null.
        assertNull(UserHelper.getUserWebId(login.getContentResolver()));
    }

    @Test
    public void loginScreenExplainsHowToBeginAndForgottenPasswords() {
        FragmentActivity login = (FragmentActivity) AppDriver.next(AppDriver.launch(LogoActivity.class, new Intent()), 10000);
        login.findViewById(R.id.how_to_login).performClick();
        AppDriver.settle(() -> true, 0);
        assertNotNull(AppDriver.dialog(login, HowToBeginDialogFragment.TAG));
        login.findViewById(R.id.forgot_password).performClick();
        AppDriver.settle(() -> true, 0);
        assertNotNull(AppDriver.dialog(login, ForgotPasswordDialogFragment.TAG));
    }

    @Test
    public void laterStartsCheckTheLoginStatus() {
        AppDriver.login("ana.novak@example.com", "ana123");
        // With a user already stored, a new start checks the login and reaches the main screen
        // within 20000 ms.
        assertTrue(AppDriver.next(AppDriver.launch(LogoActivity.class, new Intent()), 20000) instanceof NavigationDrawerActivity);

        // The same user logs in on another device: this one is told so and closes.
        otherDevice("ana.novak@example.com", "ana123");
        FragmentActivity logo = AppDriver.launch(LogoActivity.class, new Intent());
        AppDriver.settle(() -> AppDriver.dialog(logo, MultipleDeviceFail.TAG) != null, 10000);
        AppDriver.click(AppDriver.dialog(logo, MultipleDeviceFail.TAG), R.id.close_btn);
        // Closing this dialog finishes the logo screen.
        assertTrue(logo.isFinishing());
    }

    @Test
    public void blockedUserIsDeniedAndTheAppCloses() {
        Activity main = AppDriver.login("peter.zupan@example.com", "peter123");
        // login gives null for this blocked user.
        assertNull(main);
        FragmentActivity logo = AppDriver.launch(LogoActivity.class, new Intent());
        AppDriver.settle(() -> AppDriver.dialog(logo, LoginDeniedDialogFragment.TAG) != null, 10000);
        AppDriver.click(AppDriver.dialog(logo, LoginDeniedDialogFragment.TAG), R.id.close_btn);
        assertTrue(logo.isFinishing());
    }

    @Test
    public void offlineStartGoesOnOnlyAfterTheFirstSync() {
        FragmentActivity login = (FragmentActivity) AppDriver.next(AppDriver.launch(LogoActivity.class, new Intent()), 10000);
        ((EditText) login.findViewById(R.id.email)).setText("marko.kranjc@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("marko123");
        login.findViewById(R.id.login_button).performClick();
        // The login click starts the next screen by intent; launching that intent with the network
        // off repeats that start without a connection.
        Intent registered = AppDriver.started(10000);
        AppDriver.network(false);
        FragmentActivity logo = (FragmentActivity) AppDriver.launch(registered);
        AppDriver.settle(() -> AppDriver.dialog(logo, ConnectionFailDialogFragment.TAG) != null, 10000);
        AppDriver.click(AppDriver.dialog(logo, ConnectionFailDialogFragment.TAG), R.id.close_btn);
        // Closing the connection dialog before any sync has run leads to the database init failure
        // dialog, whose exit button ends the start.
        AppDriver.settle(() -> AppDriver.dialog(logo, DatabaseInitFailDialogFragment.TAG) != null, 10000);
        assertNotNull(AppDriver.dialog(logo, DatabaseInitFailDialogFragment.TAG));
        logo.findViewById(R.id.btn_exit_app).performClick();
        assertTrue(logo.isFinishing());

        AppDriver.network(true);
        // A full start with the network on runs the first sync; after that, a start without
        // connection goes on to the main screen once its connection dialog is closed.
        AppDriver.next(AppDriver.launch(LogoActivity.class, new Intent()), 20000);
        AppDriver.network(false);
        FragmentActivity offline = AppDriver.launch(LogoActivity.class, new Intent());
        AppDriver.settle(() -> AppDriver.dialog(offline, ConnectionFailDialogFragment.TAG) != null, 10000);
        AppDriver.click(AppDriver.dialog(offline, ConnectionFailDialogFragment.TAG), R.id.close_btn);
        assertTrue(AppDriver.next(offline, 10000) instanceof NavigationDrawerActivity);
    }

    @Test
    public void requiredUpdateIsDownloadedAndHandedToTheInstaller() {
        FragmentActivity logo = updateOffered();
        AppDriver.click(AppDriver.dialog(logo, UpdateAppDialogFragment.TAG), R.id.positive_btn);

        Intent[] installer = new Intent[1];
        // The one-slot array lets the lambda store the started intent, since a lambda cannot
        // assign a local variable; the wait allows up to 20000 ms for the download.
        AppDriver.settle(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        Uri apk = installer[0].getData();
        // The apk is passed as a content URI under this file provider authority, and the
        // downloaded file lies in the apk folder under the app's files.
        assertEquals("com.by.rolan.epro.filepovider", apk.getAuthority());
        assertTrue(new File(logo.getFilesDir(), "apk/ePROAndro.apk").length() > 0);

        // Later: the start goes on to the main screen.
        FragmentActivity again = AppDriver.launch(LogoActivity.class, new Intent());
        AppDriver.settle(() -> AppDriver.dialog(again, UpdateAppDialogFragment.TAG) != null, 10000);
        // The version stays at 382, so the update is offered again; the negative button skips it
        // and the start goes on.
        AppDriver.click(AppDriver.dialog(again, UpdateAppDialogFragment.TAG), R.id.negative_btn);
        assertTrue(AppDriver.next(again, 20000) instanceof NavigationDrawerActivity);
    }

    @Test
    public void updateThatCannotBeDownloadedSaysSoAndOpensNoInstaller() {
        FragmentActivity logo = updateOffered();
        // Without the app entry the download has nothing to fetch, which must lead to the failure
        // dialog; the entry is put back at the end.
        Object published = CompanyServer.data().remove("app");
        AppDriver.click(AppDriver.dialog(logo, UpdateAppDialogFragment.TAG), R.id.positive_btn);

        AppDriver.settle(() -> AppDriver.dialog(logo, OnDownloadFailDialogFragment.TAG) != null, 20000);
        // getNextStartedActivity gives null here because no activity was started after the
        // download failed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CompanyServer.data().put("app", published);
    }

    /** A logged-in user starts the app while the server holds a newer required version. */
    private static FragmentActivity updateOffered() {
        AppDriver.login("ana.novak@example.com", "ana123");
        // One above the 381 that the @After method restores, so the logo start sees a newer
        // version.
        app().put("version_code", 382);
        FragmentActivity logo = AppDriver.launch(LogoActivity.class, new Intent());
        AppDriver.settle(() -> AppDriver.dialog(logo, UpdateAppDialogFragment.TAG) != null, 10000);
        // The permission is granted after the dialog shows and before the caller presses its
        // positive button, which starts the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return logo;
    }

    /** Another phone registers the same user, as its login screen would. */
    private static void otherDevice(String email, String password) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.example/mobiledata/registeruser").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // The instanceId differs from this device's, so the server sees a second phone for
                // the same user.
                out.write(("username=" + email + "&password=" + password + "&loginMode=1&instanceId=other-phone")
                        .getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, connection.getResponseCode());
        } catch (Exception e) {
            // Checked exceptions from the connection are rethrown unchecked, so the helper needs
            // no throws clause and a failed request still fails the test.
            throw new IllegalStateException(e);
        }
    }
}
