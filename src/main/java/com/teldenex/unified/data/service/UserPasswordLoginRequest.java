/*
 * Logs in with a user id and password by posting to /login. execute first records the user id as
 * the session's device token. It then builds LoginRequestArgs from the base arguments, the
 * credentials, the keep-logged-in flag, any opaque data and selected account held by Session, and
 * two flags from CommonConfiguration. Finally it serialises these with Gson and queues the POST
 * with a short timeout and one backed-off retry.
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
 * Log in using username and password
 */
public class UserPasswordLoginRequest extends LoginRequest {

    public static final String LOGIN_REQUEST_URL = "/login";
    public static final int DEFAULT_TIMEOUT = 12000;
    public static final int EXTENDED_TIMEOUT = 12000;
    // backoff multiplier for the retry policy
    private static final int BACKOFF_MULT = 2;

    private String mUserId;
    private String mUserPassword;
    private boolean mKeepMeLoggedIn;
    private LoginRequestArgs args;
    /**
     * Configuration instance looked up once at construction and consulted for both fetch flags and
     * for the account decision.
     */
    private CommonConfiguration mConfig;

    public UserPasswordLoginRequest(Context context, Response.Listener<com.teldenex.umw.response.Response> responseListener,
                                    Response.ErrorListener errorListener, String userId, String userPassword, boolean keepMeLoggedIn) {
        super(context, responseListener, errorListener);
        mUserId = userId;
        mUserPassword = userPassword;
        mKeepMeLoggedIn = keepMeLoggedIn;
        mConfig = CommonConfiguration.getInstance(context);
    }

    @Override
    public void execute() {
        // Runs before the args are built, so the session holds the user id as device token even if
        // the request later fails.
        Session.getInstance().setDeviceToken(mUserId);

        args = new LoginRequestArgs(getBaseRequestArgs());
        args.setUserId(mUserId);
        args.setPassCode(mUserPassword);
        args.setKeepMeLoggedIn(mKeepMeLoggedIn);
        // Opaque data from the session's last response is echoed back only when both the response
        // and its data exist.
        if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getOpaqueData() != null) {
            args.setOpaqueData(Session.getInstance().getResponse().getOpaqueData());
        }

        // The selected account is sent only when the configuration asks for the home response in
        // the login reply; otherwise it is left out even if one is selected.
        if (Session.getInstance().getSelectedAccount() != null && mConfig.isHomeResponseReturnedInLoginResponse()) {
            args.setAccount(Session.getInstance().getSelectedAccount());
        }

        if (mConfig.isHomeResponseReturnedInLoginResponse()) {
            args.setFetchHomeResponse(true);
        } else {
            args.setFetchHomeResponse(false);
        }
        if (mConfig.isFetchAccountHierarchy()) {
            args.setFetchAccountHierarchy(true);
        } else {
            args.setFetchAccountHierarchy(false);
        }

        Gson gson = new Gson();

        String json = gson.toJson(args);
        LoggableRequest request = new LoggableRequest<com.teldenex.umw.response.Response>(getContext(),
                getUrl(), Request.Method.POST, com.teldenex.umw.response.Response.class, mResponseListener,
                mErrorListener, json);
        request.setTag(UserPasswordLoginRequest.class.getName());
        request.setShouldCache(false);
        // DEFAULT_TIMEOUT is this class's own 12000 ms, and with backoff 2 Volley sets the retry's
        // timeout to 12000 + 12000 × 2 = 36000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, BACKOFF_MULT));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + LOGIN_REQUEST_URL;
    }
}
