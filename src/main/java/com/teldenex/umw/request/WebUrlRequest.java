/*
 * Asks the configured server plus /getWebViews for web view data of one viewType and hands the
 * parsed Response to the listeners given at construction. execute fills a WebUrlRequestArgs with
 * the base fields and the stored viewType, serializes it with Gson and queues a LoggableRequest on
 * the RequestManager singleton.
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

public class WebUrlRequest extends BaseRequestEx<Response> {

    public static final String WEB_VIEWS_URL = "/getWebViews";

    /**
     * Kept from construction and copied into each payload when execute runs.
     */
    private String viewType;

    public WebUrlRequest(final Context ctx, final com.android.volley.Response.Listener<Response> responseListener, final com.android.volley.Response.ErrorListener errorListener, String viewType) {
        super(ctx, responseListener, errorListener);
        this.viewType = viewType;
    }

    @Override
    public void execute() {

        WebUrlRequestArgs webUrlRequestArgs = new WebUrlRequestArgs();
        // The returned value is not used; only webUrlRequestArgs goes into the body.
        getBaseRequestArgs(webUrlRequestArgs);
        // Set after the base step so the base step cannot replace it; a null viewType is left out
        // of the JSON by Gson's default handling.
        webUrlRequestArgs.setViewType(viewType);

        Gson gson = new Gson();
        String payloadToSend = gson.toJson(webUrlRequestArgs);

        Request<Response> request = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, payloadToSend);
        request.setTag(WebUrlRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + WEB_VIEWS_URL;
    }

    /**
     * Request body: the base arguments plus a "viewType" field.
     */
    public class WebUrlRequestArgs extends BaseRequestArgs {

        private String viewType;

        public String getViewType() {
            return viewType;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }
    }
}
