/*
 * Fetches the usage summary. execute wraps the shared base arguments in a GetUsageSummaryRequest,
 * serialises it with Gson and queues a POST to /getUsageSummary, whose reply is parsed as
 * GetUsageSummaryResponse for the constructor's listeners. It takes no input beyond the context
 * and listeners.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.request.GetUsageSummaryRequest;
import com.teldenex.umw.response.GetUsageSummaryResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class UsageSummaryRequest extends BaseRequestEx<GetUsageSummaryResponse> {

    public static final String URL = "/getUsageSummary";
    /**
     * Hides any inherited timeout of the same name, so execute uses 30000 ms.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    public UsageSummaryRequest(Context context, Response.Listener<GetUsageSummaryResponse> responseListener,
                               Response.ErrorListener errorListener) {

        super(context, responseListener, errorListener);

    }

    @Override
    public void execute() {
        BaseRequestArgs baseArgs = getBaseRequestArgs();
        // The summary request object takes its fields from baseArgs, and nothing else is set on
        // it.
        GetUsageSummaryRequest usageSummaryRequest = new GetUsageSummaryRequest(baseArgs);

        Gson gson = new Gson();
        String json = gson.toJson(usageSummaryRequest);
        LoggableRequest request = new LoggableRequest<GetUsageSummaryResponse>(getContext(), getUrl(),
                Request.Method.POST, GetUsageSummaryResponse.class, mResponseListener,
                mErrorListener, json);
        request.setTag(UsageSummaryRequest.class.getName());
        request.setShouldCache(false);
        // One retry; Volley adds 30000 times 1, so the retry waits 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + URL;
    }
}
