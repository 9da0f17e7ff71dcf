/*
 * Starts the service contract flow on the server. execute posts the base request arguments as JSON
 * to the contract start path and queues the request, and the parsed Response goes to the listener.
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

public class GetServiceContractRequest extends BaseRequestEx<Response> {

    public static final String SERVICE_CONTRACT_REQUEST_URL = "/getServiceContract/start";

    /**
     * This 30000 ms value hides any inherited DEFAULT_TIMEOUT, so execute's retry policy uses it.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    public static final int EXTENDED_TIMEOUT = 50 * 1000;

    public GetServiceContractRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
    }

    @Override
    public void execute() {
        BaseRequestArgs args = getBaseRequestArgs();
        Gson gson = new Gson();
        String requestBody = gson.toJson(args);
        Request logRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestBody);

        // The class name as tag groups every request of this type on the queue, so they can be
        // cancelled together by tag.
        logRequest.setTag(GetServiceContractRequest.class.getName());
        logRequest.setShouldCache(false);
        logRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0F));

        RequestManager.getInstance().addRequest(logRequest);
    }

    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + SERVICE_CONTRACT_REQUEST_URL;
    }

}
