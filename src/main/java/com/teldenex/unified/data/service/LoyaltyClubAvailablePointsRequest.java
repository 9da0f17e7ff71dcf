/*
 * Requests the loyalty packages that can be bought with the user's available points. It POSTs the
 * bare base request arguments as JSON to the configured server and hands the parsed Response to
 * the constructor's listeners. The class matches LoyaltyClubInformationRequest except for the path
 * and the tag.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class LoyaltyClubAvailablePointsRequest extends BaseRequestEx<Response>
{
	public static final String REQUEST_URL = "/getLoyaltyPointsAvailablePackages";

	public LoyaltyClubAvailablePointsRequest(final Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errorListener)
	{
		super(ctx, respListener, errorListener);
	}

	@Override
	public void execute()
	{
		// The body is exactly the base arguments; no account or token is added here, so it holds
		// whatever getBaseRequestArgs supplies.
		BaseRequestArgs args = getBaseRequestArgs();

		String body = new Gson().toJson(args);

		LoggableRequest<Response> serverRequest = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, body);
		serverRequest.setTag(LoyaltyClubAvailablePointsRequest.class.getName());
		serverRequest.setShouldCache(false);
		// Default Volley retries apply: one retry, with the timeout doubled at backoff multiplier
		// 1.
		serverRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(serverRequest);
	}

	@Override
	protected String getUrl()
	{
		Configuration config = Configuration.getInstance(mCtx);
		return (config.getServerUrl() + LoyaltyClubAvailablePointsRequest.REQUEST_URL);
	}
}
