/*
 * Supplies the request method, body params and URL parts; getUrl skips a null prefix, version or
 * controller segment.
 */
package com.by.mato.rolan.syncModule.restClient;

import org.json.JSONArray;

public interface IVolleyRestClient {

    void setParams(JSONArray jsonArray) throws Exception;

    int getRequestMethods();

    String apiPrefix();

    String apiVersion();

    String controllerName();

    String getEndpointName();

    boolean enableBase64Encoding();

}
