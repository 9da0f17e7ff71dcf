/*
 * Sends either a link-account code check or a request to resend that code, chosen by which
 * constructor built the object. The verify constructor stores the code and payment method and
 * picks the verifyCode path; the resend constructor stores the account number and picks the
 * resendCode path. execute copies the stored values into an AccountLinkingCodeVerificationArgs,
 * serializes it with Gson and queues a non-cached POST to the server URL plus that path. The
 * response or error goes to the listeners given to the constructor.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.RequestManager;

public class AccountLinkingCodeVerificationRequest extends BaseRequestEx<Response> {
    /**
     * This field is static and shared by all instances. Every constructor overwrites it, so it
     * holds the path of the most recently constructed instance.
     */
    public static String ACCOUNT_LINKING_CODE_VERIFICATION_URL;
    /**
     * Relative path picked by the constructor and appended by getUrl; unlike the static copy, it
     * belongs to this instance alone.
     */
    private String mUrlPath;
    private String mPhoneNumber;
    private String mSelectedAccountType;
    private String mAccountNumber;
    private String mVerificationCode;
    private boolean mIsAccountLinkingFirst;

    private CreditCardsList paymentMethod;

    /**
     * Verify form: it leaves mAccountNumber null, so the JSON built by execute has no
     * accountNumber key, since Gson skips null fields by default.
     */
    public AccountLinkingCodeVerificationRequest(Context context,
                                                 com.android.volley.Response.Listener<Response> responseListener,
                                                 com.android.volley.Response.ErrorListener errorListener,
                                                 String phoneNumber, String selectedAccountType,
                                                 String verficationCode, boolean isAccountLinkingFirst,
                                                 CreditCardsList paymentMethod) {
        super(context, responseListener, errorListener);

        mPhoneNumber = phoneNumber;
        mSelectedAccountType = selectedAccountType;
        mVerificationCode = verficationCode;
        mIsAccountLinkingFirst = isAccountLinkingFirst;
        this.paymentMethod = paymentMethod;
        mUrlPath = "/linkAccount/verifyCode";
        ACCOUNT_LINKING_CODE_VERIFICATION_URL = mUrlPath;
    }

    /**
     * Request body for both paths; Gson writes each non-null field under its Java field name, such
     * as passCode or isLinkingAccountFirst, next to the fields held by BaseRequestArgs.
     */
    public class AccountLinkingCodeVerificationArgs extends BaseRequestArgs {
        private String accountNumber;
        private String passCode;
        private String phoneNumber;
        private String typeKey;
        CreditCardsList paymentMethod;
        private boolean isLinkingAccountFirst;

        /**
         * Starts from the base arguments passed in, which execute takes from getBaseRequestArgs.
         */
        public AccountLinkingCodeVerificationArgs(BaseRequestArgs args) {
            super(args);
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getPassCode() {
            return passCode;
        }

        public CreditCardsList getPaymentMethod() {
            return paymentMethod;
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

        public void setLinkingAccountFirst(boolean linkingAccountFirst) {
            isLinkingAccountFirst = linkingAccountFirst;
        }

        public void setPassCode(String passCode) {
            this.passCode = passCode;
        }

        public void setPaymentMethod(CreditCardsList paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setTypeKey(String typeKey) {
            this.typeKey = typeKey;
        }
    }

    /**
     * Resend form: it leaves mVerificationCode and paymentMethod null, so execute sends no
     * passCode or paymentMethod and sends the account number instead.
     */
    public AccountLinkingCodeVerificationRequest(Context context,
                                                 com.android.volley.Response.Listener<Response> responseListener,
                                                 com.android.volley.Response.ErrorListener errorListener,
                                                 String phoneNumber, String selectedAccountType,
                                                 String accountNumber, boolean isAccountLinkingFirst) {
        super(context, responseListener, errorListener);

        mPhoneNumber = phoneNumber;
        mSelectedAccountType = selectedAccountType;
        mAccountNumber = accountNumber;
        mIsAccountLinkingFirst = isAccountLinkingFirst;
        mUrlPath = "/linkAccount/resendCode";
        ACCOUNT_LINKING_CODE_VERIFICATION_URL = mUrlPath;
    }

    @Override
    public void execute() {

        // Fields are set one by one on fresh args, so any value this instance left null stays
        // unset and drops out of the JSON.
        AccountLinkingCodeVerificationArgs requestArgs = new AccountLinkingCodeVerificationArgs(getBaseRequestArgs());
        requestArgs.setAccountNumber(mAccountNumber);
        requestArgs.setPhoneNumber(mPhoneNumber);
        requestArgs.setTypeKey(mSelectedAccountType);
        requestArgs.setLinkingAccountFirst(mIsAccountLinkingFirst);
        requestArgs.setPaymentMethod(paymentMethod);
        // Only a code that passes both checks is set; otherwise passCode stays null and Gson
        // leaves it out of the body.
        if (mVerificationCode != null && !StringUtils.isNullOrEmpty(mVerificationCode))
            requestArgs.setPassCode(mVerificationCode);


        Gson gson = new Gson();
        String accountLinkingCodeVerificationArgsJson = gson.toJson(requestArgs);

        LoggableRequest<Response> dataReq = new LoggableRequest<Response>(getContext(), getUrl(),
                Request.Method.POST, Response.class, mResponseListener, mErrorListener,
                accountLinkingCodeVerificationArgsJson);
        // The class name tag lets the Volley queue pick out this request, for example through
        // cancelAll with the same tag.
        dataReq.setTag(AccountLinkingCodeVerificationRequest.class.getName());
        // Caching is off, so each call reaches the server instead of reusing an earlier response.
        dataReq.setShouldCache(false);

        // Volley's DefaultRetryPolicy waits DEFAULT_TIMEOUT milliseconds on the first attempt,
        // then uses the library's default retry count and scales the timeout by its default
        // backoff multiplier on each retry.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        dataReq.setRetryPolicy(retryPolicy);

        RequestManager.getInstance().addToRequestQueue(dataReq);
    }

    @Override
    protected String getUrl() {
        // The path appended here is the one chosen by the constructor that built this instance.
        return Configuration.getInstance(mCtx).getServerUrl() + mUrlPath;
    }
}
