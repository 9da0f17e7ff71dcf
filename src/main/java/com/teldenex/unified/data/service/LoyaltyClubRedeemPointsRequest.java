/*
 * Redeems loyalty points for one package. getArgs builds the body from the base arguments, the
 * login tokens held by Session, a single-element package list and a trimmed copy of the current
 * account. execute posts that body once, with retries turned off.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.umw.request.GetLoyaltyClubRedeemPointsRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

import java.util.ArrayList;

public class LoyaltyClubRedeemPointsRequest extends BaseRequestEx<Response>
{
	public static final String URL = "/redeemLoyaltyPoints";

	public static final int DEFAULT_TIMEOUT = 30000;
	public static final int EXTENDED_TIMEOUT = 50000;

	/**
	 * The package to redeem; it becomes the only entry of the list sent to the server.
	 */
	private final LoyaltyPointsPackage mLoyaltyPointsPackage;

	public LoyaltyClubRedeemPointsRequest(final Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errorListener, LoyaltyPointsPackage loyaltyPackage)
	{
		super(ctx, respListener, errorListener);

		mLoyaltyPointsPackage = loyaltyPackage;
	}

	private GetLoyaltyClubRedeemPointsRequestArgs getArgs()
	{
		// A login response must be present in Session: the token setters below dereference it
		// without a check.
		Response login = Session.getInstance().getResponse();
		GetLoyaltyClubRedeemPointsRequestArgs args = new GetLoyaltyClubRedeemPointsRequestArgs(getBaseRequestArgs());
		args.setAuthToken(login.getAuthToken());
		args.setPersistentToken(login.getPersistentToken());

		// The server takes a list, but this request always sends exactly one package, which may be
		// null if the constructor received null.
		ArrayList<LoyaltyPointsPackage> packages = new ArrayList<LoyaltyPointsPackage>();
		packages.add(mLoyaltyPointsPackage);

		args.setLoyaltyPointsAvailablePackages(packages);

		// Only typeKey, key and, when present, opaque data are copied from the current account;
		// the account's other fields keep Account's defaults. With no current account, a default
		// Account is sent.
		Account acc = new Account();

		Account account = Session.getInstance().getCurrentAccount();
		if(account != null)
		{
			acc.typeKey = account.typeKey;
			acc.setKey(account.getKey());

			if(account.getOpaqueData() != null){
				acc.setOpaqueData(account.getOpaqueData());
			}
		}

		args.setAccount(acc);


		return args;
	}

	@Override
	public void execute()
	{
		GetLoyaltyClubRedeemPointsRequestArgs args = getArgs();

		String body = new Gson().toJson(args);

		LoggableRequest<Response> serverRequest = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, body);
		serverRequest.setTag(LoyaltyClubRedeemPointsRequest.class.getName());
		serverRequest.setShouldCache(false);
		// Zero retries: a redemption that times out after 30000 ms is reported as an error rather
		// than posted again.
		serverRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(serverRequest);
	}

	@Override
	public String getUrl()
	{
		Configuration config = Configuration.getInstance(mCtx);
		return (config.getServerUrl() + LoyaltyClubRedeemPointsRequest.URL);
	}
}
