/*
 * Submits a chosen CallCenterCategory. execute builds CallCenterRequestArgs and passes it through
 * getBaseRequestArgs for the common part. It then attaches the category stored by the constructor
 * and posts the Gson JSON through RequestManager with one retry. The inherited listeners handle
 * the reply.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.CallCenterCategory;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class CallCenterRequest extends BaseRequestEx<Response> {

    /**
     * callCenterCategory becomes the JSON key for the category, so the field name is part of the
     * request format.
     */
    public class CallCenterRequestArgs extends BaseRequestArgs {

        private CallCenterCategory callCenterCategory;

        public CallCenterCategory getCallCenterCategory() {
            return callCenterCategory;
        }

        public void setCallCenterCategory(CallCenterCategory callCenterCategory) {
            this.callCenterCategory = callCenterCategory;
        }
    }

    public final static String REQUEST_URL = "/submitCallCenterConfig";
    private CallCenterCategory category;

    public CallCenterRequest(Context context,
                             com.android.volley.Response.Listener<Response> listener,
                             com.android.volley.Response.ErrorListener errorListener,
                             CallCenterCategory callCenterCategory) {

        super(context, listener, errorListener);
        category = callCenterCategory;
    }

    @Override
    public void execute() {

        CallCenterRequestArgs baseRequestArgs = new CallCenterRequestArgs();
        // The object is handed to getBaseRequestArgs first, and the category is set after that
        // call returns.
        getBaseRequestArgs(baseRequestArgs);

        baseRequestArgs.setCallCenterCategory(category);

        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);


        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        request.setTag(CallCenterRequest.class.getName());
        request.setShouldCache(false);
        // One retry is allowed. With multiplier 1.0, the second attempt's timeout is twice
        // DEFAULT_TIMEOUT.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
