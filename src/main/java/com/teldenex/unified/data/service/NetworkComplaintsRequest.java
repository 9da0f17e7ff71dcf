/*
 * Loads network-complaint configuration by posting the common arguments as JSON and, unlike most
 * requests here, has the reply read as NetworkComplaintsResponse. The listener type is tied to
 * that class through the generic parameter, so callers get the specific response type without
 * casting.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.NetworkComplaintsResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class NetworkComplaintsRequest extends BaseRequestEx<NetworkComplaintsResponse> {

    public final static String NETWORK_COMPLAINT_URL = "/vftr/getNetworkComplaintsConfig";

    public NetworkComplaintsRequest(Context mCtx,
                            com.android.volley.Response.Listener<NetworkComplaintsResponse> mResponseListener,
                               com.android.volley.Response.ErrorListener mErrorListener) {
        super(mCtx, mResponseListener, mErrorListener);
    }

    @Override
    public void execute() {
        final BaseRequestArgs args = getBaseRequestArgs();
        Gson gson = new Gson();
        String body = gson.toJson(args);

        // The class literal and the listener's type parameter must name the same response type, or
        // the object handed to the listener would not match what it expects.
        Request<NetworkComplaintsResponse> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                NetworkComplaintsResponse.class,
                mResponseListener,
                mErrorListener,
                body);
        request.setTag(NetworkComplaintsRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        // The path carries an extra leading segment, so for a server URL of B the target is
        // B/vftr/getNetworkComplaintsConfig.
        return Configuration.getInstance(mCtx).getServerUrl() + NETWORK_COMPLAINT_URL;
    }
}
