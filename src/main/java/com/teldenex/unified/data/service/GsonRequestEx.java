package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.teldenex.volleyextensions.GsonRequest;

/**
 * GsonRequest that always sends JSON Accept and Content-Type headers, with caching off and a 30 s,
 * one-retry policy.
 */
public class GsonRequestEx<T> extends GsonRequest {

    /**
     * Makes a request and returns an object parsed from the JSON response.
     *
     * @param url    URL of the request to make
     * @param method HTTP method of the request
     * @param clazz  Relevant class object, for Gson's reflection
     */
    public GsonRequestEx(Context context, String url, int method, Class clazz, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, url, method, clazz, listener, errorListener);
        // Both setters are public and overridable. An override runs from this constructor before a
        // subclass's own fields are initialized.
        setDefaultHeaders();
        setDefaultRequestSettings();
    }

    public void setDefaultHeaders() {
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
    }

    public void setDefaultRequestSettings() {
        setShouldCache(false);
        // 30 s for the first attempt and one retry; the retry's timeout becomes 60 s with
        // multiplier 1.0.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
    }

    /**
     * Makes a request with a JSON body and returns an object parsed from the JSON response.
     *
     * @param url    URL of the request to make
     * @param method HTTP method of the request
     * @param clazz  Class to rebuild
     * @param body   JSON string to send
     */
    public GsonRequestEx(Context context, String url, int method, Class clazz, Response.Listener listener, Response.ErrorListener errorListener, String body) {
        super(context, url, method, clazz, listener, errorListener, body);
        setDefaultHeaders();
        setDefaultRequestSettings();
    }

}
