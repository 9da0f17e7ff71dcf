/*
 * Starts a payment to a third-party account. execute() builds args from the shared base request
 * arguments and adds the target account identifier, the amount, the currency code and the payment
 * method. It posts them as JSON to the third-party payment start endpoint. The amount string
 * becomes a Quantity that carries it three ways: as given, as a double, and as a whole count of
 * hundredths. No retry is configured, so Volley sends the POST once.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.volleyextensions.RequestManager;

/**
 * This class is a request bean for making a third party payment
 *
 */
public class ThirdPartyPaymentRequest extends BaseRequestEx<com.teldenex.umw.response.Response> {

	public static final String URL = "/payThirdPartyBill/start";
	private String account;
	private String amount;
	private String currencyCode;
	private CreditCardsList paymentMethod;

	public ThirdPartyPaymentRequest(Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener, String amount, String account, String currencyCode,
			CreditCardsList paymentMethod) {
		super(ctx, listener, errorListener);
		this.account = account ;
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.paymentMethod = paymentMethod ;
	}

	@Override
	public void execute() {
		ThirdPartyPaymentRequestArgs args = new ThirdPartyPaymentRequestArgs(getBaseRequestArgs());
		args.setAccountIdentifier(account);
		Quantity quantity = new Quantity();
		quantity.setText(amount);
		// Double.parseDouble throws NumberFormatException for text that is not a number and
		// NullPointerException for null, so a bad amount surfaces as an exception from execute()
		// and nothing is queued.
		quantity.setNumeric(Double.parseDouble(amount));
		// amount in hundredths
		quantity.setLongNumeric(Math.round(Double.parseDouble(amount) * 100D));
		// Math.round absorbs the binary error in the multiplication above: "19.99" times 100 lands
		// a hair off 1999, and rounding gives exactly 1999.
		args.setAmount(quantity);
		args.setCurrencyCode(currencyCode);
		args.setPaymentMethod(paymentMethod);
	
		String postData =    new Gson().toJson(args);	

		LoggableRequest<com.teldenex.umw.response.Response> request = new LoggableRequest<com.teldenex.umw.response.Response>(
				getContext(), getUrl(), com.android.volley.Request.Method.POST,
				com.teldenex.umw.response.Response.class, mResponseListener,
				mErrorListener, postData);

		request.setTag(ThirdPartyPaymentRequest.class.getName());
		request.setShouldCache(false);

		request.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		return com.teldenex.unified.global.Configuration.getInstance(mCtx).getServerUrl() + URL;
	}
	
	/**
	 * Gson writes these four fields under their own names alongside the base args, so the amount
	 * appears as a nested Quantity object.
	 */
	public class ThirdPartyPaymentRequestArgs extends com.teldenex.umw.request.BaseRequestArgs
	{
		
		private CreditCardsList paymentMethod;
		private String currencyCode;
		private com.teldenex.umw.model.Quantity amount;
		private String accountIdentifier ;
		
		public ThirdPartyPaymentRequestArgs(com.teldenex.umw.request.BaseRequestArgs args) {
			super(args);
		}
		public String getAccountIdentifier() {
			return accountIdentifier;
		}
		public com.teldenex.umw.model.Quantity getAmount() {
			return amount;
		}
		public String getCurrencyCode() {
			return currencyCode;
		}
		public CreditCardsList getPaymentMethod() {
			return paymentMethod;
		}
		public void setAccountIdentifier(String accountIdentifier) {
			this.accountIdentifier = accountIdentifier;
		}
		public void setAmount(com.teldenex.umw.model.Quantity amount) {
			this.amount = amount;
		}
		public void setCurrencyCode(String currencyCode) {
			this.currencyCode = currencyCode;
		}
		public void setPaymentMethod(CreditCardsList paymentMethod) {
			this.paymentMethod = paymentMethod;
		}
	}
}
