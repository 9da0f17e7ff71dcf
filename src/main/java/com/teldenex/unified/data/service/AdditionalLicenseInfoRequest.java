/*
 * POSTs only the base request arguments to /cms/and-3rd-party-notice. The reply goes to the
 * listeners given to the constructor. execute serializes getBaseRequestArgs() with Gson, wraps it
 * in a LoggableRequest, turns caching off and queues it with a DefaultRetryPolicy built from
 * DEFAULT_TIMEOUT.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

/**
 * This request will get the additional license information.
 */
public class AdditionalLicenseInfoRequest extends BaseRequestEx<Response> {
    public static final String ADDITIONAL_LICENSE_REQUEST_URL = "/cms/and-3rd-party-notice";

    public AdditionalLicenseInfoRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                                        com.android.volley.Response.ErrorListener errorListener) {
        super(context, responseListener, errorListener);
    }

    @Override
    public void execute() {

        // No request-specific fields are added, so the body is exactly the Gson form of
        // BaseRequestArgs.
        BaseRequestArgs requestArgs = getBaseRequestArgs();

        Gson gson = new Gson();
        String requestArgsJson = gson.toJson(requestArgs);

        LoggableRequest<Response> dataReq = new LoggableRequest<Response>(getContext(), getUrl(),
                Request.Method.POST, Response.class, mResponseListener, mErrorListener,
                requestArgsJson);
        dataReq.setTag(AdditionalLicenseInfoRequest.class.getName());
        // Caching is off, so each call gets a fresh reply from the server.
        dataReq.setShouldCache(false);

        RetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        dataReq.setRetryPolicy(retryPolicy);

        RequestManager.getInstance().addToRequestQueue(dataReq);
    }

    @Override
    protected String getUrl() {
        // The fixed path is appended as it is to the configured server URL.
        return Configuration.getInstance(mCtx).getServerUrl() + ADDITIONAL_LICENSE_REQUEST_URL;
    }
}
