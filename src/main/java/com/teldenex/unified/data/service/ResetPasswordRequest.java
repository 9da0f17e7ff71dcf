package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.ui.viewmodel.AdditionalRecoveryPasswordFields;
import com.teldenex.volleyextensions.BaseRequest;
import com.teldenex.volleyextensions.RequestManager;

/**
 * Request to recover a user's password
 */
public class ResetPasswordRequest extends BaseRequest<Response> {
    /**
     * Initial timeout in milliseconds. With one retry at multiplier 1.0, the retry waits 60 s.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    public static final int EXTENDED_TIMEOUT = 50000;

    public static final String RESET_PASSWORD_REQUEST_URL = "/recoverPassword";

    private String mUserId;
    private String mCaptchaInput;
    private AdditionalRecoveryPasswordFields mAdditionalFields;
    private String mCaptchaToken;

    /**
     * Arguments of the password recovery request.
     */
    class ResetPasswordRequestArgs extends BaseRequestArgs {

        /**
         * These field names become the JSON keys. The additional fields object is nested under
         * additionalRecoveryPasswordFields, and Gson drops it when it is null.
         */
        private String userId;
        private String captcha;
        private AdditionalRecoveryPasswordFields additionalRecoveryPasswordFields;

        public AdditionalRecoveryPasswordFields getAdditionalRecoveryPasswordFields() {
            return additionalRecoveryPasswordFields;
        }

        public String getCaptcha() {
            return captcha;
        }

        public String getUserId() {
            return userId;
        }

        public void setAdditionalRecoveryPasswordFields(AdditionalRecoveryPasswordFields additionalRecoveryPasswordFields) {
            this.additionalRecoveryPasswordFields = additionalRecoveryPasswordFields;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public void setUserId(String id) {
            userId = id;
        }
    }

    /**
     * Constructor
     * @param context Context that this request runs within
     * @param responseListener Listener to receive the JSON response
     * @param errorListener Error listener
     * @param userId User id to reset their password
     * @param captchaInput Captcha input that is entered by user
     * @param fields Additional fields for reset password
     * @param mCaptchaToken Captcha token
     */
    public ResetPasswordRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                                com.android.volley.Response.ErrorListener errorListener, String userId, String captchaInput,
                                AdditionalRecoveryPasswordFields fields,
                                final String mCaptchaToken) {

        super( context, responseListener, errorListener );
        mUserId = userId;
        mCaptchaInput = captchaInput;
        mAdditionalFields = fields;
        this.mCaptchaToken = mCaptchaToken;
    }

    /**
     * Private, because BaseRequest is extended directly and there is no base getUrl to override.
     */
    private String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + RESET_PASSWORD_REQUEST_URL;
    }

    @Override
    public void execute() {

        // Uses the no-argument constructor instead of getBaseRequestArgs(), unlike the other
        // requests in this package.
        ResetPasswordRequestArgs resetPasswordRequestArgs = new ResetPasswordRequestArgs();
        resetPasswordRequestArgs.setUserId(mUserId);
        resetPasswordRequestArgs.setCaptcha(mCaptchaInput);
        resetPasswordRequestArgs.setAdditionalRecoveryPasswordFields(mAdditionalFields);
        // The captcha token is passed through the setter inherited from BaseRequestArgs.
        resetPasswordRequestArgs.setToken(mCaptchaToken);

        // Serialize password recovery request arguments
        String requestBody = new Gson().toJson( resetPasswordRequestArgs );

        // Create password recovery request
        LoggableRequest<Response> resetPasswordRequest = new LoggableRequest<>( getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener,
                mErrorListener, requestBody );

        // Set request tag
        resetPasswordRequest.setTag( ResetPasswordRequest.class.getName() );

        // Ensure no caching
        resetPasswordRequest.setShouldCache( false );

        // Increase the timeout
        resetPasswordRequest.setRetryPolicy( new DefaultRetryPolicy( DEFAULT_TIMEOUT,
                1, 1.0F ) );

        // Queue the request
        RequestManager.getInstance().addToRequestQueue( resetPasswordRequest );

    }
}
