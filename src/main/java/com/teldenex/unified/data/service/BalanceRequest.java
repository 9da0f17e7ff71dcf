/*
 * Posts the shared request arguments to the balances endpoint and hands the parsed BalanceResponse
 * to the caller's listeners. execute builds the body from getBaseRequestArgs, so it reflects
 * Session and the stored location as they stand when it runs. The request is queued on
 * RequestManager rather than sent directly.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.GetBalancesRequestArgs;
import com.teldenex.umw.response.BalanceResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

/**
 * Balance request used for getBalancesAndTopUpHistory
 *
 */
public class BalanceRequest extends BaseRequestEx<BalanceResponse> {

    public static final String BALANCES_REQUEST_URL = "/getBalancesAndTopUpHistory";

    public BalanceRequest(
            Context ctx,
            Response.Listener<BalanceResponse> responseListener,
            Response.ErrorListener errorListener) {
        super(ctx, responseListener, errorListener);
    }

    @Override
    protected String getUrl() {
        // The URL is built on each call from the configured server base, so a change to the server
        // setting takes effect on the next execute.
        return Configuration.getInstance(mCtx)
                            .getServerUrl() + BALANCES_REQUEST_URL;
    }

    @Override
    public void execute() {
        GetBalancesRequestArgs request = new GetBalancesRequestArgs(getBaseRequestArgs());

        String data = new Gson().toJson(request);

        LoggableRequest req =
                new LoggableRequest<BalanceResponse>(
                    getContext(),
                    getUrl(),
                    Request.Method.POST,
                    BalanceResponse.class,
                    mResponseListener,
                    mErrorListener,
                    data);

        req.setTag(BalanceRequest.class.getName());
        req.setShouldCache(false);
        // One retry with backoff multiplier 1: if the first attempt times out at 30000 ms, the
        // retry waits 30000 + 30000 × 1 = 60000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1f));

        RequestManager.getInstance().addRequest(req);
    }
}
