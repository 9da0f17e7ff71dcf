/*
 * Requests the available add-ons with a POST to /getAvailableAddons. execute sends only the base
 * request arguments, serialized with Gson, in a non-cached LoggableRequest whose reply goes to the
 * constructor's listeners.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.model.Line;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class AvailableAddonsRequest extends BaseRequestEx<Response> {
    public static final String AVAILABLE_ADDONS_REQUEST_URL = "/getAvailableAddons";
    public static final int EXTENDED_TIMEOUT = 50000;
    /**
     * Declared here, DEFAULT_TIMEOUT hides any inherited field of the same name, so execute uses
     * 30000 ms as the first-attempt timeout.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    public AvailableAddonsRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                                com.android.volley.Response.ErrorListener errorListener) {
        super(context, responseListener, errorListener);
    }

    private Line line;

    public class AvailableAddonsRequestArgs extends BaseRequestArgs {
        private Line line;

        public Line getLine() {
            return line;
        }

        public void setLine(Line line) {
            this.line = line;
        }
    }

    @Override
    public void execute() {

        // The body is the Gson form of BaseRequestArgs alone; no request-specific field is added.
        BaseRequestArgs requestArgs = getBaseRequestArgs();

        Gson gson = new Gson();
        String requestArgsJson = gson.toJson(requestArgs);

        LoggableRequest<Response> dataReq = new LoggableRequest<Response>(getContext(), getUrl(),
                Request.Method.POST, Response.class, mResponseListener, mErrorListener,
                requestArgsJson);
        dataReq.setTag(AvailableAddonsRequest.class.getName());
        // Caching is off, so every call reaches the server.
        dataReq.setShouldCache(false);

        // Volley's DefaultRetryPolicy uses that 30000 ms for the first attempt, then the library's
        // default retry count and backoff multiplier.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        dataReq.setRetryPolicy(retryPolicy);

        RequestManager.getInstance().addToRequestQueue(dataReq);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + AVAILABLE_ADDONS_REQUEST_URL;
    }
}
