/*
 * POSTs the base login arguments as JSON to the configured server's /login path. The reply goes to
 * the listeners given at construction, and the retry policy uses this class's own timeout.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.unified.data.service.args.LoginRequestArgs;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class LoginWebRequest extends LoginRequest
{
	public static final String LOGIN_REQUEST_URL = "/login";

	/**
	 * execute uses this value in its retry policy. Volley's default single retry with backoff
	 * multiplier 1 gives a first wait of 30000 ms and a retry wait of 60000 ms.
	 */
	public static final int DEFAULT_TIMEOUT = 30000;
	public static final int EXTENDED_TIMEOUT = 50000;

	public LoginWebRequest(final Context ctx, Response.Listener<com.teldenex.umw.response.Response> respListener, Response.ErrorListener errorListener)
	{
		super(ctx, respListener, errorListener);
	}

	@Override
	public void execute()
	{
		// LoginRequestArgs only wraps the base arguments; no credentials or tokens are added here.
		LoginRequestArgs args = new LoginRequestArgs(getBaseRequestArgs());

		String body = new Gson().toJson(args);

		LoggableRequest<com.teldenex.umw.response.Response> serverRequest = new LoggableRequest<com.teldenex.umw.response.Response>(getContext(), getUrl(), Request.Method.POST, com.teldenex.umw.response.Response.class, mResponseListener, mErrorListener, body);
		serverRequest.setTag(LoginWebRequest.class.getName());
		// The reply is never served from or stored in Volley's cache, so each call reaches the
		// server.
		serverRequest.setShouldCache(false);
		serverRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(serverRequest);
	}

	@Override
	public String getUrl()
	{
		Configuration config = Configuration.getInstance(mCtx);
		return (config.getServerUrl() + LoginWebRequest.LOGIN_REQUEST_URL);
	}
}
