/*
 * Fetches the balance transfer configuration by posting only the shared request arguments, wrapped
 * in a nested args type, and delivers a BalanceTransferConfigResponse to the listeners. The flow
 * matches the other requests here: build arguments from Session state, serialize them with Gson,
 * wrap them in a LoggableRequest and queue it on RequestManager.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.BalanceTransferConfigResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

/**
 * Performs a balance transfer configuration call
 *
 */
public class BalanceTransferConfigRequest extends BaseRequestEx<BalanceTransferConfigResponse> {

    public static final String BALANCE_CONFIG_REQUEST_URL = "/vftr/balanceTransferConfig";
    
    public BalanceTransferConfigRequest(
            Context ctx,
            Response.Listener<BalanceTransferConfigResponse> responseListener,
            Response.ErrorListener errorListener) {
        super(ctx,
                responseListener,
                errorListener);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx)
                            .getServerUrl() + BALANCE_CONFIG_REQUEST_URL;
    }

    @Override
    public void execute() {

        // GetBalanceConfigRequestArgs adds no fields, so the JSON holds exactly what
        // getBaseRequestArgs filled in.
        GetBalanceConfigRequestArgs request = new GetBalanceConfigRequestArgs(getBaseRequestArgs());

        String data = new Gson().toJson(request);

        LoggableRequest req =
                new LoggableRequest<BalanceTransferConfigResponse>(
                        getContext(),
                        getUrl(),
                        Request.Method.POST,
                        BalanceTransferConfigResponse.class,
                        mResponseListener,
                        mErrorListener,
                        data);

        req.setTag(BalanceTransferConfigRequest.class.getName());
        req.setShouldCache(false);
        // This is the same policy as the balance request: at most two attempts, the second with a
        // 60000 ms timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1f));

        RequestManager.getInstance().addRequest(req);
    }


    /**
     * This is a non-static inner class, so it can only be created through an outer request
     * instance. It adds no fields beyond BaseRequestArgs.
     */
    public class GetBalanceConfigRequestArgs extends BaseRequestArgs {
        public GetBalanceConfigRequestArgs() {
        }

        public GetBalanceConfigRequestArgs (BaseRequestArgs mRequestArgs) {
            super(mRequestArgs);
        }
    }
}
