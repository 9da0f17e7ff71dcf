/*
 * Posts a top-up to the server's /topUp path and hands back the generic Response. The six-argument
 * constructor fills recipient, optional message and amount, while the three-argument one leaves
 * all three null, so execute then sends only the base arguments. execute copies only the values
 * that are present into a TopupVoucherArgs, turns it into JSON with Gson and queues the POST.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.RequestManager;

public class TopUpWebViewRequest extends BaseRequestEx<Response> {

    public static final String REQUEST_URL = "/topUp";
    private String mRecipient;
    private String mOptionalMessage;
    private Quantity mAmount;

    /**
     * Request body for this endpoint; fields left unset stay null and a default Gson drops null
     * fields, so absent values do not appear in the JSON at all.
     */
    class TopupVoucherArgs extends BaseRequestArgs {

        private String recipient;
        private String optionalMessage;
        private Quantity amount;

        public TopupVoucherArgs(BaseRequestArgs baseArgs) {
            super(baseArgs);
        }

        public Quantity getAmount() {
            return amount;
        }

        public String getOptionalMessage() {
            return optionalMessage;
        }

        public String getRecipient() {
            return recipient;
        }

        public void setAmount(Quantity amount) {
            this.amount = amount;
        }

        public void setOptionalMessage(String optionalMessage) {
            this.optionalMessage = optionalMessage;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }
    }

    public TopUpWebViewRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                               com.android.volley.Response.ErrorListener errorListener) {
        super(context, responseListener, errorListener);
    }

    @Override
    public void execute() {
        TopupVoucherArgs topupWebViewRequestArgs = new TopupVoucherArgs(getBaseRequestArgs());

        // A message or recipient that StringUtils.isNullOrEmpty reports as missing is skipped, so
        // an empty string is sent the same way as null: not at all.
        if (!StringUtils.isNullOrEmpty(mOptionalMessage)) {
            topupWebViewRequestArgs.setOptionalMessage(mOptionalMessage);
        }

        if (!StringUtils.isNullOrEmpty(mRecipient)) {
            topupWebViewRequestArgs.setRecipient(mRecipient);
        }

        // Amount is only checked for null, so any non-null Quantity is sent whatever its contents.
        if (mAmount != null) {
            topupWebViewRequestArgs.setAmount(mAmount);
        }

        Gson gson = new Gson();

        String json = gson.toJson(topupWebViewRequestArgs);
        LoggableRequest mRequest = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST,
                Response.class, mResponseListener, mErrorListener, json);
        mRequest.setTag(TopUpWebViewRequest.class.getName());
        mRequest.setShouldCache(false);
        // One retry; with multiplier 1 the retry's timeout is twice DEFAULT_TIMEOUT.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(mRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }

    /**
     * Main constructor; values are stored as given and only filtered later, when execute builds
     * the body.
     */
    public TopUpWebViewRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                               com.android.volley.Response.ErrorListener errorListener, String recipient, String optionMessage, Quantity amount) {
        super(context, responseListener, errorListener);
        mRecipient = recipient;
        mOptionalMessage = optionMessage;
        mAmount = amount;
    }
}
