/*
 * Starts an SMS login by posting a line number to /login/sms on the configured server, reusing the
 * login argument type. execute() puts the number in the user id and takes from the common
 * configuration whether home data should come back with the login. It adds the session's selected
 * account only when that flag is set and an account exists. The body is serialized with Gson and
 * queued as a non-cached POST whose results go to the constructor's listeners.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.unified.data.service.args.LoginRequestArgs;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.volleyextensions.RequestManager;

/**
 * The request purpose for sms login
 */
public class SMSLoginSubmitNumberRequest extends LoginRequest {
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    /** URL for the request */
    public static final String REQUEST_URL = "/login/sms";
    private String mLineNumber;
    /**
     * May be null; execute() checks it before each use.
     */
    private CommonConfiguration mConfig;

    /**
     * Volley's Response is imported under the short name, so the server response type is spelled
     * out in full.
     */
    public SMSLoginSubmitNumberRequest( Context context,
                                        Response.Listener<com.teldenex.umw.response.Response> responseListener,
                                        Response.ErrorListener errorListener, final String lineNumber )
    {
        super( context, responseListener, errorListener );
        mLineNumber = lineNumber;
        // Fetched at construction; its flag is read only when execute() runs.
        mConfig = CommonConfiguration.getInstance(context);
    }

    @Override
    public void execute()
    {

        LoginRequestArgs loginRequestArgs = new LoginRequestArgs( getBaseRequestArgs() );
        loginRequestArgs.setUserId(mLineNumber);

        // Without a configuration, the home response is not requested.
        if (mConfig != null)
            loginRequestArgs.setFetchHomeResponse((mConfig.isHomeResponseReturnedInLoginResponse()));
        else
            loginRequestArgs.setFetchHomeResponse((false));

        // The account is added only when the home response is requested and a selected account
        // exists; for example, with the flag true but no account selected, the body carries no
        // account.
        if (Session.getInstance().getSelectedAccount() != null && mConfig != null && mConfig
                .isHomeResponseReturnedInLoginResponse()) {
            loginRequestArgs.setAccount(Session.getInstance().getSelectedAccount());
        }

        // Serialize login request arguments
        String requestBody = new Gson().toJson(loginRequestArgs);

        // Create login request
        LoggableRequest<com.teldenex.umw.response.Response> request = new LoggableRequest<>( getContext(),
                getUrl(), Request.Method.POST, com.teldenex.umw.response.Response.class, mResponseListener,
                mErrorListener, requestBody );

        // Set request tag
        request.setTag( SMSLoginSubmitNumberRequest.class.getName() );

        // Ensure no caching
        request.setShouldCache( false );

        // Increase the timeout
        request.setRetryPolicy( new DefaultRetryPolicy( DEFAULT_TIMEOUT,
                1, 1.0F ) );

        // Query server for login request
        RequestManager.getInstance().addToRequestQueue( request );
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
