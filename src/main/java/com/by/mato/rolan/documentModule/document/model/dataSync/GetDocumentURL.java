/*
 * Requests a download URL for one document through the REST service named getdocumenturl. It
 * reuses the generic file-URL request and adds only the service name and one parameter. Success is
 * reported to a listener that receives a DocumetData.
 */
package com.by.mato.rolan.documentModule.document.model.dataSync;

import android.content.Context;

import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.model.dataSync.AbstractGetFileURL;
import com.by.mato.rolan.services.RestClient;

public final class GetDocumentURL
        extends AbstractGetFileURL<DocumetData, GetDocumentURL.OnCompleteListener> {

    private static final String DOWNLOAD_SERVICE = "getdocumenturl";

    public GetDocumentURL(Context context,
                          DocumetData document,
                          OnCompleteListener onCompleteListener) {
        super(context, document, onCompleteListener);
    }

    @Override
    protected String getDownloadServiceName() {
        return DOWNLOAD_SERVICE;
    }

    @Override
    protected void getAdditionalDownloadParams(RestClient client) {
        // The server id (web_id) is sent, not the local row id. For example, webId 42 is sent as
        // the string "42" under document_data.
        client.addParam("document_data", String.valueOf(getFile().getWebId()));
    }

    public interface OnCompleteListener
        extends AbstractGetFileURL.OnCompleteListener {

        void onSuccess(DocumetData document);
    }
}
