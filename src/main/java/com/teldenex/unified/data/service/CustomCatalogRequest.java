/*
 * Loads what the server returns for "/getWebViews" by posting the base request arguments as JSON
 * to the configured server URL. execute() builds, tags and queues a LoggableRequest whose reply is
 * parsed as a generic Response and passed to the listeners given to the constructor.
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

public class CustomCatalogRequest
    extends BaseRequestEx<Response>
{
    public static final String CUSTOM_CATALOG_REQUEST_URL = "/getWebViews";

    public CustomCatalogRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener) {
        super(ctx, respListener, errListener);
    }

    @Override
    protected String getUrl() {
        String url = Configuration.getInstance(mCtx).getServerUrl();
        return url + CUSTOM_CATALOG_REQUEST_URL;
    }

    @Override
    public void execute() {
        BaseRequestArgs params = getBaseRequestArgs();
        String paramString = new Gson().toJson(params);
        LoggableRequest<Response> req = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, this.mResponseListener, this.mErrorListener, paramString);
        req.setTag(CustomCatalogRequest.class.getName());
        // Caching is turned off, so each call reaches the server instead of being answered from a
        // stored reply.
        req.setShouldCache(false);
        // Inherited timeout, with Volley's default retry count and backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(req);
    }

}
