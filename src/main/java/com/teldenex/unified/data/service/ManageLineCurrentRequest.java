/*
 * Asks the account-management endpoint for the current line by posting only the common request
 * arguments as JSON. Construction only stores the context and listeners; nothing is sent until
 * execute() queues the request on the shared RequestManager.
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

public class ManageLineCurrentRequest extends BaseRequestEx<Response> {

    public final static String REQUEST_URL = "/manageAccounts/getCurrent";

    public ManageLineCurrentRequest(Context mCtx,
            com.android.volley.Response.Listener<Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener) {
        super(mCtx, mResponseListener, mErrorListener);
    }

    @Override
    public void execute() {
        final BaseRequestArgs args = getBaseRequestArgs();
        Gson gson = new Gson();
        String body = gson.toJson(args);

        Request<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                body);
        // The fixed class-literal tag groups these requests for cancellation by tag, and a
        // subclass instance would carry the same tag.
        request.setTag(ManageLineCurrentRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        // Unlike the single-segment paths of the sibling requests, this path has two segments,
        // giving B/manageAccounts/getCurrent for a server URL of B.
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
