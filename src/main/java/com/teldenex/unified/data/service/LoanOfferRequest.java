/*
 * Fetches the loan offers for one account by POSTing a JSON body to the configured server. execute
 * serialises the result of getArgs, which combines the base request arguments with values read
 * from the shared Session singleton. It then queues a LoggableRequest that reports to the
 * listeners given to the constructor.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Selectable;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.request.HomeRequestArgs;
import com.teldenex.umw.request.PersonSelector;
import com.teldenex.umw.response.LoanConfigResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

public class LoanOfferRequest extends BaseRequestEx<LoanConfigResponse>
{
	public static final String LOAN_OFFERS_REQUEST_URL = "/getLoanOffers";

	/**
	 * Account placed on the base arguments before wrapping; when null, the base arguments keep the
	 * account they already carry.
	 */
	private Account account;

	public LoanOfferRequest(final Context ctx, Response.Listener<LoanConfigResponse> respListener, Response.ErrorListener errorListener, Account accnt)
	{
		super(ctx, respListener, errorListener);
		account = accnt;
	}

	private HomeRequestArgs getArgs()
	{
		BaseRequestArgs args = getBaseRequestArgs();
		// getBaseRequestArgs may return null; in that case the null is handed to HomeRequestArgs
		// as it is, and no account is set.
		if(args != null && account != null) args.setAccount(account);
		HomeRequestArgs homeArgs = new HomeRequestArgs(args);

		final com.teldenex.umw.response.Response login = Session.getInstance().getResponse();

		try
		{
			PersonSelector personSelector = new PersonSelector();
			Selectable person = Session.getInstance().getSelectedPerson();
			// A person is added only when a person is selected and has a non-null key; otherwise
			// the body carries no person selector. A NullPointerException here is printed and also
			// leaves the person unset.
			if(person != null)
			{
				if(person.getKey() != null)
				{
					personSelector.setKey(person.getKey());
					homeArgs.setPerson(personSelector);
				}
			}
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}

		if(login != null)
		{
			homeArgs.setPersistentToken(login.getPersistentToken());
			// The persistent token is copied even when it is null, but opaque data is set only
			// when the login response has some.
			if(login.getOpaqueData() != null)
			{
				homeArgs.setOpaqueData(login.getOpaqueData());
			}
		}

		return homeArgs;
	}

	@Override
	public void execute()
	{
		String body = new Gson().toJson(getArgs());

		LoggableRequest<LoanConfigResponse> serverRequest = new LoggableRequest<LoanConfigResponse>(getContext(), getUrl(), Request.Method.POST, LoanConfigResponse.class, mResponseListener, mErrorListener, body);
		serverRequest.setTag(LoanOfferRequest.class.getName());
		serverRequest.setShouldCache(false);
		// Volley grows the timeout on each retry by the backoff multiplier: with timeout T, one
		// retry and multiplier 1, the second attempt waits 2T.
		serverRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(serverRequest);
	}

	@Override
	protected String getUrl()
	{
		Configuration config = Configuration.getInstance(mCtx);
		return (config.getServerUrl() + LoanOfferRequest.LOAN_OFFERS_REQUEST_URL);
	}
}
