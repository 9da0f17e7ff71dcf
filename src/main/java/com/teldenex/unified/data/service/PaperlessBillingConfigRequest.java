/*
 * Fetches the paperless-billing configuration by sending the common request arguments as a JSON
 * POST body and queuing the request on the shared RequestManager. Results come back through the
 * supplied listeners after execute() has already returned.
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

public class PaperlessBillingConfigRequest extends BaseRequestEx<Response> {

    public final static String PAPERLESS_BILL_CONFIG_URL = "/getPaperlessBillingConfig";

    public PaperlessBillingConfigRequest(Context mCtx,
            com.android.volley.Response.Listener<Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener) {
        super(mCtx, mResponseListener, mErrorListener);
    }

    @Override
    public void execute() {
        final BaseRequestArgs args = getBaseRequestArgs();
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so unset base arguments are absent from the body
        // rather than sent as null.
        String body = gson.toJson(args);

        Request<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                body);
        request.setTag(PaperlessBillingConfigRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every setting must be applied before queuing, since the queue may dispatch the request
        // as soon as it is added.
        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + PAPERLESS_BILL_CONFIG_URL;
    }
}
