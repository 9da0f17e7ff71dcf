/*
 * Sends a balance transfer: the caller's recipient line and amount are added to the shared request
 * arguments and posted as JSON, and the reply is parsed into the generic umw Response. The
 * constructor only stores the two strings. Nothing is sent until execute, which builds the body
 * from the Session state at that moment. Unlike most requests here, this one never retries.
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

/**
 * Response here is the umw response type. Volley's Response is written out in full in the
 * constructor to keep the two apart.
 */
public class BalanceTransferRequest extends BaseRequestEx<Response>  {

    public static final String REQUEST_URL = "/balanceTransfer";

    /**
     * Recipient and amount are passed through as given, with no format check. A null value leaves
     * its field out of the JSON, since Gson skips null fields by default.
     */
    private String mLineNumber;
    private String mAmount;

    public BalanceTransferRequest(Context ctx,
                                  com.android.volley.Response.Listener<Response> responseListener,
                                  com.android.volley.Response.ErrorListener errorListener, String lineNumber, String amount) {
        super(ctx,
                responseListener,
                errorListener);

        this.mLineNumber = lineNumber;
        this.mAmount = amount;
    }

    @Override
    public void execute() {

        // Amount and recipient are set on top of the base arguments, so the body carries them
        // alongside the tokens, account and metadata.
        GiftPaymentArgs request = new GiftPaymentArgs(getBaseRequestArgs());
        request.setAmount(mAmount);
        request.setRecipient(mLineNumber);

        String data = new Gson().toJson(request);

        LoggableRequest req =
                new LoggableRequest<Response>(
                        getContext(),
                        getUrl(),
                        Request.Method.POST,
                        Response.class,
                        mResponseListener,
                        mErrorListener,
                        data);

        req.setTag(BalanceTransferRequest.class.getName());
        req.setShouldCache(false);
        // No retry after the 30 s timeout, so a slow first reply never causes the same transfer
        // body to be posted twice.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));

        RequestManager.getInstance().addRequest(req);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx)
                .getServerUrl() + REQUEST_URL;
    }

    /**
     * GiftPaymentArgs adds amount and recipient to the base fields, and Gson writes them under
     * those field names.
     */
    class GiftPaymentArgs extends BaseRequestArgs {

        private String amount;

        private String recipient;

        public GiftPaymentArgs(BaseRequestArgs mRequestArgs) {
            super(mRequestArgs);
        }

        public String getAmount() {
            return amount;
        }

        public String getRecipient() {
            return recipient;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }
    }
}
