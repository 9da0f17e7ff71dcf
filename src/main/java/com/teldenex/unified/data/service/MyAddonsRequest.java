/*
 * Retrieves the current add-ons by wrapping the common arguments in GetCurrentAddonsRequestArgs
 * and posting the Gson JSON to the current-add-ons endpoint. The result reaches the caller
 * asynchronously through the listener given at construction.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.GetCurrentAddonsRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class MyAddonsRequest extends BaseRequestEx<Response> {

    public static final String MY_ADDONS_REQUEST_URL = "/getCurrentAddons";

    public MyAddonsRequest(Context mCtx,
            com.android.volley.Response.Listener<Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener) {
        super(mCtx, mResponseListener, mErrorListener);
    }

    @Override
    public void execute() {
        // No extra fields are set after the copy, so the body holds whatever
        // GetCurrentAddonsRequestArgs serializes from the copied base arguments.
        GetCurrentAddonsRequestArgs args = new GetCurrentAddonsRequestArgs(getBaseRequestArgs());
        Gson gson = new Gson();
        String body = gson.toJson(args);
        Request<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                body);
        // getClass() gives the runtime class, so a subclass instance is tagged with the subclass
        // name, whereas the sibling requests use a fixed class literal.
        request.setTag(getClass().getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + MY_ADDONS_REQUEST_URL;
    }
}
