/*
 * Reports an external payment's location, date and amount to the server. The constructor stores
 * those values, and execute puts them with the base arguments into an InformPaymentArgs. It then
 * serializes that with Gson and queues a POST, and the parsed Response goes to the listener.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.ExternalPaymentLocation;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class InformExternalPaymentRequest extends BaseRequestEx<Response> {

    private static final String REQUEST_URL = "/informExternalPayment";

    private ExternalPaymentLocation paymentLocation;
    private String paymentDate;
    private Double paymentAmount;

    /**
     * paymentAmount must be non-null, because execute calls toString on it and would throw before
     * queuing anything.
     */
    public InformExternalPaymentRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener,
                                   ExternalPaymentLocation paymentLocation, String paymentDate, Double paymentAmount) {
        super(context, listener, errorListener);
        this.paymentLocation = paymentLocation;
        this.paymentDate = paymentDate;
        this.paymentAmount = paymentAmount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void execute() {
        InformPaymentArgs args = new InformPaymentArgs();
        // getBaseRequestArgs is handed this instance and its return value is ignored, so the base
        // fields are expected to be written into it next to the payment fields.
        getBaseRequestArgs(args);

        args.setPaymentLocation(paymentLocation);
        args.setPaymentDate(paymentDate);
        // The amount travels as text from Double.toString, so 12.5 is sent as "12.5" and 100 as
        // "100.0".
        args.setPaymentAmount(paymentAmount.toString());

        Gson gson = new Gson();
        String requestBody = gson.toJson(args);
        Request logRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestBody);

        logRequest.setTag(InformExternalPaymentRequest.class.getName());
        logRequest.setShouldCache(false);
        logRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0F));

        RequestManager.getInstance().addRequest(logRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }

    /**
     * Request body type: the base arguments plus the three payment fields, which Gson serializes
     * by field name as paymentAmount, paymentDate and paymentLocation.
     */
    public class InformPaymentArgs extends BaseRequestArgs {

        private String paymentAmount;
        private String paymentDate;
        private ExternalPaymentLocation paymentLocation;

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public ExternalPaymentLocation getPaymentLocation() {
            return paymentLocation;
        }

        public void setPaymentAmount(String paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }

        public void setPaymentLocation(ExternalPaymentLocation paymentLocation) {
            this.paymentLocation = paymentLocation;
        }
    }
}
