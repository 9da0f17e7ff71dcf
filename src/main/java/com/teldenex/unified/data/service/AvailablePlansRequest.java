/*
 * Fetches the available plans by POSTing the base request arguments to /getAvailablePlans. The
 * reply is typed as GetAvailablePlansResponse rather than the generic Response. execute serializes
 * the args with Gson, turns caching off and queues the request with a DefaultRetryPolicy.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.GetAvailablePlansResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class AvailablePlansRequest extends BaseRequestEx<GetAvailablePlansResponse> {

    public static final String REQUEST_URL = "/getAvailablePlans";

    public AvailablePlansRequest(Context context, Response.Listener<GetAvailablePlansResponse> responseListener,
                                    Response.ErrorListener errorListener) {
        super(context, responseListener, errorListener);
    }

    @Override
    public void execute() {
        BaseRequestArgs requestObject = getBaseRequestArgs();

        Gson gson = new Gson();
        String availablePlansRequestargsJson = gson.toJson(requestObject);

        // The class argument and both listener types use GetAvailablePlansResponse, matching the
        // type parameter given to BaseRequestEx.
        LoggableRequest<GetAvailablePlansResponse> dataReq = new LoggableRequest<GetAvailablePlansResponse>(getContext(), getUrl(),
                Request.Method.POST, GetAvailablePlansResponse.class, mResponseListener, mErrorListener,
                availablePlansRequestargsJson);
        dataReq.setTag(AvailablePlansRequest.class.getName());
        dataReq.setShouldCache(false);

        // DEFAULT_TIMEOUT is not declared in this class, so it is inherited through BaseRequestEx;
        // DefaultRetryPolicy takes it as the first-attempt timeout in milliseconds.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        dataReq.setRetryPolicy(retryPolicy);
        RequestManager.getInstance().addToRequestQueue(dataReq);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
