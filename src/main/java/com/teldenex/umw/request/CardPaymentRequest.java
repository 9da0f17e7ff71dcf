/*
 * Builds a card payment body from the caller's token, recipient, message and amount, serializes it
 * with Gson, and POSTs it to a caller-supplied path on the configured server. The constructor only
 * stores the values. execute does all the work each time it runs: it assembles the args, builds
 * the request and queues it.
 */
package com.teldenex.umw.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.LoggableRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.RequestManager;

public class CardPaymentRequest extends BaseRequestEx<Response> {

	/**
	 * Held until execute; none of these is checked in the constructor.
	 */
	private String mToken = null;
	private String mEndPoint = null;
	private String mRecipient = null;
	private String mOptionalMessage = null;
	private Quantity mAmount = null;
	
	public CardPaymentRequest(Context ctx, com.android.volley.Response.Listener<Response> responseListener,
			com.android.volley.Response.ErrorListener errorListener, String token, String endpoint,
			String recipient, String optionalMessage, Quantity amount) {
		super(ctx, responseListener, errorListener);
		mToken = token;
		mEndPoint = endpoint;
		mRecipient = recipient;
		mOptionalMessage = optionalMessage;
		mAmount = amount;
	}

	@Override
	public void execute() {
		CardPaymentRequestArgs requestArgs = new CardPaymentRequestArgs();
		// The args object is passed to the base class's getBaseRequestArgs overload before any
		// payment field is set on it.
		getBaseRequestArgs(requestArgs);
		// The token is copied even when null; Gson leaves null fields out of the JSON by default,
		// so a null token produces no paymentToken key.
		requestArgs.setPaymentToken(mToken);
		
		// Recipient and message are copied only when StringUtils.isNullOrEmpty returns false;
		// otherwise the field stays null and Gson omits it from the body.
		if(!StringUtils.isNullOrEmpty(mRecipient)) {
			requestArgs.setRecipient(mRecipient);
		}
		
		if(!StringUtils.isNullOrEmpty(mOptionalMessage)) {
			requestArgs.setOptionalMessage(mOptionalMessage);
		}
		
		// A null amount leaves the amount field null, so the body carries no amount key.
		if(mAmount != null) {
			requestArgs.setAmount(mAmount);
		}	
		
		String jsonRequestBody = new Gson().toJson(requestArgs);
		LoggableRequest<Response> request = new LoggableRequest<Response>(
		        getContext(), getUrl(),
				Request.Method.POST, Response.class,
				mResponseListener, mErrorListener, jsonRequestBody);

		request.setTag(CardPaymentRequest.class.getName());
		request.setShouldCache(false);
		// The request waits up to 30000 ms and is sent only once, with no retries.
		int socketTimeout =  DEFAULT_TIMEOUT;
      	// The backoff multiplier has no effect here because Volley applies it only when it
      	// retries.
      	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
      	request.setRetryPolicy(policy);
		RequestManager.getInstance().addToRequestQueue(request);
	}
	
	@Override
	protected String getUrl() {
		// Uses the endpoint given at construction; a null endpoint would be appended as the text
		// null by string concatenation.
		return Configuration.getInstance(mCtx).getServerUrl() + mEndPoint;
	}
	
	/**
	 * Non-static inner class whose fields Gson serializes alongside the inherited base fields;
	 * execute fills it through these setters.
	 */
	public class CardPaymentRequestArgs extends BaseRequestArgs {
		
		private String paymentToken;
		
		private String recipient;
		
		private String optionalMessage;
		
		private Quantity amount;
		
		/**
		 * @return the amount
		 */
		public Quantity getAmount() {
			return amount;
		}

		/**
		 * @param amount the amount to set
		 */
		public void setAmount(Quantity amount) {
			this.amount = amount;
		}
		

		/**
		 * @return the recipient
		 */
		public String getRecipient() {
			return recipient;
		}
		
		
		/**
		 * @return the optionalMessage
		 */
		public String getOptionalMessage() {
			return optionalMessage;
		}
		
		/**
		 * @return the paymentToken
		 */
		public String getPaymentToken() {
			return paymentToken;
		}
	
		/**
		 * @param recipient the recipient to set
		 */
		public void setRecipient(String recipient) {
			this.recipient = recipient;
		}
		
	
		/**
		 * @param optionalMessage the optionalMessage to set
		 */
		public void setOptionalMessage(String optionalMessage) {
			this.optionalMessage = optionalMessage;
		}
		
		/**
		 * @param paymentToken the paymentToken to set
		 */
		public void setPaymentToken(String paymentToken) {
			this.paymentToken = paymentToken;
		}
		
	}

}
