/*
 * Fetches the configuration for top-ups against a bill. It posts only the shared base arguments,
 * with no extra fields, to /topUp/getTopUpsAgainstBillConfig and parses the reply as a
 * TopupBillResponse for the constructor's listeners.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.TopupBillResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class TopupForBillRequest extends BaseRequestEx<TopupBillResponse> {

    private static final String REQUEST_URL = "/topUp/getTopUpsAgainstBillConfig";

    public TopupForBillRequest(Context context, Response.Listener<TopupBillResponse> responseListener, Response.ErrorListener errorListener) {
        super(context, responseListener, errorListener);
    }

    @Override
    public void execute() {
        BaseRequestArgs baseRequestArgs = getBaseRequestArgs();

        Gson gson = new Gson();

        // Serialises the base arguments object itself, so the body is exactly what
        // getBaseRequestArgs supplies.
        String json = gson.toJson(baseRequestArgs);
        LoggableRequest mRequest = new LoggableRequest<TopupBillResponse>(getContext(), getUrl(), Request.Method.POST,
                TopupBillResponse.class, mResponseListener, mErrorListener, json);
        mRequest.setTag(TopupForBillRequest.class.getName());
        mRequest.setShouldCache(false);
        // One retry; Volley's multiplier of 1 makes the retry's timeout double the first.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(mRequest);

    }

    @Override
    protected String getUrl() {
        // The server URL is read from Configuration each time getUrl runs, then the path is
        // appended.
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }

}
