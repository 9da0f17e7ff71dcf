/*
 * Posts the shared base request arguments to the configured server plus /getInternetConfig and
 * hands the parsed Response to the listeners given at construction. execute serializes the
 * arguments to JSON with Gson, wraps them in a LoggableRequest with getUrl as its address, and
 * queues it on the RequestManager singleton.
 */
package com.teldenex.umw.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.LoggableRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class RouterListRequest extends BaseRequestEx<Response> {

    public RouterListRequest(final Context ctx, final com.android.volley.Response.Listener<Response> responseListener, final com.android.volley.Response.ErrorListener errorListener) {
        super(ctx, responseListener, errorListener);

    }

    private static final String REQUEST_URL = "/getInternetConfig";

    @Override
    public void execute() {
        BaseRequestArgs payload = getBaseRequestArgs();

        Gson gson = new Gson();
        String payloadToSend = gson.toJson(payload);

        Request<Response> request = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, payloadToSend);
        // Every request of this class gets the same tag, so pending ones can be found as a group
        // in the queue.
        request.setTag(RouterListRequest.class.getName());
        request.setShouldCache(false);
        // A backoff multiplier of 1 keeps the same DEFAULT_TIMEOUT on each retry instead of
        // growing it.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        // Plain concatenation, so a base ending in '/' would give '//getInternetConfig'.
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
