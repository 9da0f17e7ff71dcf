/*
 * Performs a quick login by posting an empty JSON object to the network-login path on a separate
 * quick-login server, carrying no token, credentials or common arguments.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class QuickLoginOnNetworkRequest extends LoginRequest {

    public final static String REQUEST_URL = "/networkLogin";

    public QuickLoginOnNetworkRequest(Context mCtx, com.android.volley.Response.Listener<com.teldenex.umw.response.Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener) {
        super(mCtx, mResponseListener, mErrorListener);
    }

    @Override
    public void execute() {
        // The literal "{}" is sent as-is; no Gson step is needed because there are no fields to
        // serialize.
        String body = "{}";

        Request<com.teldenex.umw.response.Response> request = new LoggableRequest<com.teldenex.umw.response.Response>(getContext(), getUrl(),
                Request.Method.POST, com.teldenex.umw.response.Response.class,
                mResponseListener,
                mErrorListener,body);

        request.setTag(QuickLoginOnNetworkRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        // The base comes from getServerQuickLoginUrl() rather than getServerUrl(), so this request
        // can target a different host than the other requests.
        return Configuration.getInstance(mCtx).getServerQuickLoginUrl() + REQUEST_URL;
    }
}
