/*
 * Fetches survey content: the body is just the shared base request arguments serialized by Gson,
 * posted to the CMS survey path under the configured server URL. Caching is off and one retry is
 * allowed.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class SurveyRequest extends
		BaseRequestEx<com.teldenex.umw.response.Response> {

	public SurveyRequest(Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(ctx, listener, errorListener);
	}

	public static final String SURVEY_REQUEST_URL = "/cms/survey";

	@Override
	public void execute() {
		// No survey-specific fields are added, so the server sees exactly what
		// getBaseRequestArgs() returns; if that is null, Gson writes the literal null as the body.
		com.teldenex.umw.request.BaseRequestArgs args = getBaseRequestArgs();
		String jsonArgs = new Gson().toJson(args);

		LoggableRequest<com.teldenex.umw.response.Response> request = new LoggableRequest<com.teldenex.umw.response.Response>(
				getContext(), getUrl(), com.android.volley.Request.Method.POST,
				com.teldenex.umw.response.Response.class, mResponseListener,
				mErrorListener, jsonArgs);

		request.setTag(SurveyRequest.class.getName());
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(request);

	}

	@Override
	protected String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl() + SURVEY_REQUEST_URL;
	}
}
