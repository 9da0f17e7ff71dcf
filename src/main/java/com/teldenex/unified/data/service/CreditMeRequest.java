/*
 * Posts a phone number to the credit-me endpoint. The constructor stores the number. execute wraps
 * it with the common arguments in CreditMeRequestArgs, turns it into JSON with Gson and queues it
 * on RequestManager. The inherited listeners receive the Response.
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

public class CreditMeRequest extends BaseRequestEx<Response> {
    public static final String CREDIT_ME_REQUEST_URL = "/creditMe";

    /**
     * The field is package-private and mutable, and it is read only when execute builds the body.
     */
    String mPhoneNumber;

    public CreditMeRequest(Context context,
                         com.android.volley.Response.Listener<Response> listener,
                         com.android.volley.Response.ErrorListener errorListener,
                         String  phoneNumber) {

        super(context, listener, errorListener);
        mPhoneNumber = phoneNumber;
    }

    public class CreditMeRequestArgs extends BaseRequestArgs {

        /**
         * Gson emits this as the JSON key phoneNumber, next to the base fields.
         */
        private String phoneNumber;

        public CreditMeRequestArgs(BaseRequestArgs args) {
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

        CreditMeRequestArgs baseRequestArgs = new CreditMeRequestArgs(getBaseRequestArgs());
        baseRequestArgs.setPhoneNumber(mPhoneNumber);
        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);

        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        // The class-name tag lets all such requests be cancelled through one tag.
        request.setTag(CreditMeRequest.class.getName());
        request.setShouldCache(false);
        // One retry is allowed, and it waits twice DEFAULT_TIMEOUT because of the 1.0 multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + CREDIT_ME_REQUEST_URL;
    }
}
