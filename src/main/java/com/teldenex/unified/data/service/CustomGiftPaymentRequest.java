/*
 * Posts a balance transfer to the server URL plus "/balanceTransfer", using only the base request
 * arguments as the JSON body; no transfer-specific fields are added in this class. execute()
 * builds, tags and queues a single-attempt LoggableRequest and passes the generic Response to the
 * listeners given to the constructor.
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

public class CustomGiftPaymentRequest
    extends BaseRequestEx<Response>
{
    public static final String CUSTOM_GIFT_PAYMENT_REQUEST_URL = "/balanceTransfer";

    public CustomGiftPaymentRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener) {
        super(ctx, respListener, errListener);
    }

    @Override
    protected String getUrl() {
        String url = Configuration.getInstance(mCtx).getServerUrl();
        return url + CUSTOM_GIFT_PAYMENT_REQUEST_URL;
    }

    @Override
    public void execute() {
        BaseRequestArgs params = getBaseRequestArgs();
        String paramString = new Gson().toJson(params);
        LoggableRequest<Response> req = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, this.mResponseListener, this.mErrorListener, paramString);
        // Tagging with the class name puts all queued transfers under one tag, so they can be
        // handled together.
        req.setTag(CustomGiftPaymentRequest.class.getName());
        // Caching is turned off, so no stored reply can stand in for the server's answer.
        req.setShouldCache(false);
        // The single attempt gets 30 s and is not retried, so the transfer is posted at most once
        // by this request.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(req);
    }

}
