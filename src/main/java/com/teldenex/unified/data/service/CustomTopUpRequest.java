/*
 * Posts a top-up to the server URL plus "/topUp" with the base request arguments as its JSON body;
 * nothing top-up-specific is added in this class. execute() builds, tags and queues a
 * single-attempt LoggableRequest and hands the generic Response to the listeners given to the
 * constructor.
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

public class CustomTopUpRequest
    extends BaseRequestEx<Response>
{
    public static final String CUSTOM_TOP_UP_REQUEST_URL = "/topUp";

    public CustomTopUpRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener) {
        super(ctx, respListener, errListener);
    }

    @Override
    protected String getUrl() {
        String url = Configuration.getInstance(mCtx).getServerUrl();
        return url + CUSTOM_TOP_UP_REQUEST_URL;
    }

    @Override
    public void execute() {
        BaseRequestArgs params = getBaseRequestArgs();
        String paramString = new Gson().toJson(params);
        LoggableRequest<Response> req = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, this.mResponseListener, this.mErrorListener, paramString);
        // Tagging with the class name groups every queued top-up under one tag.
        req.setTag(CustomTopUpRequest.class.getName());
        req.setShouldCache(false);
        // The top-up gets 30 s and no retry, so a timed-out top-up is never posted twice.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(req);
    }

}
