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
 * Sends the SMS confirmation and code for adding an account
 */

public class SmsConfirmationRequest extends BaseRequestEx<Response> {
    public static final String SMS_CONFIRMATION_REQUEST_URL = "/manageAccounts/add";
    /**
     * Boxed, but the constructor takes a primitive boolean, so the value is never null.
     * addSmsConfirmation therefore always appears in the body.
     */
    private Boolean smsConfirmationStatus;
    /**
     * A null code is left out of the JSON by Gson rather than sent as null.
     */
    private String smsCode;

    class SmsConfirmationArgs extends BaseRequestArgs {


        private Boolean addSmsConfirmation;
        private String smsCodeConfirmation;

        public SmsConfirmationArgs(BaseRequestArgs args) {
            super(args);
        }

        public Boolean getAddSmsConfirmation() {
            return addSmsConfirmation;
        }

        public String getSmsCodeConfirmation() {
            return smsCodeConfirmation;
        }

        public void setAddSmsConfirmation(Boolean addSmsConfirmation) {
            this.addSmsConfirmation = addSmsConfirmation;
        }

        public void setSmsCodeConfirmation(String smsCodeConfirmation) {
            this.smsCodeConfirmation = smsCodeConfirmation;
        }
    }

    /**
     * SmsConfirmationRequest request constructor
     *
     * @param context       Context that this request runs within
     * @param responseListener Listener to receive the Response response
     * @param errorListener Error listener
     * @param mSmsConfirmation Whether the SMS confirmation is given
     * @param code SMS confirmation code
     */
    public SmsConfirmationRequest( Context context,
                                  com.android.volley.Response.Listener<Response> responseListener,
                                  com.android.volley.Response.ErrorListener errorListener, boolean mSmsConfirmation,
                                  String code) {

        super( context, responseListener, errorListener);

        this.smsConfirmationStatus = mSmsConfirmation;
        this.smsCode = code;
    }

    /**
     * The body carries addSmsConfirmation and smsCodeConfirmation. There is one retry at
     * multiplier 1.0: 30 s, then 60 s.
     */
    @Override
    public void execute() {

        SmsConfirmationArgs manageSmsArgs = new SmsConfirmationArgs(getBaseRequestArgs());
        manageSmsArgs.setAddSmsConfirmation(smsConfirmationStatus);
        manageSmsArgs.setSmsCodeConfirmation(smsCode);

        // Serialize SMS confirmation request arguments
        String requestBody = new Gson().toJson(manageSmsArgs);

        // Create SMS confirmation request
        LoggableRequest<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                requestBody);

        // Set request tag
        request.setTag(SmsConfirmationRequest.class.getName());

        // Ensure no caching
        request.setShouldCache(false);

        // Increase the timeout
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                1,
                1.0F));

        // Queue the request
        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + SMS_CONFIRMATION_REQUEST_URL;
    }
}
