/*
 * Asks the server for the current notification settings by posting the shared base request
 * arguments as JSON to the configured server URL plus "/getNotificationSettings". execute() builds
 * that body, wraps it in a LoggableRequest and queues it, and the reply is parsed as a generic
 * Response and handed to the listeners given to the constructor.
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

public class CurrentNotificationSettingRequest
    extends BaseRequestEx<Response>
{
    public static final String GET_NOTIFICATION_SETTINGS = "/getNotificationSettings";

    public CurrentNotificationSettingRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener) {
        super(ctx, respListener, errListener);
    }

    @Override
    protected String getUrl() {
        String url = Configuration.getInstance(mCtx).getServerUrl();
        return url + GET_NOTIFICATION_SETTINGS;
    }

    @Override
    public void execute() {
        BaseRequestArgs params = getBaseRequestArgs();
        String paramString = new Gson().toJson(params);
        // The JSON body carries only the base arguments, with nothing specific to notification
        // settings added.
        LoggableRequest<Response> req = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, this.mResponseListener, this.mErrorListener, paramString);
        req.setTag(CurrentNotificationSettingRequest.class.getName());
        req.setShouldCache(false);
        // Uses the inherited timeout with Volley's default retry count and backoff multiplier, so
        // a timed-out attempt can be sent again.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(req);
    }

}
