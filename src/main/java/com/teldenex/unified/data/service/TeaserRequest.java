/*
 * Fetches teasers for a list of keys: execute() puts the keys given at construction into a
 * TeaserRequestArgs, serializes it with Gson into the jsonArgs field and posts it to the teasers
 * endpoint under the configured server URL. The class extends BaseRequest directly and declares
 * its own timeout constants and a private getUrl().
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.BaseRequest;
import com.teldenex.volleyextensions.RequestManager;

import java.util.List;

public class TeaserRequest extends
		BaseRequest<com.teldenex.umw.response.Response> {
	
	public static final int DEFAULT_TIMEOUT = 30000;
	public static final int EXTENDED_TIMEOUT = 50000;
	public static final String TEASER_REQUEST_URL = "/getTeasers";
	private boolean isPrepaid_post_login;
	private List<String> teaserKey;

	public TeaserRequest(
			Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener, boolean isPrepaidPostLogin, List<String> teaserKeys) {
		super(ctx, listener, errorListener);
		teaserKey = teaserKeys;
		this.isPrepaid_post_login = isPrepaidPostLogin;
	}

	private String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl() + TEASER_REQUEST_URL;
	}

	String jsonArgs;

	@Override
	public void execute() {
		// TeaserRequestArgs is built with its no-argument constructor, not seeded from base
		// request arguments; teaserKeys is the only field set on it.
		TeaserRequestArgs args = null;

		args = new TeaserRequestArgs();
		args.setTeaserKeys(teaserKey);

		jsonArgs = new Gson().toJson(args);

		LoggableRequest<Response> request = new LoggableRequest<Response>(
				getContext(), getUrl(), com.android.volley.Request.Method.POST,
				com.teldenex.umw.response.Response.class, mResponseListener,
				mErrorListener, jsonArgs);

		request.setTag(TeaserRequest.class.getName());
		request.setShouldCache(false);
		// DEFAULT_TIMEOUT resolves to this class's own 30000 ms. With one retry and Volley's
		// default multiplier of 1, a timed-out first attempt is resent with the timeout grown to
		// 60000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(request);

	}
	
	public class TeaserRequestArgs extends BaseRequestArgs
	{
		public List<String> getTeaserKeys() {
			return teaserKeys;
		}

		private List<String> teaserKeys;

		public void setTeaserKeys(List<String> keys) {
			teaserKeys = keys;
		}
	}

}
