/*
 * Requests the list of promotions by posting the shared base arguments as JSON to the promotions
 * endpoint; the answer is delivered as a generic Response through the listener passed to the
 * constructor. Calling execute() twice enqueues two independent requests, since nothing records
 * that one was already sent.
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

public class PromotionRequest extends BaseRequestEx<Response> {

    public final static String PROMOTION_REQUEST_URL = "/getPromotions";

    public PromotionRequest(Context mCtx,
            com.android.volley.Response.Listener<Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener) {
        super(mCtx, mResponseListener, mErrorListener);
    }

    @Override
    public void execute() {
        final BaseRequestArgs args = getBaseRequestArgs();
        Gson gson = new Gson();
        // A new Gson with default settings is made per call: field names stay unchanged and null
        // fields are dropped.
        String body = gson.toJson(args);

        Request<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                body);
        request.setTag(PromotionRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        // For a server URL of B the request goes to B/getPromotions.
        return Configuration.getInstance(mCtx).getServerUrl() + PROMOTION_REQUEST_URL;
    }
}
