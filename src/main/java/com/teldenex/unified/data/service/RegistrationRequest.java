/*
 * Sends a user registration, or a resend of it, as a JSON POST. The full constructor stores the
 * profile, password, date of birth and security questions and fixes the path to /registerUser. The
 * email-only constructor stores just the email and fixes the path to /registerUser/resend.
 * execute() copies the stored fields into a RegisterRequestArgs built from the base request
 * arguments, serializes it with Gson and queues a non-cached request. getUrl() adds the instance's
 * own path to the configured server URL, and results arrive through the listeners given at
 * construction.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.ui.configuration.Registration.SecurityQuestions;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.RequestManager;

public class RegistrationRequest extends BaseRequestEx<Response> {
    /**
     * Declared here, so execute() uses 30000 ms as its first timeout rather than any same-named
     * value in the superclass.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    private String mEmail;
    private String mUsername;
    private String mFirstName;
    private String mLastName;
    private String mPassword;
    private String mConfirmPassword;
    private String mDateOfBirth;
    /**
     * Sent unchanged as the securityQuestions array; it stays null for an instance made by the
     * resend constructor.
     */
    private SecurityQuestions[] mSecurityQuestion;

    /**
     * Static, so every instance shares one value and each constructor overwrites it. Each instance
     * keeps its own copy in mRequestPath, which getUrl reads when execute() runs. The full
     * constructor sets /registerUser and the email-only one sets /registerUser/resend.
     */
    public static String REGISTRATION_REQUEST_URL;

    /**
     * Final, so each instance keeps the path its constructor chose even after another instance
     * rewrites the static field.
     */
    private final String mRequestPath;

    /**
     * Request body: Gson maps each field to a JSON key of the same name, alongside what the base
     * arguments carry.
     */
    private class RegisterRequestArgs extends BaseRequestArgs {
        private String dateOfBirth;
        private String email;
        private String firstName;
        private String lastName;
        private String password;
        private SecurityQuestions[] securityQuestions;
        private String confirmPassword;
        private String username;

        RegisterRequestArgs(BaseRequestArgs baseRequestArgs) {
            super(baseRequestArgs);
        }

        public String getConfirmPassword() {
            return confirmPassword;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPassword() {
            return password;
        }

        public SecurityQuestions[] getSecurityQuestions() {
            return securityQuestions;
        }

        public String getUsername() {
            return username;
        }

        public void setConfirmPassword(String confirmPassword) {
            this.confirmPassword = confirmPassword;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setSecurityQuestions(SecurityQuestions[] securityQuestions) {
            this.securityQuestions = securityQuestions;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Used for a new registration; every profile field is stored as given and the path becomes
     * /registerUser.
     */
    public RegistrationRequest( Context context, com.android.volley.Response.Listener<Response> responseListener,
                               com.android.volley.Response.ErrorListener errorListener, final String username,
                               final String firstName, final String lastName,
                               final String email, final String password,
                               final String confirmPassword, final String dateOfBirth,
                               final SecurityQuestions[] securityQuestion) {

        super( context, responseListener, errorListener );
        this.mUsername = username;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mEmail = email;
        this.mPassword = password;
        this.mDateOfBirth = dateOfBirth;
        this.mSecurityQuestion = securityQuestion;
        this.mConfirmPassword = confirmPassword;

        REGISTRATION_REQUEST_URL = "/registerUser";
        this.mRequestPath = REGISTRATION_REQUEST_URL;
    }

    /**
     * The retry policy set here allows one retry, and Volley adds the timeout times the 1.0
     * multiplier before retrying, so the first attempt waits 30000 ms and the retry 60000 ms.
     */
    @Override
    public void execute() {


        // For a resend instance every field except mEmail is null, and Gson omits null fields by
        // default, so the body carries only the email plus the base arguments.
        RegisterRequestArgs registerRequestArgs = new RegisterRequestArgs( getBaseRequestArgs() );
        registerRequestArgs.setUsername( mUsername );
        registerRequestArgs.setFirstName(mFirstName);
        registerRequestArgs.setLastName(mLastName);
        registerRequestArgs.setPassword(mPassword);
        registerRequestArgs.setConfirmPassword(mConfirmPassword);
        registerRequestArgs.setEmail(mEmail);

        // A null or empty date of birth is left unset, so the dateOfBirth key is omitted instead
        // of being sent as an empty string.
        if(mDateOfBirth != null && !StringUtils.isNullOrEmpty(mDateOfBirth)) {
            registerRequestArgs.setDateOfBirth(mDateOfBirth);
        }
        registerRequestArgs.setSecurityQuestions( mSecurityQuestion );


        // Serialize registration request arguments
        String requestBody = new Gson().toJson( registerRequestArgs );

        // Create registration request
        LoggableRequest<Response> request = new LoggableRequest<>( getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                requestBody );

        // Set request tag
        request.setTag( RegistrationRequest.class.getName() );


        // Ensure no caching
        request.setShouldCache( false );

        // Increase the timeout
        request.setRetryPolicy( new DefaultRetryPolicy( DEFAULT_TIMEOUT,
                1, 1.0F ) );

        // Queue the request
        RequestManager.getInstance().addToRequestQueue( request );
    }

    @Override
    protected String getUrl() {
        // mRequestPath, not the static field, picks the endpoint: a resend instance yields the
        // server URL plus /registerUser/resend even if a full registration instance was created
        // after it.
        return Configuration.getInstance(mCtx).getServerUrl() + mRequestPath;
    }


    /**
     * Resend constructor: only the email is kept, and the other fields stay null for execute() to
     * skip.
     */
    public RegistrationRequest(Context context, com.android.volley.Response.Listener<Response> responseListener, com.android.volley.Response.ErrorListener errorListener, String mEmailId) {

        super( context, responseListener, errorListener );
        this.mEmail = mEmailId;

        REGISTRATION_REQUEST_URL = "/registerUser/resend";
        this.mRequestPath = REGISTRATION_REQUEST_URL;

    }
}
