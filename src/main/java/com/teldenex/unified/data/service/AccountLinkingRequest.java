/*
 * Sends the account-linking POST to /v1/linkAccount. The constructor turns an empty account or
 * invoice number into null. When an invoice number is given, it also parses that number into a
 * Quantity bill amount. execute copies these fields into an AccountLinkingRequestArgs, serializes
 * it with Gson and queues it without caching, with replies going to the listeners passed in.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.RequestManager;

public class AccountLinkingRequest extends BaseRequestEx<Response> {
    public static final String ACCOUNT_LINKING_REQUEST_URL = "/v1/linkAccount";
    /**
     * Field initializer: it runs after the superclass constructor returns and before the
     * constructor body, so getContext() here sees only what super set up.
     */
    CommonConfiguration config = CommonConfiguration.getInstance(getContext());

    public AccountLinkingRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                                 com.android.volley.Response.ErrorListener errorListener, String accountNumber,
                                 String phoneNumber, String invoiceNumber, String typeKey, boolean isLinkingAccountFirst) {
        super(context, responseListener, errorListener);
        // When StringUtils.isNullOrEmpty is true the field is stored as null, which Gson omits,
        // rather than as an empty string.
        if(StringUtils.isNullOrEmpty(accountNumber))
            mAccountNumber = null;
        else
            mAccountNumber = accountNumber;

        this.phoneNumber = phoneNumber;
        mTypeKey = typeKey;
        if(StringUtils.isNullOrEmpty(invoiceNumber))
            mInvoiceNumber = null;
        else
            mInvoiceNumber = invoiceNumber;

        // The invoice number is also read as a number: "125.50" gives a Quantity with numeric
        // 125.5 and text "125.50". Text that Double.parseDouble cannot read throws
        // NumberFormatException out of the constructor.
        if(!StringUtils.isNullOrEmpty(invoiceNumber)) {
            lastBillAmount = new Quantity();
            lastBillAmount.setNumeric(Double.parseDouble(invoiceNumber));
            lastBillAmount.setText(invoiceNumber);
        }
        mIsLinkingAccountFirst = isLinkingAccountFirst;
    }

    /**
     * These fields are declared after the constructor but have no initializers, so their place in
     * the source does not affect their values.
     */
    private String mAccountNumber;
    private String mInvoiceNumber;
    private String mTypeKey;
    private Quantity lastBillAmount;
    private String phoneNumber;
    private boolean mIsLinkingAccountFirst;


    /**
     * Request body; Gson writes each non-null field under its Java name next to the
     * BaseRequestArgs fields, and isLinkingAccountFirst, being a primitive, is always written.
     */
    public class AccountLinkingRequestArgs extends BaseRequestArgs {
        private String accountNumber;
        private String typeKey;
        private String invoiceNumber;
        private Quantity lastBillAmount;
        private boolean isLinkingAccountFirst;
        private String phoneNumber;

        public AccountLinkingRequestArgs(BaseRequestArgs args) {
            super(args);
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public Quantity getLastBillAmount() {
            return lastBillAmount;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getTypeKey() {
            return typeKey;
        }

        public boolean isLinkingAccountFirst() {
            return isLinkingAccountFirst;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        public void setLastBillAmount(Quantity lastBillAmount) {
            this.lastBillAmount = lastBillAmount;
        }

        public void setLinkingAccountFirst(boolean linkingAccountFirst) {
            isLinkingAccountFirst = linkingAccountFirst;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setTypeKey(String typeKey) {
            this.typeKey = typeKey;
        }
    }

    @Override
    public void execute() {

        AccountLinkingRequestArgs requestArgs = new AccountLinkingRequestArgs(getBaseRequestArgs());
        requestArgs.setAccountNumber(mAccountNumber);
        requestArgs.setTypeKey(mTypeKey);
        requestArgs.setLinkingAccountFirst(mIsLinkingAccountFirst);
        requestArgs.setLastBillAmount(lastBillAmount);
        requestArgs.setPhoneNumber(phoneNumber);
        // mInvoiceNumber and lastBillAmount are null together, since both depend on the same
        // isNullOrEmpty check, so a request without an invoice number sends neither key.
        if (mInvoiceNumber != null)
            requestArgs.setInvoiceNumber(mInvoiceNumber);

        Gson gson = new Gson();
        String accountLinkingRequestArgsJson = gson.toJson(requestArgs);

        LoggableRequest<Response> dataReq = new LoggableRequest<Response>(getContext(), getUrl(),
                Request.Method.POST, Response.class, mResponseListener, mErrorListener,
                accountLinkingRequestArgsJson);
        dataReq.setTag(AccountLinkingRequest.class.getName());
        dataReq.setShouldCache(false);

        // Timeout and retries follow Volley's DefaultRetryPolicy: DEFAULT_TIMEOUT milliseconds for
        // the first try, then the library's default retry count and backoff multiplier.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        dataReq.setRetryPolicy(retryPolicy);

        RequestManager.getInstance().addToRequestQueue(dataReq);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + ACCOUNT_LINKING_REQUEST_URL;
    }
}
