/*
 * Requests recharge credit information by POSTing the base request arguments as JSON to a fixed
 * path on the configured server; the parsed Response goes to the listeners given to the
 * constructor.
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

public class GetRechargeCreditRequest extends BaseRequestEx<Response> {

	private static final String REQUEST_URL = "/getRechargeCredit";


	/**
	 * Volley's Response is written out in full because the project's Response class is imported
	 * under the same simple name.
	 */
	public GetRechargeCreditRequest(Context ctx, com.android.volley.Response.Listener<Response> responseListener,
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
		// Tagging with the class name lets every request of this type be picked out together in
		// the queue.
		request.setTag(GetRechargeCreditRequest.class.getName());
		request.setShouldCache(false);
		int socketTimeout = DEFAULT_TIMEOUT;
		// Default Volley settings mean one retry, with the timeout doubling from T to 2T ms for
		// it.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(policy);
		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		// The path is joined by plain concatenation, with no separator added.
		return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
	}

}
