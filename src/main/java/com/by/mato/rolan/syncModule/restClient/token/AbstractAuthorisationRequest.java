/*
 * Base class for the requests sent to the "auth" controller. It adds the base64 flag to the shared
 * params object, leaves the sync-oriented hooks empty, and returns null for the API prefix and
 * version. Subclasses supply the endpoint name and their own credential params. When a response
 * arrives, extractData stores the returned access token in the Android AccountManager under the
 * "bearer" type, after invalidating any token already cached there.
 */
package com.by.mato.rolan.syncModule.restClient.token;

import android.content.ContentResolver;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.restClient.AbstractJsonRequest;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractAuthorisationRequest extends AbstractJsonRequest {
    private final static String TAG = AbstractAuthorisationRequest.class.getSimpleName();

    public AbstractAuthorisationRequest(ContentResolver contentResolver,
                                        VolleyRestClient.OnCompleteListener listener){
        super(contentResolver, listener);
    }

    public AbstractAuthorisationRequest(ContentResolver contentResolver, JSONObject mockObject,
                                        JSONArray mockArray, VolleyRestClient.OnMockCompleteListener mockListener){
        super(contentResolver, mockObject, mockArray, mockListener);
    }

    @Override
    public String controllerName(){
        return "auth";
    }

    @Override
    public void setParams(JSONArray syncedObjectIds) throws Exception {
        // Subclasses call this through super before adding their own keys, so every auth request
        // carries the flag returned by enableBase64Encoding().
        getParams().put("base64", enableBase64Encoding());
    }

    @Override
    protected JSONArray getUnsyncedData() {
        /* Web repository method set back response data, not request
         * This is only dummy for Volley pattern
         **/
        return new JSONArray();
    }

    @Override
    protected void setIdList() {
        /* Web repository method set back response data, not request
         * This is only dummy for Volley pattern
         **/
    }

    @Override
    protected void addBatchOperations(JSONObject syncedData) throws Exception {
        /* Web repository method set back response data, not request
         * This is only dummy for Volley pattern
         **/
    }

    @Override
    public String apiPrefix(){
        return null;
    }

    @Override
    public String apiVersion(){
        return null;
    }

    @Override
    public void extractData(JSONObject authData) throws Exception{
        try{
            // peekAuthToken only reads the AccountManager cache, with no prompt or network call,
            // and gives null when no token is stored.
            final String oldAuthTokenVale = AccountHelper.getAccountManager()
                    .peekAuthToken(AccountHelper.getAccount(), JsonConstants.AUTH_TOKEN_TYPE);

            // Invalidating clears the cached value, so a later peekAuthToken cannot return the
            // stale token; with nothing cached there is nothing to clear.
            if(oldAuthTokenVale != null) {
                AccountHelper.getAccountManager().invalidateAuthToken(
                        AccountHelper.getAccount().type, oldAuthTokenVale);
            }
            // If the response lacks "access_token", getString throws after the old token has
            // already been invalidated. The exception is reported and rethrown, so the caller
            // still sees the failure.
            AccountHelper.getAccountManager().setAuthToken(
                    AccountHelper.getAccount(), JsonConstants.AUTH_TOKEN_TYPE,
                    authData.getString(JsonConstants.ACCESS_TOKEN));
        }
        catch(Exception e){
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.REST_CLIENT,
                    TAG, "extractData", e);
            throw e;
        }
    }

    /**
     * AUTH_TOKEN_TYPE is the key used both here when storing the token and in RefreshAuthToken
     * when reading it back, so changing it affects both.
     */
    public static class JsonConstants extends AbstractJsonRequest.JsonConstants{
        public static final String AUTH_TOKEN_TYPE = "bearer";
        public static final String TOKEN = "token";
        public static final String ACCESS_TOKEN = "access_token";
    }
}
