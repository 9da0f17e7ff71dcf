/*
 * Logs in again with a stored persistent token instead of credentials. The constructor captures
 * the token and the common configuration; execute() builds fresh LoginRequestArgs rather than the
 * shared base arguments, always asks to stay logged in, mirrors the configuration flag that says
 * whether the home response comes with the login, and posts the JSON to the login endpoint.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.unified.data.service.args.LoginRequestArgs;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.volleyextensions.RequestManager;

public class PersistentTokenLoginRequest extends LoginRequest {

	/**
	 * This 30000 ms value, not one inherited from LoginRequest, is what execute() passes to the
	 * retry policy, because a field declared in the class takes precedence.
	 */
	public static final int DEFAULT_TIMEOUT = 30000;
	public static final int EXTENDED_TIMEOUT = 50000;


    public final static String LOGIN_REQUEST_URL = "/login";

    private String mPersistentToken;
	private CommonConfiguration mConfig;

    public PersistentTokenLoginRequest(Context mCtx,
                                       com.android.volley.Response.Listener<com.teldenex.umw.response.Response> mResponseListener,
                                       com.android.volley.Response.ErrorListener mErrorListener, String mPersistentToken) {
        super(mCtx, mResponseListener, mErrorListener);
        this.mPersistentToken = mPersistentToken;
	    // The configuration instance is fetched once here, but its flag is read each time
	    // execute() runs.
	    mConfig = CommonConfiguration.getInstance(mCtx);
    }


    @Override
    public void execute() {
        LoginRequestArgs args = new LoginRequestArgs();
        args.setPersistentToken(mPersistentToken);
        args.setKeepMeLoggedIn(true);
	    // Both branches together set fetchHomeResponse to exactly the configuration flag: true
	    // when the home response should come with the login, false otherwise.
	    if (mConfig.isHomeResponseReturnedInLoginResponse()) {
		    args.setFetchHomeResponse(true);
	    } else {
		    args.setFetchHomeResponse(false);
	    }

        Gson gson = new Gson();
        String body = gson.toJson(args);

        Request<com.teldenex.umw.response.Response> request = new LoggableRequest<com.teldenex.umw.response.Response>(getContext(),
                getUrl(),
                Request.Method.POST,
                com.teldenex.umw.response.Response.class,
                mResponseListener,
                mErrorListener,
                body);
        request.setTag(PersistentTokenLoginRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + LOGIN_REQUEST_URL;
    }
}
