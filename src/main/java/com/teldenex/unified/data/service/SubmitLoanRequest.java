/*
 * Submits a loan offer. getArgs() builds the body from the shared base request arguments, the
 * chosen account and the loan configuration, plus the persistent token and opaque data from the
 * current login session. execute() then posts this body as JSON to the submit-loan endpoint. The
 * reply is parsed as a LoanConfigResponse. No retry is configured, so each execute() sends the
 * POST once.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.LoanConfigAndHistory;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.request.SubmitLoanArgs;
import com.teldenex.umw.response.LoanConfigResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

public class SubmitLoanRequest extends BaseRequestEx<LoanConfigResponse> {

	public static final String SUBMIT_LOAN_OFFER_REQUEST_URL = "/submitLoanOffer";

	private com.teldenex.umw.model.LoanConfigAndHistory config;

	public SubmitLoanRequest(Context ctx,
			Response.Listener<LoanConfigResponse> listener,
			Response.ErrorListener errorListener, Account acct,
			LoanConfigAndHistory aConfig) {
		super(ctx, listener, errorListener);
		account = acct;
		config = aConfig;
	}
	
	private Account account;
	
	private SubmitLoanArgs getArgs() {
		SubmitLoanArgs args;

		BaseRequestArgs baseRequestArgs = getBaseRequestArgs();

		// The account is set on the base args before they are handed to the SubmitLoanArgs
		// constructor; if either value is null, this step is skipped.
		if (baseRequestArgs != null && account != null) {
			baseRequestArgs.setAccount(account);
		}

		args = new SubmitLoanArgs(baseRequestArgs);

		com.teldenex.umw.response.Response loginResponse = Session
				.getInstance().getResponse();

		// With no login response in the session, the token, the loan config and the opaque data
		// are all left unset, including the config passed to the constructor.
		if (loginResponse != null) {
			args.setPersistentToken(loginResponse.getPersistentToken());
			args.setLoanConfig(config);

			if (loginResponse.getOpaqueData() != null)
				args.setOpaqueData(loginResponse.getOpaqueData());

		}

		return args;
	}

	@Override
	public void execute() {

		SubmitLoanArgs args = getArgs();

		String postData = new Gson().toJson(args);

		LoggableRequest<LoanConfigResponse> request = new LoggableRequest<LoanConfigResponse>(
				getContext(), getUrl(), com.android.volley.Request.Method.POST,
				LoanConfigResponse.class, mResponseListener, mErrorListener,
				postData);

		request.setTag(SubmitLoanRequest.class.getName());
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl()
				+ SUBMIT_LOAN_OFFER_REQUEST_URL;
	}

}
