/*
 * Posts the shared base request arguments, serialized to JSON with Gson, to the server's device
 * path and hands the parsed Response to the caller's listener. execute builds the body, wraps it
 * in a LoggableRequest and queues it on the shared RequestManager, and getUrl joins the configured
 * server URL with the path.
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

public class DeviceHelpRequest extends BaseRequestEx<Response> {

    public static final String DEVICE_HELP_REQUEST_URL = "/device";

    public DeviceHelpRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
    }

    @Override
    public void execute() {
        BaseRequestArgs args = getBaseRequestArgs();
        Gson gson = new Gson();
        String requestBody = gson.toJson(args);
        Request logRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestBody);

        logRequest.setTag(DeviceHelpRequest.class.getName());
        logRequest.setShouldCache(false);
        // The one retry runs with a timeout grown by multiplier 1.0, so it waits twice the
        // inherited DEFAULT_TIMEOUT.
        logRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0F));

        RequestManager.getInstance().addRequest(logRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + DEVICE_HELP_REQUEST_URL;
    }

}
