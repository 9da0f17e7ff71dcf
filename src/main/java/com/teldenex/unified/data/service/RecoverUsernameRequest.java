/*
 * Sends a username-recovery POST to the server with an email address, a captcha answer and a
 * captcha token, and adds an account number when one is given. The constructor only stores these
 * inputs. execute() copies them into a RecoverUsernameRequestArgs built from the base request
 * arguments, serializes it with Gson and queues a non-cached request. The request goes to the
 * address getUrl() joins from the configured server URL and /recoverUsername, and responses and
 * errors go to the listeners passed to the constructor.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.RequestManager;

public class RecoverUsernameRequest  extends BaseRequestEx<Response> {

    private String mEmailId;
    private String mCaptcha;
    private String mAccountNumber;
    private String mCaptchaToken;
    private static final String RECOVER_USERNAME_REQUEST = "/recoverUsername";

    /**
     * Request body: Gson writes each field as a JSON key of the same name, next to the fields
     * carried over from the base arguments handed to the constructor.
     */
    class RecoverUsernameRequestArgs extends BaseRequestArgs {

        private String email;
        private String captcha;
        /**
         * Stays null unless execute() finds a non-empty account number; Gson leaves null fields
         * out of the JSON by default, so the key is then absent rather than empty.
         */
        private String optionalIdentifier;

        RecoverUsernameRequestArgs( BaseRequestArgs baseRequestArgs ) {

            super( baseRequestArgs );

        }

        public String getEmail() {
            return email;
        }

        public String getCaptcha() {
            return captcha;
        }

        public String getOptionalIdentifier() {
            return optionalIdentifier;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public void setOptionalIdentifier(String optionalIdentifier) {
            this.optionalIdentifier = optionalIdentifier;
        }
    }

    /**
     * Only stores the arguments; nothing is built or sent until execute() is called.
     */
    public RecoverUsernameRequest( Context context, com.android.volley.Response.Listener<Response> responseListener,
                                   com.android.volley.Response.ErrorListener errorListener, final String mEmailId,
                                   final String mAccountNumber, final String mCaptcha,
                                   final String mCaptchaToken) {

        super( context, responseListener, errorListener );
        this.mEmailId = mEmailId;
        this.mCaptcha = mCaptcha;
        this.mAccountNumber = mAccountNumber;
        this.mCaptchaToken = mCaptchaToken;
        this.mCaptchaToken = mCaptchaToken;
    }

    @Override
    public void execute() {

        // Starts from the base request arguments so the shared fields go with the request, then
        // adds this request's own values.
        RecoverUsernameRequestArgs recoverUsernameRequestArgs = new RecoverUsernameRequestArgs(getBaseRequestArgs());
        recoverUsernameRequestArgs.setEmail(mEmailId);
        recoverUsernameRequestArgs.setCaptcha(mCaptcha);
        // setToken is not declared in the inner class, so the captcha token lands in a field
        // inherited from BaseRequestArgs.
        recoverUsernameRequestArgs.setToken(mCaptchaToken);

        // A null or empty account number is skipped, which keeps optionalIdentifier out of the
        // body.
        if(mAccountNumber != null && !StringUtils.isNullOrEmpty(mAccountNumber)) {
            recoverUsernameRequestArgs.setOptionalIdentifier(mAccountNumber);
        }

        // Serialize recover username request arguments
        String requestBody = new Gson().toJson(recoverUsernameRequestArgs);

        // Create recover username request
        LoggableRequest<Response> request = new LoggableRequest<>(getContext(),
                                                                    getUrl(),
                                                                    Request.Method.POST,
                                                                    Response.class,
                                                                    mResponseListener,
                                                                    mErrorListener,
                                                                    requestBody);

        // Set request tag
        request.setTag( RecoverUsernameRequest.class.getName() );

        // Ensure no caching
        request.setShouldCache( false );

        // Increase the timeout
        request.setRetryPolicy( new DefaultRetryPolicy( DEFAULT_TIMEOUT,
                1, 1.0F ) );

        // Queue the request
        RequestManager.getInstance().addToRequestQueue( request );

    }

    /**
     * Reads the server base URL from Configuration on each call and appends /recoverUsername.
     */
    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + RECOVER_USERNAME_REQUEST;
    }
}
