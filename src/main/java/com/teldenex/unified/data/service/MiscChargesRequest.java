/*
 * Fetches miscellaneous charges by posting the shared base arguments, serialized with Gson, to the
 * misc-charges endpoint. The caller receives a generic Response on its listener once the queued
 * request completes, or a Volley error otherwise.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class MiscChargesRequest extends BaseRequestEx<Response> {

    public final static String GET_MISC_CHARGES = "/getMiscCharges";

    public MiscChargesRequest(Context mCtx,
            com.android.volley.Response.Listener<Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener) {
        super(mCtx, mResponseListener, mErrorListener);
    }

    @Override
    public void execute() {
        final BaseRequestArgs args = getBaseRequestArgs();
        Gson gson = new Gson();
        // No fields beyond those of BaseRequestArgs go into the body, so what the server receives
        // depends entirely on getBaseRequestArgs().
        String body = gson.toJson(args);

        Request<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                body);
        request.setTag(MiscChargesRequest.class.getName());
        request.setShouldCache(false);
        // The timeout and retry settings match those of the other endpoints here, so changing the
        // inherited DEFAULT_TIMEOUT changes this request as well.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + GET_MISC_CHARGES;
    }
}
