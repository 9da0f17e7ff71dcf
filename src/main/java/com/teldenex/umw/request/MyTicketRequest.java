/*
 * Fetches support tickets by POSTing the base request arguments as JSON to the ticket path on the
 * configured server, with the reply parsed as MyTicketResponse for the listeners.
 */
package com.teldenex.umw.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.response.MyTicketResponse;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.LoggableRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class MyTicketRequest extends BaseRequestEx<MyTicketResponse> {

	public static final String TICKET_DATA_URL = "/supportTicket/getSupportTickets";

	/**
	 * Volley's Response is imported directly because no other Response class is in scope here.
	 */
	public MyTicketRequest(Context ctx, Response.Listener<MyTicketResponse> responseListener, Response.ErrorListener errorListener) {
		super(ctx, responseListener, errorListener);
	}

	@Override
	public void execute() {
		BaseRequestArgs requestArgs = getBaseRequestArgs();
		String jsonRequestBody = new Gson().toJson(requestArgs);
		LoggableRequest<MyTicketResponse> request = new LoggableRequest<MyTicketResponse>(getContext(), getUrl(),
				Request.Method.POST, MyTicketResponse.class,
				mResponseListener, mErrorListener, jsonRequestBody);
		request.setTag(MyTicketRequest.class.getName());
		// No response caching, so every execute triggers a fresh call.
		request.setShouldCache(false);
		int socketTimeout =  DEFAULT_TIMEOUT;
	  	// Default Volley retry settings: one retry, with the timeout doubling from T to 2T ms for
	  	// it.
	  	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	  	request.setRetryPolicy(policy);
		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		// The path is appended straight to the configured server URL.
		return Configuration.getInstance(mCtx).getServerUrl() + TICKET_DATA_URL;
	}


}
