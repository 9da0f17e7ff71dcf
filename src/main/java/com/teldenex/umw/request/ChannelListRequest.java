/*
 * POSTs the base request arguments as JSON to the channel lineup path on the configured server and
 * hands the parsed Response to the listeners. Caching is disabled and Volley's default retry count
 * applies.
 */
package com.teldenex.umw.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.LoggableRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class ChannelListRequest extends BaseRequestEx<Response> {

	/**
	 * Appended directly after the server URL in getUrl.
	 */
	public static final String CHANNEL_LIST_REQUEST_URL = "/channelLineup";

	public ChannelListRequest(Context ctx, com.android.volley.Response.Listener<Response> responseListener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(ctx, responseListener, errorListener);
	}

	@Override
	public void execute() {
		BaseRequestArgs requestArgs = getBaseRequestArgs();
		String jsonRequestBody = new Gson().toJson(requestArgs);
		LoggableRequest<Response> request = new LoggableRequest<>(
				getContext(), getUrl(),
				Request.Method.POST, Response.class,
				mResponseListener, mErrorListener, jsonRequestBody);
		// The class name is the tag, so all requests of this type share it and can be found or
		// cancelled together through the queue.
		request.setTag(ChannelListRequest.class.getName());
		request.setShouldCache(false);
		int socketTimeout = DEFAULT_TIMEOUT;
		// Volley's default values give one retry, whose timeout is double DEFAULT_TIMEOUT.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(policy);
		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl() + CHANNEL_LIST_REQUEST_URL;
	}

}
