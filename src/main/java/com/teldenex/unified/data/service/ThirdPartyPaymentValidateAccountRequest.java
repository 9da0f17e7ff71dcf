/*
 * Checks a third-party account identifier with the server: the identifier given at construction is
 * set on args built from the shared base request arguments. Gson serializes these, and the result
 * is posted to the validate-account endpoint under the configured server URL. Unlike the payment
 * request, one retry is allowed; caching is off.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.teldenex.volleyextensions.RequestManager;

/**
 * This class provides a bean to make a validate account request
 *
 */
public class ThirdPartyPaymentValidateAccountRequest extends BaseRequestEx<com.teldenex.umw.response.Response> {

	public static final String URL = "/validateAccount";
	private String account;

	public ThirdPartyPaymentValidateAccountRequest(Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener, String account) {
		super(ctx, listener, errorListener);
		this.account = account ;
	}

	@Override
	public void execute() {
		ValidateAccountRequestArgs args = new ValidateAccountRequestArgs(getBaseRequestArgs());
		// Only the identifier is added, and it is passed on as given, with no trimming or format
		// check here.
		args.setAccountIdentifier(account);
	
		String postData =    new Gson().toJson(args);	

		LoggableRequest<com.teldenex.umw.response.Response> request = new LoggableRequest<com.teldenex.umw.response.Response>(
				getContext(), getUrl(), com.android.volley.Request.Method.POST,
				com.teldenex.umw.response.Response.class, mResponseListener,
				mErrorListener, postData);

		request.setTag(ThirdPartyPaymentValidateAccountRequest.class.getName());
		request.setShouldCache(false);

		// With one retry, a timed-out first attempt is posted once more before the error listener
		// is called.
		request.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		return com.teldenex.unified.global.Configuration.getInstance(mCtx).getServerUrl() + URL;
	}
	
	/**
	 * Gson writes accountIdentifier under that exact name, alongside the base args fields;
	 * renaming it changes the key the server reads.
	 */
	public class ValidateAccountRequestArgs extends com.teldenex.umw.request.BaseRequestArgs
	{
		private String accountIdentifier ;
		
		public ValidateAccountRequestArgs(com.teldenex.umw.request.BaseRequestArgs args) {
			super(args);
		}
		public String getAccountIdentifier() {
			return accountIdentifier;
		}
		public void setAccountIdentifier(String accountIdentifier) {
			this.accountIdentifier = accountIdentifier;
		}
	}
}
