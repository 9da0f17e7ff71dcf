/*
 * Serializes the base request arguments to JSON with Gson, POSTs them to the add-payment-method
 * path on the configured server, and delivers the parsed Response to the listeners given to the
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

public class AddCreditCardRequest extends BaseRequestEx<Response> {

	public static final String ADD_CREDIT_CARD_REQUEST = "/v1/payment/paymentMethod/add";

	public AddCreditCardRequest(Context ctx, com.android.volley.Response.Listener<Response> responseListener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(ctx, responseListener, errorListener);
	}

	@Override
	public void execute() {
		BaseRequestArgs requestArgs = getBaseRequestArgs();
		String jsonRequestBody = new Gson().toJson(requestArgs);
		LoggableRequest<Response> request = new LoggableRequest<Response>(
				getContext(), getUrl(),
				Request.Method.POST, Response.class,
				mResponseListener, mErrorListener, jsonRequestBody);
		request.setTag(AddCreditCardRequest.class.getName());
		// Caching is off, so every call reaches the server.
		request.setShouldCache(false);
		int socketTimeout = DEFAULT_TIMEOUT;
      	// With Volley's default of one retry and backoff multiplier 1, a timeout of T ms gives a
      	// first attempt of T and a retry of 2T.
      	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
      	request.setRetryPolicy(policy);
      	RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		// The path is joined to the server URL by plain concatenation, with no separator added.
		return Configuration.getInstance(mCtx).getServerUrl()
				+ ADD_CREDIT_CARD_REQUEST;
	}

}
