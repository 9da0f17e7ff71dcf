/*
 * Asks the server for a live location, sending the count given to the constructor together with
 * the base request arguments. execute fills a LiveTrackingRequestArgs, serializes it with Gson,
 * and queues a POST whose parsed Response reaches the listener.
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

public class LiveTrackingRequest extends BaseRequestEx<Response> {

    public static final String GET_LIVE_LOCATION = "/getLocation";
    /**
     * Copied into the body on each execute and sent as given, with no range check here.
     */
    private int mCount;

    public LiveTrackingRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener, int count) {
        super(context, listener, errorListener);
        mCount= count;
    }

    @Override
    public void execute() {
        LiveTrackingRequestArgs args = new LiveTrackingRequestArgs();
        // The base fields are written into this instance, and the call's return value is ignored,
        // before the count is added.
        getBaseRequestArgs(args);

        args.setCount(mCount);
        Gson gson = new Gson();
        String requestBody = gson.toJson(args);
        Request logRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestBody);

        logRequest.setTag(LiveTrackingRequest.class.getName());
        logRequest.setShouldCache(false);
        logRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0F));

        RequestManager.getInstance().addRequest(logRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + GET_LIVE_LOCATION;
    }

    /**
     * Body type: the base arguments plus an int count, serialized by Gson under the key count.
     */
    public class LiveTrackingRequestArgs extends BaseRequestArgs {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
