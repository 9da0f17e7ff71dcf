package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.BaseRequest;
import com.teldenex.volleyextensions.RequestManager;

/**
 * Fetches the registration terms and conditions. It extends BaseRequest directly, so getUrl below
 * is private rather than an override.
 */
public class RegistrationTermsConditionRequest extends BaseRequest<Response> {

    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    public static final String TERMS_AND_CONDITIONS_REQUEST_URL = "/getRegistrationTermsAndConditions";

    /**
     * Constructs a registration terms and conditions request
     *
     * @param context       Context that this request runs within
     * @param responseListener Listener to receive the Response response
     * @param errorListener Error listener
     */
    public RegistrationTermsConditionRequest( Context context, com.android.volley.Response.Listener<Response> responseListener,
                                              com.android.volley.Response.ErrorListener errorListener ) {
        super( context, responseListener, errorListener );
    }

    private String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + TERMS_AND_CONDITIONS_REQUEST_URL;
    }

    /**
     * The body is the literal "{}", an empty JSON object, so no base arguments are sent. There is
     * one retry: 30 s for the first try, then 60 s.
     */
    @Override
    public void execute() {
        // Create terms and conditions request
        LoggableRequest<Response> request = new LoggableRequest<>( getContext(),
                getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, "{}" );

        // Set request tag
        request.setTag( RegistrationTermsConditionRequest.class.getName() );

        // Ensure no caching
        request.setShouldCache( false );

        // Increase the timeout
        request.setRetryPolicy( new DefaultRetryPolicy( DEFAULT_TIMEOUT, 1, 1f ) );

        // Query server for the registration terms and conditions
        RequestManager.getInstance().addToRequestQueue( request );
    }

}
