/*
 * Static entry points that each build one login request type, wire its listeners and start it. The
 * network quick login and the user/password login wrap the caller's callbacks: the first records
 * analytics and classifies the reply, the second sorts status codes and error bodies. The URL,
 * persistent-token and plain web variants pass the caller's listeners through unchanged. Only the
 * two wrapped variants return the request they started.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.global.GoogleAnalyticsEvents;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.interfaces.IRefreshListener;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

public class LoginRequestFactory
{
	private static final String FAILURE = "failure";
	/**
	 * Failure-source labels for trackLoginFailure: FAILURE_FROM_VOLLEY marks transport errors and
	 * FAILURE_FROM_IP marks server replies that were not a usable success.
	 */
	private static final String FAILURE_FROM_VOLLEY = "non-ip";
	private static final String FAILURE_FROM_IP = "ip";
	/**
	 * Login-method label attached to every analytics event of the network quick login.
	 */
	private static final String NETWORK_LOGIN = "network";

    public interface ActivateCodeListener {
        void onActivateCodeRequired();
    }

    public interface UnexpectedError {
        void onUnexpectedError();
    }

	/**
	 * Starts a network quick login. Success goes to responseListener, any other reply goes to
	 * activateCodeListener, and a Volley error goes to unexpectedError.
	 */
	public static LoginRequest execute(final Context ctx, final Response.Listener<com.teldenex.umw.response.Response> responseListener, final Response.ErrorListener errorListener, final ActivateCodeListener activateCodeListener, final UnexpectedError unexpectedError) {
        LoginRequest loginRequest;
        loginRequest = new QuickLoginOnNetworkRequest(ctx, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                // A success status without an account list is treated as a failure and falls to
                // the else branch.
                if(response.isStatusSuccess() && response.getAccounts() != null)
                {
                    LocalyticsEvents.getInstance().tagSubscriptionAttributes();

                    // The customer id is handed to both analytics services only when it is
                    // non-empty.
                    if(response.getHashedCustomerId() != null && !StringUtils.isNullOrEmpty(response.getHashedCustomerId()))
                    {
                        LocalyticsEvents.getInstance().setCustomerId(response.getHashedCustomerId());
                        GoogleAnalyticsEvents.getInstance().trackLoginComplete(response.getHashedCustomerId());
                    }

                    LocalyticsEvents.getInstance().trackCustomerLogin(NETWORK_LOGIN, false, false);
                    LocalyticsEvents.getInstance().trackLoginSuccess(NETWORK_LOGIN, false, false, ctx);

                    // The caller hears of success only after the analytics events have been
                    // recorded.
                    responseListener.onResponse(response);
                }
                else
                {
                    if(response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage()))
                    {
                        // The server's user message, which may be null or empty, is recorded as
                        // the failure reason.
                        LocalyticsEvents.getInstance().trackLoginFailure(NETWORK_LOGIN, response.getStatusUserMessage(), false, false, FAILURE_FROM_IP, ctx);
                    }
                    else
                    {
                        LocalyticsEvents.getInstance().trackLoginFailure(NETWORK_LOGIN, response.getStatusUserMessage(), false, false, FAILURE_FROM_IP, ctx);
                    }
                    // Every non-success reply asks for an activation code; responseListener is not
                    // called on this path.
                    activateCodeListener.onActivateCodeRequired();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if(error.networkResponse != null)
                {
                    L.logTaggedMessage("LoginRequestFactory", "volleyError: " + error.networkResponse.statusCode);
                }
                L.logTaggedMessage("LoginRequestFactory", "UnexpectedError()");

                // The reason falls back from getMessage to getLocalizedMessage to an empty string,
                // so a failure event is tracked for every Volley error before unexpectedError
                // fires.
                if(error.getMessage() != null && !StringUtils.isNullOrEmpty(error.getMessage()))
                {
                    LocalyticsEvents.getInstance().trackLoginFailure(NETWORK_LOGIN, error.getMessage(), false, false, FAILURE_FROM_VOLLEY, ctx);
                }
                else if(error.getLocalizedMessage() != null && !StringUtils.isNullOrEmpty(error.getLocalizedMessage()))
                {
                    LocalyticsEvents.getInstance().trackLoginFailure(NETWORK_LOGIN, error.getLocalizedMessage(), false, false, FAILURE_FROM_VOLLEY, ctx);

                }
                else
                {
                    LocalyticsEvents.getInstance().trackLoginFailure(NETWORK_LOGIN, "", false, false, FAILURE_FROM_VOLLEY, ctx);
                }
                unexpectedError.onUnexpectedError();

            }
        });
        loginRequest.execute();
		return loginRequest;
	}

	/**
	 * Starts a URL-based login with the caller's listeners unchanged; nothing is returned.
	 */
	public static void executeWithUrl(Context context, Response.Listener<com.teldenex.umw.response.Response> responseListener, Response.ErrorListener errorListener, String url) {
		UrlLoginRequest loginRequest = new UrlLoginRequest(context, responseListener, errorListener, url);
		loginRequest.execute();
	}

	/**
	 * Starts a user/password login and reports to the IRefreshListener. It returns the started
	 * request.
	 */
	public static LoginRequest execute(Context ctx, final IRefreshListener listener, String loginName, String password, boolean includeAlreadyActive)
	{
		LoginRequest loginRequest;

		loginRequest = new UserPasswordLoginRequest(ctx, new Response.Listener<com.teldenex.umw.response.Response>()
		{
			@Override
			public void onResponse(com.teldenex.umw.response.Response response)
			{
				// Four non-success codes are also sent to onSuccess, for example
				// STATUS_PASSWORD_CHANGE_REQUIRED. The listener must read getStatusCode to tell
				// these apart from a full success.
				boolean success = response.isStatusSuccess()
	
						|| response.getStatusCode() == StatusCode.STATUS_ACCOUNT_LINKING_REQUIRED
						|| response.getStatusCode() == StatusCode.STATUS_VERIFICATION_REQUIRED
						|| response.getStatusCode() == StatusCode.STATUS_APP_SOFT_UPDATE
						|| response.getStatusCode() == StatusCode.STATUS_PASSWORD_CHANGE_REQUIRED;
	
				if(success)
				{
					listener.onSuccess(response);
				}
				else
				{
					listener.onFailure(response);
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Each error leads to exactly one onFailure call. It receives the parsed Response
				// when the error body decodes to one with a non-empty user message, and the
				// VolleyError otherwise.
				boolean handled = false;
	
				if(error.networkResponse != null)
				{
					if(error.networkResponse.data != null)
					{
						try
						{
							String json = new String(error.networkResponse.data, "UTF-8");
	
							com.teldenex.umw.response.Response response = new Gson().fromJson(json, com.teldenex.umw.response.Response.class);
							handled = response != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage());
	
							if(handled)
							{
								listener.onFailure(response);
							}
						}
						catch(Exception e)
						{
							// A decoding or JSON parse failure is printed and leaves handled
							// false, so the raw error is reported below.
							e.printStackTrace();
						}
					}
				}
	
				if(!handled)
				{
					listener.onFailure(error);
				}
			}
		}, loginName, password, includeAlreadyActive);
		loginRequest.execute();
		return loginRequest;
	}

	/**
	 * Starts a persistent-token login with the caller's listeners unchanged; nothing is returned.
	 */
	public static void execute(Context context, Response.Listener<com.teldenex.umw.response.Response> responseListener, Response.ErrorListener errorListener, String persistentToken)
    {
        PersistentTokenLoginRequest loginRequest = new PersistentTokenLoginRequest(context, responseListener, errorListener, persistentToken);
        loginRequest.execute();
    }

	/**
	 * Starts a plain web login with only base arguments; nothing is returned.
	 */
	public static void execute(Context context, Response.Listener<com.teldenex.umw.response.Response> responseListener, Response.ErrorListener errorListener)
	{
		LoginWebRequest loginRequest = new LoginWebRequest(context, responseListener, errorListener);
		loginRequest.execute();
	}
}
