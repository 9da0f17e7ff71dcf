/*
 * Posts a repeat purchase of an add-on together with its allowance usage. The constructor keeps
 * the chosen Addon and AllowanceUsage. execute builds a private args object from the common
 * request arguments, adds both values, serializes it with Gson and posts it through
 * RequestManager. The reply is parsed as a plain Response for the inherited listeners.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.AllowanceUsage;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class BuyUsageSummaryAddonRequest extends BaseRequestEx<Response> {
    /**
     * Inside this class DEFAULT_TIMEOUT resolves to this 30000 ms value rather than the one the
     * other requests inherit, so the purchase waits 30 s.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    public static final int EXTENDED_TIMEOUT = 50 * 1000;
    public static final String URL = "/buyUsageSummaryAddon";

    private final Addon mSelectedAddon;
    private final AllowanceUsage mAllowanceUsage;


    public BuyUsageSummaryAddonRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener, Addon selectedAddon, AllowanceUsage allowanceUsage) {
        super(context, listener, errorListener);
        mSelectedAddon = selectedAddon;
        mAllowanceUsage = allowanceUsage;
    }

    @Override
    public void execute() {
        // The args constructor passes the result of getBaseRequestArgs on to BaseRequestArgs's own
        // constructor, and only then are the add-on fields set.
        BuyUsageSummaryAddonRequestArgs baseRequestArgs =
                new BuyUsageSummaryAddonRequestArgs(getBaseRequestArgs());

        baseRequestArgs.setRepurchaseAddon(mSelectedAddon);
        baseRequestArgs.setAllowanceUsage(mAllowanceUsage);

        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);


        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        // The class-name tag groups every pending request of this type, so a Volley cancel by that
        // tag reaches all of them.
        request.setTag(BuyUsageSummaryAddonRequest.class.getName());
        // Caching is off, so each purchase reaches the server instead of being answered from
        // Volley's cache.
        request.setShouldCache(false);
        // No retry: the purchase times out at 30 s and is not posted again.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + URL;
    }

    /**
     * Gson takes the JSON keys from these field names, so repurchaseAddon and allowanceUsage are
     * the names the server sees. The class is private because only execute builds it.
     */
    private class BuyUsageSummaryAddonRequestArgs extends BaseRequestArgs {
        private Addon repurchaseAddon;
        private AllowanceUsage allowanceUsage;

        public BuyUsageSummaryAddonRequestArgs(BaseRequestArgs baseRequestArgs) {
            super(baseRequestArgs);
        }

        public AllowanceUsage getAllowanceUsage() {
            return allowanceUsage;
        }

        public Addon getRepurchaseAddon() {
            return repurchaseAddon;
        }

        public void setAllowanceUsage(AllowanceUsage allowanceUsage) {
            this.allowanceUsage = allowanceUsage;
        }

        public void setRepurchaseAddon(Addon repurchaseAddon) {
            this.repurchaseAddon = repurchaseAddon;
        }
    }
}
