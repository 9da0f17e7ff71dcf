/*
 * Logs the user out by POSTing the base logout arguments as JSON to the configured server's
 * /logout path. Before the request is queued, it clears the terms-accepted flag in the shared
 * Session. The reply goes to the listeners given at construction.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.teldenex.umw.response.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.LogoutRequestArgs;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

public class LogoutRequest extends BaseRequestEx<Response>
{
    public static final String LOGOUT_REQUEST_URL = "/logout";

    public LogoutRequest(final Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errorListener)
    {
        super(ctx, respListener, errorListener);
    }

    @Override
    public void execute()
    {
    	// The flag is cleared before the request is queued, so it stays false even if the logout
    	// call fails or never completes.
    	Session.getInstance().setTermsAccepted(false);
    	
        // LogoutRequestArgs wraps the base arguments; no tokens are added in this class.
        LogoutRequestArgs args = new LogoutRequestArgs(getBaseRequestArgs());

        String body = new Gson().toJson(args);

        LoggableRequest<Response> serverRequest = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, body);
        // The tag is the class name, so every logout request in the queue shares one tag.
        serverRequest.setTag(LogoutRequest.class.getName());
        serverRequest.setShouldCache(false);
        serverRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(serverRequest);
    }

    @Override
    protected String getUrl()
    {
        Configuration config = Configuration.getInstance(mCtx);
        return (config.getServerUrl() + LogoutRequest.LOGOUT_REQUEST_URL);
    }
}
