/*
 * Requests details of one loyalty points package. execute() copies the common arguments into a
 * nested args object, attaches the package given to the constructor and posts the Gson JSON to the
 * package-details endpoint. The reply comes back as a generic Response to the supplied listener,
 * and failures go to the error listener.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class LoyaltyPointsPackageDetailsRequest extends BaseRequestEx<Response> {

    public final static String GET_LOYALTY_POINTS_PACKAGE_DETAILS = "/getLoyaltyPointsPackageDetails";
    private LoyaltyPointsPackage mPointsPackage;

    public LoyaltyPointsPackageDetailsRequest(Context mCtx,
            com.android.volley.Response.Listener<Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener, LoyaltyPointsPackage mPointsPackage) {
        super(mCtx, mResponseListener, mErrorListener);
        this.mPointsPackage = mPointsPackage;
    }

    /**
     * As a non-static inner class each instance holds a reference to the enclosing request; Gson
     * skips that synthetic reference, so the JSON carries the inherited base fields plus
     * loyaltyPointsPackage.
     */
    public class LoyaltyPointsPackageDetailsRequestArgs extends BaseRequestArgs {

        /**
         * The field name is the JSON key, since a plain new Gson() keeps field names unchanged.
         */
        private LoyaltyPointsPackage loyaltyPointsPackage;

        public LoyaltyPointsPackageDetailsRequestArgs(BaseRequestArgs copy) {
            super(copy);
        }

        public LoyaltyPointsPackage getLoyaltyPointsPackage() {
            return loyaltyPointsPackage;
        }

        public void setLoyaltyPointsPackage(LoyaltyPointsPackage loyaltyPointsPackage) {
            this.loyaltyPointsPackage = loyaltyPointsPackage;
        }
    }

    @Override
    public void execute() {
        LoyaltyPointsPackageDetailsRequestArgs args = new LoyaltyPointsPackageDetailsRequestArgs(getBaseRequestArgs());
        // A null package is simply left out of the JSON, because Gson omits null fields by
        // default.
        args.setLoyaltyPointsPackage(mPointsPackage);
        Gson gson = new Gson();
        String body = gson.toJson(args);

        Request<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                body);
        request.setTag(LoyaltyPointsPackageDetailsRequest.class.getName());
        request.setShouldCache(false);
        // DEFAULT_TIMEOUT is inherited here; Volley's default retry count and backoff multiplier
        // then decide whether and how long a second attempt waits.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + GET_LOYALTY_POINTS_PACKAGE_DETAILS;
    }
}
