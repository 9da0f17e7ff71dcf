/*
 * Asks the configured server for payment locations by POSTing the base request arguments as JSON,
 * and delivers the reply, parsed as PaymentLocationResponse, to the listeners.
 */
package com.teldenex.umw.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.response.PaymentLocationResponse;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.LoggableRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class GetPaymentLocationRequest extends BaseRequestEx<PaymentLocationResponse> {
	
	private static final String REQUEST_URL = "/getPaymentLocations";

	
	/**
	 * Volley's Response is imported directly here because the reply type is
	 * PaymentLocationResponse, so no other class named Response competes for the name.
	 */
	public GetPaymentLocationRequest(Context ctx, Response.Listener<PaymentLocationResponse> responseListener, Response.ErrorListener errorListener) {
		super(ctx, responseListener, errorListener);
	}

	@Override
	public void execute() {
		BaseRequestArgs requestArgs = getBaseRequestArgs();
		String jsonRequestBody = new Gson().toJson(requestArgs);
		LoggableRequest<PaymentLocationResponse> request = new LoggableRequest<PaymentLocationResponse>(
		        getContext(), getUrl(),
				Request.Method.POST, PaymentLocationResponse.class,
				mResponseListener, mErrorListener, jsonRequestBody);

		request.setTag(GetPaymentLocationRequest.class.getName());
		// Caching is off, so each execute reaches the server instead of reusing an earlier reply.
		request.setShouldCache(false);
		int socketTimeout =  DEFAULT_TIMEOUT;
      	// Volley's defaults give one retry with backoff 1, so a timeout of T ms becomes 2T on the
      	// retry.
      	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
      	request.setRetryPolicy(policy);
		RequestManager.getInstance().addToRequestQueue(request);

	}

	@Override
	protected String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
	}
	
	
	

}
