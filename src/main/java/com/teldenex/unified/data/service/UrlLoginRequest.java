/*
 * Logs in by posting login arguments built only from the shared base arguments to a URL chosen by
 * the caller, instead of one derived from Configuration. The reply is parsed as the generic
 * Response and passed, with any error, to the constructor's listeners.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.unified.data.service.args.LoginRequestArgs;
import com.teldenex.volleyextensions.RequestManager;

/**
 * Log in by posting to a given URL
 */

public class UrlLoginRequest extends LoginRequest {

    private String mUrl;
    public static final int EXTENDED_TIMEOUT = 50000;
    /**
     * This field hides any inherited DEFAULT_TIMEOUT, so execute's retry policy uses 30000 ms
     * here.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    public UrlLoginRequest(Context context, Response.Listener<com.teldenex.umw.response.Response> responseListener,
                           Response.ErrorListener errorListener, String url) {
        super(context, responseListener, errorListener);
        mUrl = url;
    }

    @Override
    public void execute() {
        // No user id or password is set, so the body holds only what LoginRequestArgs builds from
        // the base arguments.
        LoginRequestArgs logInRequestArgs = new LoginRequestArgs(getBaseRequestArgs());

        Gson gson = new Gson();

        String json = gson.toJson(logInRequestArgs);
        LoggableRequest request = new LoggableRequest<com.teldenex.umw.response.Response>(getContext(), getUrl(), Request.Method.POST,
                com.teldenex.umw.response.Response.class, mResponseListener, mErrorListener, json);
        request.setTag(UrlLoginRequest.class.getName());
        request.setShouldCache(false);
        // One retry: 30000 ms for the first attempt, then 60000 ms, since Volley adds the timeout
        // times 1.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

}
