/*
 * Fetches the download URL for one file record with a POST request. saveNewData writes the decoded
 * URL, and the size when the response has one, into the held file object. It then calls onSuccess
 * or onFail on the caller's listener, chosen by whether that listener is an image or a document
 * listener. The upload side hooks do nothing or return null, since this sync only reads data back
 * from the server.
 */
package com.by.mato.rolan.documentModule.model.dataSync;

import android.content.Context;

import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.document.model.dataSync.GetDocumentURL;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.model.dataSync.GetImageURL;
import com.by.mato.rolan.documentModule.model.dataObject.AbstractFileDataObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.syncModule.AbstractSync;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractGetFileURL<TData extends AbstractFileDataObject, TListener> extends AbstractSync<TListener> {
    private static final String TAG = "AbstractGetFileURL";

    public interface OnCompleteListener {
        void onFail();
    }

    /**
     * This object is changed in place by saveNewData, and the same instance is passed to
     * onSuccess.
     */
    private final TData file;

    protected TData getFile() {
        return file;
    }

    protected AbstractGetFileURL(Context context, TData file, TListener listener) {
        super(context, listener);
        this.file = file;
    }

    @Override
    protected RestClient.RequestMethod requestMethod() {
        return RestClient.RequestMethod.POST;
    }

    @Override
    protected void getAdditionalUploadParams(RestClient client) {

    }

    @Override
    protected void markDataAsSynced(JSONObject item, ITaskListener listener) throws Exception {

    }

    @Override
    protected JSONArray getNotSyncData() {
        return null;
    }

    @Override
    protected void saveNewData(JSONObject newData, ITaskListener listener) {
        try {
            // If the response has no "url" key, getString throws, which leads to the failure path
            // in the catch block.
            getFile().setUrl(decodeString(newData.getString("url")));

            // The size is optional; when it is absent, the file keeps the size it already had.
            if (newData.has("size")) {
                getFile().setSize(newData.getDouble("size"));
            }

            // A null URL reports failure to the typed listener, but the task listener below still
            // receives onComplete, not onFail.
            if (getFile().getUrl() == null) {
                callOnFailListener();
            } else {
                // The two checks are separate, so a listener that implements both interfaces is
                // notified twice. The cast only works if the held file matches that listener's
                // data type.
                if (getListener() instanceof GetImageURL.OnCompleteListener) {
                    ((GetImageURL.OnCompleteListener) getListener()).onSuccess((ImageData) getFile());
                }

                if (getListener() instanceof GetDocumentURL.OnCompleteListener) {
                    ((GetDocumentURL.OnCompleteListener) getListener()).onSuccess((DocumetData) getFile());
                }
            }

            listener.onComplete();
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "saveNewData", e);
            callOnFailListener();
            listener.onFail();
        }
    }

    /**
     * This does nothing if the listener implements neither the image nor the document listener
     * interface.
     */
    private void callOnFailListener() {
        if (getListener() instanceof GetImageURL.OnCompleteListener) {
            ((GetImageURL.OnCompleteListener) getListener()).onFail();
        }

        if (getListener() instanceof GetDocumentURL.OnCompleteListener) {
            ((GetDocumentURL.OnCompleteListener) getListener()).onFail();
        }
    }

    @Override
    protected String getUploadServiceName() {
        return null;
    }
}
