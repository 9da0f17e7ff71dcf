/*
 * Fetches the call center configuration with a POST whose body holds only the common request
 * arguments. The JSON reply arrives as a Response at the inherited listeners.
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

public class CallCenterConfigRequest extends BaseRequestEx<Response> {

    public final static String REQUEST_URL = "/getCallCenterConfig";

    public CallCenterConfigRequest(Context context,
                             com.android.volley.Response.Listener<Response> listener,
                             com.android.volley.Response.ErrorListener errorListener) {

        super(context, listener, errorListener);
    }

    @Override
    public void execute() {

        // No endpoint-specific fields are needed, so the base arguments are serialized as they
        // are.
        BaseRequestArgs baseRequestArgs = getBaseRequestArgs();

        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);


        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        // The class-name tag groups all pending requests of this type, so they can be cancelled
        // together by tag.
        request.setTag(CallCenterConfigRequest.class.getName());
        request.setShouldCache(false);
        // One retry is allowed. With a backoff multiplier of 1.0, Volley doubles the timeout for
        // that second attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
