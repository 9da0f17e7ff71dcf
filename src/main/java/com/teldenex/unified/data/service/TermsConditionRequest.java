/*
 * Fetches the terms and conditions by posting an empty JSON object to the terms endpoint under the
 * configured server URL. It extends BaseRequest directly, so it defines its own timeout constants
 * and getUrl().
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.BaseRequest;
import com.teldenex.volleyextensions.RequestManager;

public class TermsConditionRequest extends
		BaseRequest<com.teldenex.umw.response.Response> {
	
	public static final int DEFAULT_TIMEOUT = 30000;
	public static final int EXTENDED_TIMEOUT = 50000;
	public static final String TERMS_AND_CONDITIONS_REQUEST_URL = "/termsAndConditions";

	public TermsConditionRequest(
			Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(ctx, listener, errorListener);
	}

	private String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl() + TERMS_AND_CONDITIONS_REQUEST_URL;
	}

	@Override
	public void execute() {
		// The body is a literal empty object, so no base request arguments or session data are
		// sent.
		String	jsonArgs = "{}";

		LoggableRequest<com.teldenex.umw.response.Response> request =
				new LoggableRequest<com.teldenex.umw.response.Response>(
						getContext(),
						getUrl(),
						com.android.volley.Request.Method.POST,
						com.teldenex.umw.response.Response.class,
						mResponseListener,
						mErrorListener,
						jsonArgs);

		request.setTag(TermsConditionRequest.class.getName());
		request.setShouldCache(false);
		// DEFAULT_TIMEOUT here is this class's own 30000 ms; one retry allows two attempts in
		// total.
		request.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(request);

	}
}
