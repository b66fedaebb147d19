/*
 * Base for sync modules that only download. The upload hooks do nothing and getUploadServiceName
 * returns null, so executeSync's FULL_SYNC branch goes straight to the download service, and every
 * request is sent as POST.
 */
package com.by.mato.rolan.syncModule;

import android.content.Context;

import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.services.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstraction of sync module on which download operations are performed.
 */
public abstract class AbstractDownloadSync extends AbstractSync<AbstractSync.OnCompleteListener> {

    /**
     * No listener is passed, so getListener is null and no OnCompleteListener callback fires for
     * these modules.
     */
    protected AbstractDownloadSync(Context context) {
        super(context);
    }

    @Override
    protected void getAdditionalUploadParams(RestClient client) {

    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected JSONArray getNotSyncData() {
        return null;
    }

    @Override
    protected void markDataAsSynced(JSONObject responseJSON, ITaskListener taskListener) {

    }

    @Override
    protected String getUploadServiceName() {
        // Null here makes the UPLOAD type a no-op for download-only modules.
        return null;
    }

}
