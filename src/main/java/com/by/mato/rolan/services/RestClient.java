/*
 * Sends form-encoded POST requests over HTTPS and keeps the outcome for the caller. A caller
 * builds a client for one URL, adds parameters and headers, calls execute, then reads the status
 * code, reason phrase and body through the public getters. executeRequest builds a new HTTP client
 * for each call and stores the results in instance fields. On any failure it logs the error and
 * sets the code to 503 instead of throwing, then shuts the connection manager down. The Context is
 * used only to reach the content resolver for error logging.
 */
package com.by.mato.rolan.services;

import android.content.Context;

import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.SingleClientConnManager;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.HttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class RestClient {

    private static final String TAG = "RestClient";

    private final String url;
    /**
     * Parameters and headers are lists in insertion order, so adding the same name twice sends it
     * twice.
     */
    private final ArrayList<NameValuePair> params;
    private final ArrayList<NameValuePair> headers;
    private final Context context;

    /* Values returned after calling the service*/
    private String response;
    private String message;
    /**
     * Stays 0 until a request runs; afterwards it holds the server's status code, or 503 after a
     * failure.
     */
    private int responseCode;

    private Context getContext() {
        return context;
    }
    private String getUrl() {
        return url;
    }
    private ArrayList<NameValuePair> getParams() {return params;}
    private ArrayList<NameValuePair> getHeaders() {
        return headers;
    }
    public String getResponse() { return response;}
    public String getErrorMessage() { return message;}
    public int getResponseCode() {
        return responseCode;
    }

    /* Enums */
    public enum RequestMethod {GET,POST}
    /**
     * SERVICE_UNAVAILABLE is the code written into responseCode when a request fails; OK gives 200
     * for comparison.
     */
    public enum HttpStatus {
        OK(200),
        SERVICE_UNAVAILABLE(503);
        private final int code;
        HttpStatus(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }

    public RestClient(Context context, String url) {
        this.context = context;
        this.url = url;
        this.params = new ArrayList<NameValuePair>();
        this.headers = new ArrayList<NameValuePair>();
    }

    public void addParam(String name, String value) {
        getParams().add(new BasicNameValuePair(name, value));
    }

    public void addHeader(String name, String value)  {
        getHeaders().add(new BasicNameValuePair(name, value));
    }

    /**
     * Clears every header added so far; parameters are kept.
     */
    public void removeHeader()  {
        getHeaders().clear();
    }

    // Only POST requests are sent
    public void execute(RequestMethod method) throws Exception  {
        switch(method) {
            case GET:
                break;
            case POST:
            {
                HttpPost request = new HttpPost(getUrl());
                for (NameValuePair h : getHeaders()) {
                    request.addHeader(h.getName(), h.getValue());
                }
                // With no parameters the POST has no body; otherwise the pairs are form-encoded as
                // UTF-8, so a=1 and b="x y" become a=1&b=x+y.
                if (!getParams().isEmpty()) {
                    request.setEntity(new UrlEncodedFormEntity(getParams(), "UTF-8"));
                }
                executeRequest(getContext(), request);
            }
        }
    }

    private void executeRequest(Context context, HttpUriRequest request) {
        // Only the https scheme is registered, on the port from the build config, with the
        // browser-compatible hostname verifier; the default parameters of a separate
        // DefaultHttpClient configure the single-connection manager.
        SSLSocketFactory mSSLSocketFactory = SSLSocketFactory.getSocketFactory();
        mSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("https", mSSLSocketFactory, BuildConfig.PORT));
        HttpParams CONNECTION_PARAMS = new DefaultHttpClient().getParams();
        SingleClientConnManager mgr = new SingleClientConnManager(CONNECTION_PARAMS, registry);
        DefaultHttpClient client = new DefaultHttpClient(mgr, CONNECTION_PARAMS);

        HttpResponse response;
        try {
            {
                ErrorLogHelper.inform(TAG, "", "CALLING SERVICE: " + request.getURI().getPath());
                response = client.execute(request);
                // Code and reason phrase come from the status line; the body is read only when an
                // entity is present, otherwise response keeps the value it had before.
                responseCode = response.getStatusLine().getStatusCode();
                message = response.getStatusLine().getReasonPhrase();
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    this.response = convertStreamToString(context, instream);

                    // Closing the input stream will trigger connection release
                    instream.close();
                }
            }
        }  catch (Exception e)  {
            // Connection and read errors alike end up as 503, so callers only need to check the
            // code; message and response are left as they were.
            responseCode = HttpStatus.SERVICE_UNAVAILABLE.getCode(); // force error
            ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.REST_CLIENT, TAG, "executeRequest", e);
        } finally {
            // The manager is shut down after every call, whether it succeeded or failed.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads line by line and ends every line with "\n", so "a\r\nb" becomes "a\nb\n"; bytes are
     * decoded with the platform default charset. A read error is logged and the text read so far
     * is returned, and the stream is closed in every case.
     */
    private static String convertStreamToString(Context context, InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.REST_CLIENT, TAG, "convertStreamToString e1: ",e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.REST_CLIENT, TAG, "convertStreamToString e2: ",e);
            }
        }
        return sb.toString();
    }
}
