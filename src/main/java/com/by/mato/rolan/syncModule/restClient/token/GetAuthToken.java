/*
 * Login request: it posts to the "login" endpoint with the inherited base64 flag plus the
 * account's stored email and password. Any token in the response is saved by the inherited
 * extractData.
 */
package com.by.mato.rolan.syncModule.restClient.token;

import android.content.ContentResolver;

import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.restClient.VolleyRestClient;

import org.json.JSONArray;

public final class GetAuthToken extends AbstractAuthorisationRequest {
    private final static String ENDPOINT_NAME = "login";

    public GetAuthToken(ContentResolver contentResolver,
                        VolleyRestClient.OnCompleteListener listener){
        super(contentResolver, listener);
    }

    @Override
    public String getEndpointName(){
        return ENDPOINT_NAME;
    }

    @Override
    public void setParams(JSONArray syncedObjectIds) throws Exception {
        super.setParams(syncedObjectIds);
        // The email comes from the account's user data under key "email". If that entry is absent,
        // getUserData returns null and org.json's put drops the key instead of sending it.
        getParams().put(Constants.EMAIL,
                AccountHelper.getAccountManager().getUserData(
                        AccountHelper.getAccount(), "email"));
        // The password is read from the AccountManager on every call, so a changed account
        // password takes effect on the next login.
        getParams().put(Constants.PASSWORD,
                AccountHelper.getAccountManager().getPassword(AccountHelper.getAccount()));
    }

    public static class Constants extends AbstractAuthorisationRequest.JsonConstants{
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
    }
}
