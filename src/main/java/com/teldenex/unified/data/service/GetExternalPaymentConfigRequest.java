/*
 * Requests the external payment configuration. execute posts the base request arguments as a JSON
 * body through a LoggableRequest on the shared RequestManager, and the reply is parsed into an
 * ExternalPaymentConfigResponse rather than the generic Response before it reaches the listener.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.ExternalPaymentConfigResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class GetExternalPaymentConfigRequest extends BaseRequestEx<ExternalPaymentConfigResponse> {

    private static final String REQUEST_URL = "/getExternalPaymentConfig";

    public GetExternalPaymentConfigRequest(Context context, Response.Listener<ExternalPaymentConfigResponse> listener, Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void execute() {
        BaseRequestArgs args = getBaseRequestArgs();
        Gson gson = new Gson();
        String requestBody = gson.toJson(args);
        // ExternalPaymentConfigResponse.class is the type Gson rebuilds the reply into. It must
        // match the listener's type parameter, since the raw Request keeps any mismatch from the
        // compiler.
        Request logRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, ExternalPaymentConfigResponse.class, mResponseListener, mErrorListener, requestBody);

        logRequest.setTag(GetExternalPaymentConfigRequest.class.getName());
        logRequest.setShouldCache(false);
        logRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0F));

        RequestManager.getInstance().addRequest(logRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }

}
