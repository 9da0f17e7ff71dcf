/*
 * Sends a POST to the loyalty-club registration endpoint whose JSON body is only the common
 * arguments from getBaseRequestArgs(), serialized by Gson. execute() wraps that body in a
 * LoggableRequest with the caller's listeners and hands it to the shared RequestManager queue. The
 * outcome therefore arrives later through mResponseListener or mErrorListener, not as a return
 * value.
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

public class LoyaltyClubRegistrationRequest extends BaseRequestEx<Response> {

    public final static String REQUEST_URL = "/registerLoyaltyClub";

    public LoyaltyClubRegistrationRequest(Context mCtx,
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
        // Tagging with the class name gives every registration request the same tag, so one Volley
        // cancelAll with that tag matches them all.
        request.setTag(LoyaltyClubRegistrationRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        // The path starts with a slash, so the configured server URL must not end with one or the
        // result holds a double slash.
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
