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
 * This class is purpose of getting the request to service.
 * This is for sending balance SMS.
 * It would accept the request and return the response based on the request.
 */
public class SendBalanceSMSRequest extends BaseRequestEx<Response> {

    /**
     * Path appended to the configured server URL in getUrl.
     */
    public static final String SEND_BALANCE_SMS_REQUEST_URL = "/sendBalanceSms";

    /**
     * Constructor
     * @param context Context that this request runs within
     * @param responseListener Listener to receive the response
     * @param errorListener Error listener
     */
    public SendBalanceSMSRequest(Context context, com.android.volley.Response.Listener<Response> responseListener, com.android.volley.Response.ErrorListener errorListener) {

        super( context, responseListener, errorListener );
    }

    /**
     * The body is just the base request arguments, and this request adds no fields of its own.
     * There is one retry at multiplier 1.0, so the timeouts are 30 s, then 60 s.
     */
    @Override
    public void execute() {

        // Create balance SMS request arguments
        BaseRequestArgs subscriberRequestArgs = getBaseRequestArgs();

        // Serialize balance SMS request arguments
        String requestBody = new Gson().toJson( subscriberRequestArgs );

        // Create balance SMS request
        LoggableRequest<Response> request = new LoggableRequest<>( getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                requestBody );

        // Set request tag
        request.setTag( SendBalanceSMSRequest.class.getName() );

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

        return Configuration.getInstance(mCtx).getServerUrl() + SEND_BALANCE_SMS_REQUEST_URL;
    }
}
