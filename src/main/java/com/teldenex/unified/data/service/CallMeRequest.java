/*
 * Posts a phone number to the call-me endpoint. The constructor stores the number. execute wraps
 * it with the common arguments in CallMeRequestArgs, serializes it with Gson and queues it on
 * RequestManager. The result goes to the inherited listeners.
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

public class CallMeRequest extends BaseRequestEx<Response> {
    public static final String CALL_ME_REQUEST_URL = "/callMe";

    /**
     * The field is package-private and not final, so code in the same package can change the
     * number before execute runs. execute reads it only at call time.
     */
    String mPhoneNumber;

    public CallMeRequest(Context context,
                         com.android.volley.Response.Listener<Response> listener,
                         com.android.volley.Response.ErrorListener errorListener,
                         String phoneNumber) {

        super(context, listener, errorListener);
        mPhoneNumber = phoneNumber;
    }

    public class CallMeRequestArgs extends BaseRequestArgs {

        private String phoneNumber;

        /**
         * Passes the base arguments to BaseRequestArgs's constructor, so the common fields travel
         * along with phoneNumber.
         */
        public CallMeRequestArgs(BaseRequestArgs args) {
            super(args);
        }


        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

    }

    @Override
    public void execute() {

        CallMeRequestArgs baseRequestArgs = new CallMeRequestArgs(getBaseRequestArgs());
        baseRequestArgs.setPhoneNumber(mPhoneNumber);
        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);

        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        request.setTag(CallMeRequest.class.getName());
        request.setShouldCache(false);
        // One retry is allowed, and its timeout is doubled by the 1.0 backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + CALL_ME_REQUEST_URL;
    }
}
