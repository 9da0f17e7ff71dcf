/*
 * Removes a stored payment method by POSTing the base request fields plus the tokenized card
 * number as JSON to the remove path on the configured server. The nested args class copies the
 * base fields from getBaseRequestArgs and adds the token. execute then builds, tags and queues the
 * request.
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

public class DeleteCreditCardRequest extends BaseRequestEx<Response> {
	
	public static final String REQUEST_URL = "/paymentMethod/remove";
	
	private String mToken = null;
	
	public DeleteCreditCardRequest(Context ctx, com.android.volley.Response.Listener<Response> responseListener,
			com.android.volley.Response.ErrorListener errorListener, String tokenizedPan) {
		super(ctx, responseListener, errorListener);
		// Kept until execute; the same value is reused if execute runs more than once.
		mToken = tokenizedPan;
	}

	@Override
	public void execute() {
		// getBaseRequestArgs supplies the shared fields, which the copy constructor transfers by
		// reference before the token is attached.
		DeleteCreditCardRequestArgs requestArgs = new DeleteCreditCardRequestArgs(getBaseRequestArgs(), mToken);
		String jsonRequestBody = new Gson().toJson(requestArgs);
		LoggableRequest<Response> request = new LoggableRequest<Response>(
		        getContext(), getUrl(),
				Request.Method.POST, Response.class,
				mResponseListener, mErrorListener, jsonRequestBody);

		request.setTag(DeleteCreditCardRequest.class.getName());
		request.setShouldCache(false);
		int socketTimeout =  DEFAULT_TIMEOUT;
      	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
      	request.setRetryPolicy(policy);
		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl()
        		+ REQUEST_URL;
	}
	
	public class DeleteCreditCardRequestArgs extends BaseRequestArgs {
		
		/**
		 * Only Gson reads this field, by reflection during serialization, so it becomes the
		 * tokenizedPan key in the body.
		 */
		@SuppressWarnings("unused")
	    private String tokenizedPan;
		
		public DeleteCreditCardRequestArgs(BaseRequestArgs requestArgs, String tokenizedPan) {
			super(requestArgs);
			this.tokenizedPan = tokenizedPan;
		}
		
	}

}
