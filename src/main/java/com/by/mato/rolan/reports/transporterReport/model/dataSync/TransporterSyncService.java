/*
 * Groups the transporter sync tasks as static nested subclasses of AbstractSync, under an outer
 * class that cannot be instantiated. Each task plugs into AbstractSync by naming a download
 * service, returning null for the upload service name and for the unsynced data, and choosing POST
 * as the request method. When these hooks are called, and in what order, is decided by
 * AbstractSync. TransporterSettingSync is the only task with a public constructor and the only one
 * that adds a request parameter.
 */
package com.by.mato.rolan.reports.transporterReport.model.dataSync;

import android.content.Context;

import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.reports.transporterReport.model.helpers.TransporterSettingsHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.syncModule.AbstractSync;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TransporterSyncService {

    /**
     * Private constructor: the outer class serves only as a namespace for the nested sync classes.
     */
    private TransporterSyncService (){}


    /**
     * Fetches transporter settings from the gettransportersettings service.
     */
    public static class TransporterSettingSync extends AbstractSync<AbstractSync.OnCompleteListener> {
        final private static String TAG = "TransporterSettingSync";

        private final static String DOWNLOAD_SERVICE = "gettransportersettings";

        /**
         * Public setting key strings that other code can reach through this class, so changing a
         * value changes every lookup that uses it.
         */
        public final static String MANUAL_ODOMETER_SET = "manual_odometer_set";
        public final static String ENABLE_EDITING = "enable_editing";
        public final static String MULTIPLE_ACTIVE_ROUTES = "multiple_active_routes";
        public final static String MANUAL_LOCATION_SET = "manual_location_set";
        public final static String REQUIRE_PRESET_LOCATIONS = "require_preset_locations";
        public final static String MANUAL_TIME_SET = "manual_time_set";
        public final static String MULTIPLE_ACTIVE_TRANSPOTRES = "multiple_active_transpotres";
        public final static String ASIGN_FOR_CLOSE_STATUS = "asign_for_close_status";

        public TransporterSettingSync(Context context) {
            super(context);
        }

        @Override
        protected String getDownloadServiceName() {
            return DOWNLOAD_SERVICE;
        }

        @Override
        protected String getUploadServiceName() {
            // Returns null rather than a service name; this class defines only a download service.
            return null;
        }

        @Override
        protected RestClient.RequestMethod requestMethod() {
            // Chooses POST as the request method, the same as the other three tasks.
            return RestClient.RequestMethod.POST;
        }

        /**
         * Adds the last settings sync time as the sync_time parameter, looked up by
         * TransporterSettingsHelper through the content resolver. It is attached in the upload
         * hook, while the download hook adds nothing.
         */
        @Override
        protected void getAdditionalUploadParams(RestClient request) {
            request.addParam("sync_time", TransporterSettingsHelper.getLastSyncTime(getContentResolver()));
        }

        @Override
        protected void getAdditionalDownloadParams(RestClient request) {

        }

        @Override
        protected void saveNewData(JSONObject jsonObject, ITaskListener dataHandler) {

        }

        @Override
        protected JSONArray getNotSyncData() {
            return null;
        }

        @Override
        protected void markDataAsSynced(JSONObject serverResponse, ITaskListener dataHandler) {

        }
    }

    /**
     * Sync task with a package-private constructor, so only code in this package can create it; it
     * points at the gettransportbreakcodes service.
     */
    public static class MaterialCodeSync extends AbstractSync<AbstractSync.OnCompleteListener> {
        final private static String TAG = "MaterialCodeSync";

        private final static String DOWNLOAD_SERVICE = "gettransportbreakcodes";

        private final static String RECEIVED_CODES = "received_codes";

        /**
         * Package-private constructor that passes the context on to AbstractSync.
         */
        MaterialCodeSync(Context context) {
            super(context);
        }

        @Override
        protected String getDownloadServiceName() {
            return DOWNLOAD_SERVICE;
        }

        @Override
        protected String getUploadServiceName() {
            return null;
        }

        @Override
        protected RestClient.RequestMethod requestMethod() {
            return RestClient.RequestMethod.POST;
        }

        @Override
        protected void getAdditionalUploadParams(RestClient request) {

        }

        @Override
        protected void getAdditionalDownloadParams(RestClient request) {

        }

        @Override
        protected void saveNewData(JSONObject serverResponse, ITaskListener dataHandler) {

        }

        @Override
        protected JSONArray getNotSyncData() {
            return null;
        }

        @Override
        protected void markDataAsSynced(JSONObject serverResponse, ITaskListener dataHandler) {

        }
    }


    /**
     * Break code sync task; besides its service name, it exposes the public key strings NAME and
     * CODE.
     */
    public static class TransportBreakCodesSync extends AbstractSync<AbstractSync.OnCompleteListener> {
        final private static String TAG = "TransportBreakCodesSync";

        /**
         * Same download service string as MaterialCodeSync and TransporterBreakCodeSync.
         */
        private final static String DOWNLOAD_SERVICE = "gettransportbreakcodes";

        private final static String RECEIVED_CODES = "received_codes";

        public final static String NAME = "name";
        public final static String CODE = "code";

        TransportBreakCodesSync(Context context) {
            super(context);
        }

        @Override
        protected String getDownloadServiceName() {
            return DOWNLOAD_SERVICE;
        }

        @Override
        protected String getUploadServiceName() {
            return null;
        }

        @Override
        protected RestClient.RequestMethod requestMethod() {
            return RestClient.RequestMethod.POST;
        }

        @Override
        protected void getAdditionalUploadParams(RestClient request) {

        }

        @Override
        protected void getAdditionalDownloadParams(RestClient request) {

        }

        @Override
        protected void saveNewData(JSONObject serverResponse, ITaskListener dataHandler) {

        }

        @Override
        protected JSONArray getNotSyncData() {
            return null;
        }

        @Override
        protected void markDataAsSynced(JSONObject serverResponse, ITaskListener dataHandler) {

        }
    }


    /**
     * Another package-private sync task, bound to the gettransportbreakcodes download service with
     * POST requests and no extra parameters.
     */
    public static class TransporterBreakCodeSync extends AbstractSync<AbstractSync.OnCompleteListener> {
        final private static String TAG = "TransporterBreakCodeSync";

        private final static String DOWNLOAD_SERVICE = "gettransportbreakcodes";

        private final static String RECEIVED_CODES = "received_codes";

        TransporterBreakCodeSync(Context context) {
            super(context);
        }

        @Override
        protected String getDownloadServiceName() {
            return DOWNLOAD_SERVICE;
        }

        @Override
        protected String getUploadServiceName() {
            return null;
        }

        @Override
        protected RestClient.RequestMethod requestMethod() {
            return RestClient.RequestMethod.POST;
        }

        @Override
        protected void getAdditionalUploadParams(RestClient request) {

        }

        @Override
        protected void getAdditionalDownloadParams(RestClient request) {

        }

        @Override
        protected void saveNewData(JSONObject serverResponse, ITaskListener dataHandler) {

        }

        @Override
        protected JSONArray getNotSyncData() {
            return null;
        }

        @Override
        protected void markDataAsSynced(JSONObject serverResponse, ITaskListener dataHandler) {

        }
    }
}
