/*
 * Fetches the complaints and suggestions configuration by posting only the common request
 * arguments as JSON. The inherited listeners handle the parsed Response.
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

public class ComplaintsAndSuggestionsRequest extends BaseRequestEx<Response> {

    public final static String GET_COMPLAINTS_AND_SUGGESTIONS_CONFIG = "/getComplaintsAndSuggestionsConfig";

    public ComplaintsAndSuggestionsRequest(Context context,
                                           com.android.volley.Response.Listener<Response> listener,
                                           com.android.volley.Response.ErrorListener errorListener) {

        super(context, listener, errorListener);
    }

    @Override
    public void execute() {

        // No endpoint-specific fields are added, so the body is the base arguments alone.
        BaseRequestArgs baseRequestArgs = getBaseRequestArgs();

        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);


        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        request.setTag(ComplaintsAndSuggestionsRequest.class.getName());
        // Caching is off, so each call gets the current configuration from the server rather than
        // a stored reply.
        request.setShouldCache(false);
        // One retry is allowed. Volley adds the timeout times the 1.0 multiplier, so the second
        // try gets twice DEFAULT_TIMEOUT.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + GET_COMPLAINTS_AND_SUGGESTIONS_CONFIG;
    }
}
