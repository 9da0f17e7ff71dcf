/*
 * Requests a bill summary for one bill picked by the caller's selector map, sending the map as
 * billSelector beside the shared request arguments. The reply arrives as the generic umw Response.
 * It posts to the same path as BillSummaryRequest but takes its selector as a plain map rather
 * than a bill key and opaque data. It adds no account or token fields of its own on top of the
 * base arguments.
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

import java.util.Map;

public class BillDetailsWebViewRequest extends BaseRequestEx<Response> {

    public static final String BILL_SUMMARY_REQUEST_URL = "/getBillSummary";

    /**
     * The map is stored as given and sent as the billSelector object. A null map leaves the field
     * out of the JSON.
     */
    private Map<String, String> selectedBill;

    public BillDetailsWebViewRequest(
            Context ctx,
            com.android.volley.Response.Listener<Response> responseListener,
            com.android.volley.Response.ErrorListener errorListener,
            Map<String, String> selectedBill) {
        super(ctx, responseListener, errorListener);

        this.selectedBill = selectedBill;
    }

    @Override
    public void execute() {
        BillDetailsWebViewRequest.BillDetailsWebViewRequestArgs request =
                new BillDetailsWebViewRequest.BillDetailsWebViewRequestArgs(getBaseRequestArgs());

        request.setBillSelector(selectedBill);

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

        req.setTag(BillDetailsWebViewRequest.class.getName());
        req.setShouldCache(false);
        // At most two attempts: a timeout at 30000 ms leads to one retry with a 60000 ms timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1f));

        RequestManager.getInstance().addRequest(req);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx)
                .getServerUrl() + BILL_SUMMARY_REQUEST_URL;
    }

    /**
     * Inner args type whose only extra field, billSelector, Gson writes as a JSON object of string
     * pairs.
     */
    public class BillDetailsWebViewRequestArgs extends BaseRequestArgs {

        private Map<String, String> billSelector;

        public BillDetailsWebViewRequestArgs(BaseRequestArgs mRequestArgs) {
            super(mRequestArgs);
        }

        public Map<String, String> getBillSelector() {
            return billSelector;
        }

        public void setBillSelector(Map<String, String> billSelector) {
            this.billSelector = billSelector;
        }
    }
}
