/*
 * Posts the common request arguments as JSON to the loyalty-club unregister endpoint on the
 * configured server and reports the result through the listeners passed to the constructor. The
 * request is queued on the shared RequestManager, so execute() returns before any reply.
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

public class LoyaltyClubUnregisterRequest extends BaseRequestEx<Response> {

    public final static String REQUEST_URL = "/unregisterLoyaltyClub";

    public LoyaltyClubUnregisterRequest(Context mCtx,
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
        request.setTag(LoyaltyClubUnregisterRequest.class.getName());
        // With caching off, Volley neither stores nor replays a reply, so every call reaches the
        // server.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        // For a server URL of B the target becomes B/unregisterLoyaltyClub; the configuration is
        // consulted on each call, so a changed server URL applies to the next request.
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
