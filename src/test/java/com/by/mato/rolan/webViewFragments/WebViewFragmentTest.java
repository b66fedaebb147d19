/*
 * Checks the screens that show server pages in a WebView: the holidays and permits pages, their
 * behaviour without a network, and how the comment page activity registers and drops its receiver.
 * Robolectric's WebView loads nothing, so the Engine shadow makes postUrl send a real HTTPS POST
 * and keep the response body. Tests read that body through page and wait for it with
 * AppDriver.settle.
 */
package com.by.mato.rolan.webViewFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.MainScreenTest;
import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.presenters.StandardWebViewActivityPresenter;
import com.by.mato.rolan.standard.ui.views.StandardWebViewActivity;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/** The holidays and permits pages, posted with the device's instance id, and a task's comment page. */
@Config(shadows = WebViewFragmentTest.Engine.class)
public class WebViewFragmentTest extends MainScreenTest {

    /** The WebView's engine, which Robolectric does not have: a POST is fetched from the server as the engine would. */
    @Implements(WebView.class)
    public static class Engine extends ShadowWebView {
        /**
         * Body of the last POST, read as UTF-8. It is null until a postUrl call completes, and
         * page relies on that as a loaded flag.
         */
        String page;

        /**
         * Sends postData as the request body to the given URL and keeps the server's answer even
         * for an error status.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            try {
                HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postData);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // For status codes of 400 and above, HttpURLConnection's getInputStream throws, so
                // the body is read from the error stream instead.
                try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    in.transferTo(body);
                }
                // Stored before the callbacks below run, so page is already non-null when the
                // WebViewClient hears that the load finished.
                page = body.toString(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // Any network or I/O failure fails the test here instead of reaching the WebView's
                // error callbacks.
                throw new IllegalStateException(e);
            }
            // Runs the WebViewClient's start and finish callbacks as a successful load would.
            performSuccessfulPageLoadClientCallbacks();
        }
    }

    /**
     * Returns null both when the current layout has no web_view and when its WebView has not had a
     * POST yet.
     */
    private static String page(FragmentActivity main) {
        WebView web = main.findViewById(R.id.web_view);
        return web == null ? null : ((Engine) Shadow.extract(web)).page;
    }

    @Test
    public void holidaysAndPermitsShowTheUsersPages() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        menu(main, R.string.menu_fragment_holidays_info);
        assertTrue(AppDriver.settle(() -> page(main) != null, 10000));
        // The page text is the assertion message, so a failure prints what the server sent.
        assertTrue(page(main), page(main).contains("Dopust: Ana Novak") && page(main).contains("Preostanek dopusta: 20 dni"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_view).getVisibility());

        menu(main, R.string.menu_fragment_permits_info);
        // The permits entry is waited on in the same way, with the same limit.
        assertTrue(AppDriver.settle(() -> page(main) != null, 10000));
        assertTrue(page(main), page(main).contains("Zdravniski pregled"));
    }

    @Test
    public void withoutConnectionThePageSaysSo() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // With the network off, the permits entry must show both the connection-failure dialog and
        // the connection_fail view.
        AppDriver.network(false);
        menu(main, R.string.menu_fragment_permits_info);
        assertTrue(AppDriver.settle(() -> AppDriver.dialog(main, ConnectionFailDialogFragment.TAG) != null, 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.connection_fail).getVisibility());
        // The network is switched back on at the end of the test.
        AppDriver.network(true);
    }

    @Test
    public void aPageLeftBeforeItsConnectionCheckEndsIsNoTrouble() {
        NavigationDrawerActivity main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        AppDriver.network(false);
        // The permits page opened and left with back before its check reports.
        main.openEmployeePermits();
        // executePendingTransactions commits the add and then the pop at once. The fragment is
        // therefore gone while its offline check is still outstanding.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // After AppDriver.backgroundDone and a settle, neither the permits fragment nor the
        // connection-failure dialog may be present.
        AppDriver.backgroundDone();
        AppDriver.settle(() -> true, 0);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(PermitsInfoFragment.TAG));
        assertNull(AppDriver.dialog(main, ConnectionFailDialogFragment.TAG));
        AppDriver.network(true);
    }

    @Test
    public void theCommentPageKeepsOneReceiverAndDropsItWhenClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandardWebViewActivity.class)
                .putExtra(StandardWebViewActivity.COMMENT, "<p>Zamenjaj filter</p>");
        // setup takes the activity through create, start and resume, with the comment HTML as its
        // COMMENT extra.
        ActivityController<StandardWebViewActivity> page = Robolectric.buildActivity(StandardWebViewActivity.class, intent).setup();
        page.get().getPresenter().registerReceiver(page.get());
        // Registering a second time must not add a second receiver for LOAD_COMMENTS.
        page.get().getPresenter().registerReceiver(page.get());
        assertEquals(1, commentReceivers());
        // Running the rest of the lifecycle through destroy must unregister it.
        page.pause().stop().destroy();
        assertEquals(0, commentReceivers());
    }

    /**
     * Counts the receivers Robolectric records for the application whose intent filter includes
     * the LOAD_COMMENTS action.
     */
    private static long commentReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(StandardWebViewActivityPresenter.LOAD_COMMENTS)).count();
    }
}
