/*
 * Activates a list of add-ons with a POST to /activateAddons. One constructor takes the add-ons
 * and confirmation data; the other also takes a payment token. execute fills an
 * ActivateAddonRequestArgs with the add-ons, the confirmation data when there is any, and the
 * token when it is non-empty. It then serializes the args with Gson and queues them without
 * caching.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

import java.util.List;
import java.util.Map;

public class ActivateAddonRequest extends BaseRequestEx<Response> {
    public static final String ACTIVATE_ADDON_REQUEST_URL = "/activateAddons";

    public ActivateAddonRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                                com.android.volley.Response.ErrorListener errorListener, List<Addon> addons,
                                Map<String, String> confirmationData) {
        super(context, responseListener, errorListener);

        mAddons = addons;
        mConfirmationData = confirmationData;
    }

    public ActivateAddonRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                                com.android.volley.Response.ErrorListener errorListener, List<Addon> addons,
                                Map<String, String> confirmationData, String token) {
        super(context, responseListener, errorListener);

        mAddons = addons;
        mConfirmationData = confirmationData;
        mToken = token;
    }

    /**
     * The empty default is assigned after super() and before either constructor body runs. So the
     * token-less constructor keeps "", and the other constructor replaces it with its token
     * argument.
     */
    private String mToken = "";
    private List<Addon> mAddons;
    private Map<String, String> mConfirmationData;

    /**
     * This class has only the implicit no-argument constructor, so execute fills the base fields
     * in place by passing the object to getBaseRequestArgs.
     */
    public class ActivateAddonRequestArgs extends BaseRequestArgs {
        private List<Addon> addons;

        private String paymentToken;

        public List<Addon> getAddons() {
            return addons;
        }

        public String getPaymentToken() {
            return paymentToken;
        }

        public void setAddons(List<Addon> addons) {
            this.addons = addons;
        }

        public void setPaymentToken(String paymentToken) {
            this.paymentToken = paymentToken;
        }
    }

    @Override
    public void execute() {

        ActivateAddonRequestArgs requestArgs = new ActivateAddonRequestArgs();
        getBaseRequestArgs(requestArgs);
        requestArgs.setAddons(mAddons);
        // A null or empty map is not set, leaving the confirmation data as getBaseRequestArgs left
        // it.
        if (mConfirmationData != null && !mConfirmationData.isEmpty()) {
            requestArgs.setConfirmationData(mConfirmationData);
        }

        // The token must not be null, because isEmpty is called on it; an empty token leaves
        // paymentToken null, and Gson omits it.
        if (!mToken.isEmpty()) {
            requestArgs.setPaymentToken(mToken);
        }

        Gson gson = new Gson();
        String requestArgsJson = gson.toJson(requestArgs);

        LoggableRequest<Response> dataReq = new LoggableRequest<Response>(getContext(), getUrl(),
                Request.Method.POST, Response.class, mResponseListener, mErrorListener,
                requestArgsJson);
        dataReq.setTag(ActivateAddonRequest.class.getName());
        dataReq.setShouldCache(false);

        // Same Volley retry setup as the other requests: DEFAULT_TIMEOUT milliseconds for the
        // first attempt, then the default retry count and backoff.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        dataReq.setRetryPolicy(retryPolicy);

        RequestManager.getInstance().addToRequestQueue(dataReq);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + ACTIVATE_ADDON_REQUEST_URL;
    }
}
