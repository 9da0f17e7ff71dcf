/*
 * Asks the server to change the plan by posting the base request arguments as JSON to the server
 * URL plus "/changePlan". No plan identifier is added in this class, so the body is exactly what
 * getBaseRequestArgs() produces. execute() builds, tags and queues a single-attempt
 * LoggableRequest, and the reply is parsed as a generic Response and given to the constructor's
 * listeners.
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

public class CustomChangePlanRequest
    extends BaseRequestEx<Response>
{
    public static final String CUSTOM_CHANGE_PLAN_REQUEST_URL = "/changePlan";

    /**
     * Hides the inherited constant of the same name; this is the value the retry policy below
     * uses.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    public static final int EXTENDED_TIMEOUT = 50000;

    public CustomChangePlanRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener) {
        super(ctx, respListener, errListener);
    }

    @Override
    protected String getUrl() {
        String url = Configuration.getInstance(mCtx).getServerUrl();
        return url + CUSTOM_CHANGE_PLAN_REQUEST_URL;
    }

    @Override
    public void execute() {
        BaseRequestArgs params = getBaseRequestArgs();
        String paramString = new Gson().toJson(params);
        LoggableRequest<Response> req = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, this.mResponseListener, this.mErrorListener, paramString);
        // Tagging with the class name puts every queued change-plan request under one tag, so they
        // can be handled as a group.
        req.setTag(CustomChangePlanRequest.class.getName());
        req.setShouldCache(false);
        // DEFAULT_TIMEOUT gives 30000 ms for the single attempt. No retry is made, so the change
        // is posted only once even if the attempt times out.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(req);
    }

}
