/*
 * Starts payment of a bill by posting the bill object together with the shared request arguments.
 * If the caller passed no bill, execute takes the first bill the session holds for the selected
 * account, so that choice is made at send time. The request is never retried, and the reply is
 * parsed into the generic umw Response.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

import java.util.List;

public class BillPaymentRequest extends BaseRequestEx<Response> {
    public static final String REQUEST_URL = "/payBill/start";

    /**
     * The field is not final because execute may replace a null value with a session bill. That
     * choice sticks for later calls on the same instance.
     */
    private Bill bill;

    public BillPaymentRequest(Context ctx,
                              com.android.volley.Response.Listener<Response> responseListener,
                              com.android.volley.Response.ErrorListener errorListener,
                              Bill bill) {
        super(ctx,
                responseListener,
                errorListener);

        this.bill = bill;
    }

    @Override
    public void execute() {

        List<Bill> bills = Session.getInstance().getBillsForSelectedAccount();

        // With no session bills and no bill given, bill stays null, and Gson leaves the bill field
        // out of the JSON by default. For example, with bill null and three session bills, the
        // first of the three is sent.
        if ((bills != null) && (bills.size() > 0)) {
            if (bill == null){
                bill = bills.get(0);
            }
        }

        BillPaymentRequestArgs request = new BillPaymentRequestArgs(getBaseRequestArgs(), bill);

        String data = new Gson().toJson(request);

        LoggableRequest req =
                new LoggableRequest<Response>(
                        getContext(),
                        getUrl(),
                        Request.Method.POST,
                        Response.class,
                        mResponseListener,
                        mErrorListener,
                        data);

        req.setTag(BillPaymentRequest.class.getName());
        req.setShouldCache(false);
        // No retry: a reply slower than 30 s fails the request instead of posting the payment
        // body again.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));

        RequestManager.getInstance().addRequest(req);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx)
                            .getServerUrl() + REQUEST_URL;
    }

    /**
     * Inner args type that adds the bill, which Gson serializes as a nested object.
     */
    public class BillPaymentRequestArgs extends BaseRequestArgs {
        private Bill bill;

        public BillPaymentRequestArgs (BaseRequestArgs mRequestArgs, String key, String value){
            super(mRequestArgs);
        }

        /**
         * A null bill returns early, leaving the field null.
         */
        public BillPaymentRequestArgs (BaseRequestArgs mRequestArgs, Bill bill){
            super(mRequestArgs);

            if (bill == null){
                return;
            }
            
            this.bill = bill;
        }
    }
}
