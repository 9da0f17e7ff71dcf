/*
 * Posts a top-up purchase charged against the bill. The constructor keeps the TopUp. execute wraps
 * it with the common request arguments in BuyTopupForBillArgs, turns that into JSON with Gson and
 * queues a LoggableRequest on the shared RequestManager. The reply is parsed as a Response and
 * goes to the inherited mResponseListener, and failures go to mErrorListener.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.TopUp;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class BuyTopupForBillRequest extends BaseRequestEx<Response> {


    /**
     * Gson writes the field name topUpCard as the JSON key, so renaming the field changes what the
     * server receives.
     */
    public class BuyTopupForBillArgs extends BaseRequestArgs {

        private TopUp topUpCard;

        public TopUp getTopUpCard() {
            return topUpCard;
        }

        public void setTopUpCard(TopUp topUpCard) {
            this.topUpCard = topUpCard;
        }

    }

    private final static String REQUEST_URL = "/topUp/buyTopUpAgainstBill";
    private TopUp mTopUp;

    public BuyTopupForBillRequest(Context context,
                                  com.android.volley.Response.Listener<Response> listener,
                                  com.android.volley.Response.ErrorListener errorListener,
                                  TopUp topUp) {

        super(context, listener, errorListener);
        mTopUp = topUp;
    }

    @Override
    public void execute() {

        BuyTopupForBillArgs baseRequestArgs = new BuyTopupForBillArgs();
        // The new args object is passed to getBaseRequestArgs first, and the top-up is set only
        // after that call.
        getBaseRequestArgs(baseRequestArgs);

        baseRequestArgs.setTopUpCard(mTopUp);

        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);

        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        request.setTag(BuyTopupForBillRequest.class.getName());
        request.setShouldCache(false);
        // The timeout is 30 s with no retry, so a slow reply never buys the top-up twice.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    protected String getUrl() {
        // The server base URL is read from Configuration on every call, so the endpoint follows
        // the configuration in force when execute runs.
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }
}
