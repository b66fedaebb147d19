/*
 * Refresh request: it posts to the "refresh" endpoint with the currently cached bearer token under
 * "token". The inherited extractData then replaces that cached token with the new one.
 */
package com.by.mato.rolan.syncModule.restClient.token;

import android.content.ContentResolver;

import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import org.json.JSONArray;

public final class RefreshAuthToken extends AbstractAuthorisationRequest {
    private final static String ENDPOINT_NAME = "refresh";

    public RefreshAuthToken(ContentResolver contentResolver, VolleyRestClient.OnCompleteListener listener){
        super(contentResolver, listener);
    }

    @Override
    public String getEndpointName(){
        return ENDPOINT_NAME;
    }

    @Override
    public void setParams(JSONArray syncedObjectIds) throws Exception {
        super.setParams(syncedObjectIds);
        // This reads the cache before the response arrives; extractData invalidates the same value
        // afterwards. A null token is dropped from params by put.
        getParams().put(JsonConstants.TOKEN, AccountHelper.getAccountManager().peekAuthToken(AccountHelper.getAccount(), JsonConstants.AUTH_TOKEN_TYPE));
    }
}
