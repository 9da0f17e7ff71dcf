/*
 * Requests the user's subscriptions by reusing MyAddonsRequest unchanged and overriding only
 * getUrl(), so construction and callbacks are the same but the endpoint becomes the subscriptions
 * path under the configured server URL.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.Response;
import com.teldenex.unified.global.Configuration;

public class SubscriptionsRequest extends MyAddonsRequest {
	
	public SubscriptionsRequest(Context ctx,
			Response.Listener<com.teldenex.umw.response.Response> listener,
			Response.ErrorListener errorListener) {
		super(ctx, listener, errorListener);
	}

	private static final String SUBSCRIPTIONS_REQUEST_URL = "/getSubscriptions";

	@Override
	protected String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl() + SUBSCRIPTIONS_REQUEST_URL;
	}


}
