/*
 * Checks whether the device can really reach a sync server and records the current network details
 * in NetworkStatusSingleton. The task runs checkConnection off the main thread through
 * AbstractAsyncTask's backgroundTask hook, and postTask turns the boolean result into an onConnect
 * or onDisconnect callback. checkConnection first resets the singleton, then requires an active
 * connected network, then posts to an echo endpoint and only on an OK response walks every network
 * to fill in mobile and Wi-Fi flags, link speeds and signal strength. createConnectionReport reads
 * that shared singleton state, so it reports whatever the check has stored by the time it is
 * called.
 */
package com.by.mato.rolan.syncModule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.by.mato.rolan.dataObjects.NetworkStatusSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class CheckConnectionAsyncTask extends AbstractAsyncTask<CheckConnectionAsyncTask.OnCompleteListener, Void, Void, Boolean> {

    // @formatter:off

    private static final String TAG = CheckConnectionAsyncTask.class.getSimpleName();

    /**
     * Wi-Fi signal threshold in dBm, compared with a strict less-than, so a reading of -80 marks
     * the connection poor while exactly -77 does not.
     */
    public static final int MIN_RSSI = -77;

    public interface OnCompleteListener {

        void onConnect();

        void onDisconnect();

    }

    /**
     * Held weakly so a pending task keeps no strong reference to the Context, and getContext
     * returns null once that context has been collected.
     */
    private final WeakReference<Context> weakReference;

    private Context getContext() { return weakReference.get(); }

    public CheckConnectionAsyncTask(Context context, OnCompleteListener listener) {
        // The content resolver is taken from the context right away and handed, with the tag and
        // listener, to the base class.
        super(TAG, context.getContentResolver(), listener);
        this.weakReference = new WeakReference<>(context);
    }

    @Override
    protected Boolean backgroundTask(Void[] params) {
        // Runs the same static check that other callers can invoke directly, using the weakly held
        // context.
        return checkConnection(getContext());
    }

    @Override
    protected void postTask(Boolean result) {
        // Exactly one listener callback fires per run, chosen by the connection result.
        if (result) getListener().onConnect();
        else getListener().onDisconnect();
    }

    public static boolean checkConnection(Context context) {
        // Clears values from any earlier check, so every early exit below returns the reset
        // connected flag rather than a stale one.
        NetworkStatusSingleton.setDefaultValues();

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is only logged, and the method falls through to return the
        // reset flag.
        if (connectivityManager == null) {
            ErrorLogHelper.reportError(
                    context.getContentResolver(),
                    ErrorGroup.SYNC_ADAPTER,
                    TAG,
                    "checkConnection",
                    "ConnectivityManager is null"
            );

        } else {
            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Without an active, connected network no request is made; the error is logged and the
            // reset flag is returned.
            if (info == null || !info.isConnected()) {
                ErrorLogHelper.reportError(
                        context.getContentResolver(),
                        ErrorGroup.SYNC_ADAPTER,
                        TAG,
                        "checkConnection",
                        "No active network found."
                );
            } else {
                try {
                    // Having a network is not enough: the device counts as connected only if this
                    // POST returns the OK status code.
                    RestClient client = new RestClient(context, "https://sync-server.example/echo.php");
                    client.execute(RestClient.RequestMethod.POST);
                    NetworkStatusSingleton.setIsConnected(
                            client.getResponseCode() == RestClient.HttpStatus.OK.getCode());

                    if (NetworkStatusSingleton.isConnected()) {
                        // Every network is visited, so mobile and Wi-Fi fields can both be set in
                        // one run, and a later network of the same type overwrites an earlier one.
                        for (Network network : connectivityManager.getAllNetworks()) {
                            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                            NetworkCapabilities networkCapabilities =
                                    connectivityManager.getNetworkCapabilities(network);
                            switch (networkInfo.getType()) {
                                case ConnectivityManager.TYPE_MOBILE:
                                    NetworkStatusSingleton
                                            .setIsMobile(networkInfo.isConnected());
                                    NetworkStatusSingleton
                                            .setMobileLinkSpeed(
                                                    networkCapabilities
                                                            .getLinkDownstreamBandwidthKbps() / 1024);
                                    break;
                                case ConnectivityManager.TYPE_WIFI:
                                    NetworkStatusSingleton
                                            .setIsWiFi(networkInfo.isConnected());

                                    // The WifiManager is fetched from the application context
                                    // rather than the caller's context.
                                    WifiManager wifiManager = (WifiManager)context
                                            .getApplicationContext()
                                            .getSystemService(Context.WIFI_SERVICE);
                                    if (wifiManager != null) {
                                        NetworkStatusSingleton
                                                .setWiFiLinkSpeed(wifiManager.
                                                        getConnectionInfo().getLinkSpeed());
                                        NetworkStatusSingleton
                                                .setWiFiSignalLevel(wifiManager.
                                                        getConnectionInfo().getRssi());
                                        // For example, an RSSI of -85 is below -77, so the poor
                                        // flag is set and a report is sent while the check still
                                        // returns connected.
                                        if (NetworkStatusSingleton
                                                .getWiFiSignalLevel() < MIN_RSSI) {
                                            NetworkStatusSingleton
                                                    .setIsPoorConnection(true);
                                            createConnectionReport(context, null);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else {
                        // The server was reached without an OK response, or not at all, so a
                        // report without an exception is sent.
                        createConnectionReport(context, null);
                    }
                } catch (Exception e) {
                    // Any exception from the request or the network walk is reported with its
                    // message, and the connected flag keeps whatever value was stored before the
                    // failure.
                    createConnectionReport(context, e);
                }

            }
        }
        return NetworkStatusSingleton.isConnected();
    }

    /**
     * Builds breadcrumb metadata from the singleton's current values, so fields not yet filled by
     * the network walk still hold their reset defaults.
     */
    private static void createConnectionReport(final Context context, final Exception e) {
        HashMap<String, String> metaData = new HashMap<>();
        metaData.put(Constants.IS_CONNECTED,
                Boolean.toString(NetworkStatusSingleton.isConnected()));
        metaData.put(Constants.IS_POOR_CONNECTION,
                Boolean.toString(NetworkStatusSingleton.isPoorConnection()));
        metaData.put(Constants.IS_MOBILE,
                Boolean.toString(NetworkStatusSingleton.isMobile()));
        metaData.put(Constants.IS_WIFI,
                Boolean.toString(NetworkStatusSingleton.isWiFi()));
        metaData.put(Constants.WIFI_SIGNAL_LEVEL,
                String.valueOf(NetworkStatusSingleton.getWiFiSignalLevel()));
        metaData.put(Constants.MOBILE_LINK_SPEED,
                String.valueOf(NetworkStatusSingleton.getMobileLinkSpeed()));
        metaData.put(Constants.WIFI_LINK_SPEED,
                String.valueOf(NetworkStatusSingleton.getWiFiLinkSpeed()));

        Bugsnag.leaveBreadcrumb("Connection report", BreadcrumbType.LOG, metaData);

        // Without an exception a fixed message is sent; otherwise the exception's message is used.
        if (e == null) {
            ErrorLogHelper.notifyBugsnag(context.getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                    "getNetworkStatusData()", "Connection data");
        } else {
            ErrorLogHelper.notifyBugsnag(context.getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG,
                    "getNetworkStatusData()", e.getMessage());
        }
    }

    /**
     * Metadata keys used for the connection report breadcrumb.
     */
    public static class Constants {

        public static final String IS_CONNECTED = "is_connected";
        public static final String IS_POOR_CONNECTION = "is_poor_connection";
        public static final String IS_MOBILE = "is_mobile";
        public static final String IS_WIFI = "is_wifi";
        public static final String WIFI_SIGNAL_LEVEL = "wifi_signal_level";
        public static final String MOBILE_LINK_SPEED = "mobile_link_speed";
        public static final String WIFI_LINK_SPEED = "wifi_link_speed";

    }

}
