/*
 * Posts the shared base request arguments to the configured server plus
 * /v1/payment/paymentMethod/list and delivers the parsed Response to the listeners given at
 * construction. execute builds the JSON body with Gson, wraps it in a LoggableRequest addressed by
 * getUrl and queues it on the RequestManager singleton.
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

public class StoredCreditCardsRequest extends BaseRequestEx<Response>{

    /**
     * Public, unlike the other paths here, so other code can read the same endpoint.
     */
    public static final String REQUEST_URL = "/v1/payment/paymentMethod/list";

    public StoredCreditCardsRequest(final Context ctx, final com.android.volley.Response.Listener<Response> responseListener, final com.android.volley.Response.ErrorListener errorListener) {
        super(ctx, responseListener, errorListener);
    }

    @Override
    public void execute() {
        BaseRequestArgs payload = getBaseRequestArgs();

        Gson gson = new Gson();
        String payloadToSend = gson.toJson(payload);

        Request<Response> request = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, payloadToSend);
        request.setTag(StoredCreditCardsRequest.class.getName());
        // With caching off, each execute reaches the server instead of being answered from
        // Volley's cache.
        request.setShouldCache(false);
        // A multiplier of 1f means every retry waits the same DEFAULT_TIMEOUT.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
