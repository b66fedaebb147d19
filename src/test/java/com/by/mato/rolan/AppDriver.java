package com.by.mato.rolan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.by.mato.rolan.startUp.view.LogoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.CompanyServer;

/** Runs the app the way Android does in Robolectric: the main looper idled, background tasks left to finish. */
public final class AppDriver {

    private AppDriver() {
    }

    /** The server stand-in up, and the device on Wi-Fi with a good signal (Robolectric's default reads as poor). */
    public static void startServer() {
        CompanyServer.start();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Takes the device off the network (and back): no active network, as Android reports it. */
    public static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            activeNetwork = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(connected ? activeNetwork : null);
    }

    private static NetworkInfo activeNetwork;

    /** The first start of a fresh install through the login screen to the main screen. */
    public static Activity login(String email, String password) {
        Activity login = next(launch(LogoActivity.class, new Intent()), 10000);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return next(next(login, 10000), 20000);
    }

    /** Clicks a view of a dialog fragment's dialog. */
    public static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, letting background threads run; false on timeout. */
    public static boolean settle(BooleanSupplier until, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app's background tasks finish. */
    public static void backgroundDone() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        settle(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 20000);
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /** Waits for the activity to start another one, then starts that one as Android would. */
    public static Activity next(Activity from, long timeoutMillis) {
        Intent started = started(timeoutMillis);
        return started == null ? null : launch(started);
    }

    /** The next activity the app asked Android to start, or null when none comes in time. */
    public static Intent started(long timeoutMillis) {
        Intent[] started = new Intent[1];
        settle(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        return started[0];
    }

    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog fragment shown under this tag, or null. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing() ? (DialogFragment) fragment : null;
    }

    /** Taps (or long-presses) the row of the list that shows this text, as the user does. */
    public static void pressRow(ListView list, String text, boolean longPress) {
        settle(() -> list.getCount() > 0, 5000);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                if (longPress) {
                    list.getOnItemLongClickListener().onItemLongClick(list, row, i, list.getItemIdAtPosition(i));
                } else {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
                settle(() -> true, 0);
                return;
            }
        }
        throw new AssertionError(text + " is not in the list: " + texts(list));
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String dialogTexts(Dialog dialog) {
        return dialog == null || dialog.getWindow() == null ? "" : texts(dialog.getWindow().getDecorView());
    }
}
