/*
 * Logs in with an SMS activation code by POSTing to /login/sms. execute builds LoginRequestArgs
 * with the code as pass code and the line number as user id, and adds the session's selected
 * account and default account key when present. It asks for the home response in the login reply
 * only when CommonConfiguration says the home response is returned there.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.unified.data.service.args.LoginRequestArgs;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.volleyextensions.RequestManager;

public class ActivateCodeRequest extends LoginRequest {

    public static final String REQUEST_URL = "/login/sms";

    public static final int EXTENDED_TIMEOUT = 50000;
    /**
     * Because it is declared here, the simple name DEFAULT_TIMEOUT in execute resolves to this
     * 30000, hiding any field of that name inherited through LoginRequest; DefaultRetryPolicy
     * reads it as milliseconds.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    public ActivateCodeRequest(Context context, Response.Listener<com.teldenex.umw.response.Response> responseListener,
                               Response.ErrorListener errorListener,
                               String activationCode, String lineNumber) {
        super(context, responseListener, errorListener);

        mActivationCode = activationCode;
        mLineNumber = lineNumber;
        mConfig = CommonConfiguration.getInstance(context);

    }

    private String mActivationCode;
    private String mLineNumber;
    private CommonConfiguration mConfig;
    
    @Override
    public void execute() {

        LoginRequestArgs requestArgs = new LoginRequestArgs(getBaseRequestArgs());
        requestArgs.setPassCode(mActivationCode);
        requestArgs.setUserId(mLineNumber);

        // The selected account is sent only when the configuration says the home response comes
        // back in the login response.
        if (Session.getInstance().getSelectedAccount() != null && mConfig.isHomeResponseReturnedInLoginResponse()) {
            requestArgs.setAccount(Session.getInstance().getSelectedAccount());
        }

        // Each link of the session response chain is null-checked before the default account key
        // is copied onto the account held by requestArgs.
        if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getDefaultAccount() != null && Session.getInstance().getResponse().getDefaultAccount().getKey() != null) {
            requestArgs.getAccount().setKey(Session.getInstance().getResponse().getDefaultAccount().getKey());
        }

        if (mConfig.isHomeResponseReturnedInLoginResponse()) {
            requestArgs.setFetchHomeResponse(true);
        } else {
            requestArgs.setFetchHomeResponse(false);
        }

        Gson gson = new Gson();
        String activateCodeRequestArgsJson = gson.toJson(requestArgs);

        LoggableRequest<com.teldenex.umw.response.Response> dataReq = new LoggableRequest<com.teldenex.umw.response.Response>(getContext(), getUrl(),
                Request.Method.POST, com.teldenex.umw.response.Response.class, mResponseListener, mErrorListener,
                activateCodeRequestArgsJson);
        // Tagged with this class's name rather than LoginRequest's, so the Volley queue can tell
        // it apart.
        dataReq.setTag(ActivateCodeRequest.class.getName());
        dataReq.setShouldCache(false);

        RetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                                                         DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        dataReq.setRetryPolicy(retryPolicy);
        RequestManager.getInstance().addToRequestQueue(dataReq);
    }
    
    @Override
    protected String getUrl()
    {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
