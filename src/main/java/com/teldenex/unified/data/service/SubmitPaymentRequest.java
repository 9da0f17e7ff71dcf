/*
 * Starts payment of a bill: the bill and payment method from the constructor are placed on args
 * built from the shared base request arguments. Gson turns these into JSON, which is posted to the
 * bill-payment start endpoint under the configured server URL. The listener gets the parsed
 * response. Caching is off and no retry is configured, so Volley does not send a timed-out POST
 * again.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.volleyextensions.RequestManager;

public class SubmitPaymentRequest extends BaseRequestEx<com.teldenex.umw.response.Response> {

	public static final String REQUEST_URL = "/payBill/start";
	private Bill bill;
	private CreditCardsList paymentMethod;
	
	public SubmitPaymentRequest(Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener, CreditCardsList aMethodTobank, Bill aBill) {
		super(ctx, listener, errorListener);
		paymentMethod = aMethodTobank ;
		bill = aBill ;
	}

	@Override
	public void execute() {
		SubmitPaymentRequestArgs args = new SubmitPaymentRequestArgs(getBaseRequestArgs());
		args.setBill(bill);
		args.setPaymentMethod(paymentMethod);
	
		String postData =    new Gson().toJson(args);	

		LoggableRequest<com.teldenex.umw.response.Response> request = new LoggableRequest<com.teldenex.umw.response.Response>(
				getContext(), getUrl(), com.android.volley.Request.Method.POST,
				com.teldenex.umw.response.Response.class, mResponseListener,
				mErrorListener, postData);

		request.setTag(SubmitPaymentRequest.class.getName());
		request.setShouldCache(false);

		request.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		return com.teldenex.unified.global.Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
	}
	
	/**
	 * Gson writes bill and paymentMethod under these field names, alongside whatever the base args
	 * contribute; renaming either one changes the JSON keys.
	 */
	public class SubmitPaymentRequestArgs extends com.teldenex.umw.request.BaseRequestArgs
	{
		private Bill bill;
		private CreditCardsList paymentMethod;
		/**
		 * Only the base args are passed to the parent; bill and payment method stay null until
		 * execute() calls the setters.
		 */
		public SubmitPaymentRequestArgs(com.teldenex.umw.request.BaseRequestArgs args) {
			super(args);
		}
		public Bill getBill() {
			return bill;
		}
		public CreditCardsList getPaymentMethod() {
			return paymentMethod;
		}
		
		public void setBill(Bill bill) {
			this.bill = bill;
		}
		public void setPaymentMethod(CreditCardsList paymentMethod) {
			this.paymentMethod = paymentMethod;
		}
	}
}
