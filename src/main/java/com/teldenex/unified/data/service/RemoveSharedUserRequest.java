/*
 * Asks the server to remove a member from shared usage, identified by a line number. The
 * constructor stores the line. execute() wraps it as msisdn in a SharedUsageRequestArgs built from
 * the base request arguments, serializes that with Gson and queues a non-cached POST. The POST
 * goes to getUrl(), which is the configured server URL plus /removeSharedUsageMember.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class RemoveSharedUserRequest extends BaseRequestEx<Response> {

    private String mLine;
    /**
     * Used by execute(): 30000 ms for the first attempt; with one retry and a 1.0 backoff
     * multiplier, Volley allows 60000 ms for the retry.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;
    public static final String URL = "/removeSharedUsageMember";

    public RemoveSharedUserRequest( Context context, com.android.volley.Response.Listener<Response> responseListener,
                                             com.android.volley.Response.ErrorListener errorListener, final String line) {

        super( context, responseListener, errorListener );
        // Stored without checks; a null line leaves msisdn null, and Gson then omits it from the
        // body by default.
        mLine = line;
    }
    /**
     * Request body: the base arguments plus msisdn, which Gson writes under that key.
     */
    public class SharedUsageRequestArgs extends BaseRequestArgs {

        private String msisdn;


        public SharedUsageRequestArgs( BaseRequestArgs baseRequestArgs, final String msisdn) {

            super( baseRequestArgs );
            this.msisdn = msisdn;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }
    }
    @Override
    public void execute() {

        // Create remove shared usage member request arguments
        SharedUsageRequestArgs requestArgs = new SharedUsageRequestArgs( getBaseRequestArgs(), mLine );

        // Serialize remove shared usage member request arguments
        String requestBody = new Gson().toJson( requestArgs );

        // Create remove shared usage member request
        LoggableRequest<Response> request = new LoggableRequest<>( getContext(),
                getUrl(), Request.Method.POST, Response.class, mResponseListener,
                mErrorListener, requestBody );

        // Set request tag
        request.setTag( RemoveSharedUserRequest.class.getName() );

        // Ensure no caching
        request.setShouldCache( false );

        // Increase the timeout
        request.setRetryPolicy( new DefaultRetryPolicy( DEFAULT_TIMEOUT,
                1, 1.0F ) );

        // Queue the request
        RequestManager.getInstance().addToRequestQueue( request );
    }


    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + URL;
    }
}
