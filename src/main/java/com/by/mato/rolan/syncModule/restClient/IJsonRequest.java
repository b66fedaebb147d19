/*
 * Contract for building the Volley JSON request and for turning a reply, as a whole object or an
 * item array, into saved data.
 */
package com.by.mato.rolan.syncModule.restClient;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJsonRequest {

    JsonObjectRequest getJsonObjectRequest();

    void extractData(JSONObject jsonObject) throws Exception;

    void extractData(JSONArray itemArray) throws Exception;

}
