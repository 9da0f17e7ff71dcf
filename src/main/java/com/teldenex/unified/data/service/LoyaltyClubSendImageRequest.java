/*
 * Uploads an image for a redeemed loyalty package. getArgs() merges the common arguments with the
 * session's tokens, the image string, the recipient email, the single package and a trimmed copy
 * of the current account, and execute() posts that as JSON. Session state is read when execute()
 * runs, not when the object is built, so a session change in between is reflected in the body.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.umw.request.GetLoyaltyClubSendImageRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

import java.util.ArrayList;

public class LoyaltyClubSendImageRequest extends BaseRequestEx<Response> {
    /**
     * execute() reads this 30000 ms value, because a field declared in the class is chosen over an
     * inherited one of the same name. With Volley's default of one retry and backoff multiplier 1,
     * the second attempt waits 30000 + 30000 × 1 = 60000 ms.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    public static final String URL = "/sendImageForRedeemedPackage";
    private String mEmail;
    private String mImage;
    private LoyaltyPointsPackage mLoyaltyPointsPackage;

    public LoyaltyClubSendImageRequest(Context mCtx,
            com.android.volley.Response.Listener<Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener, String mEmail, String mImage, LoyaltyPointsPackage mLoyaltyPointsPackage) {
        super(mCtx, mResponseListener, mErrorListener);
        this.mEmail = mEmail;
        this.mImage = mImage;
        this.mLoyaltyPointsPackage = mLoyaltyPointsPackage;
    }

    private GetLoyaltyClubSendImageRequestArgs getArgs () {
        // Precondition: the session must already hold a login response, since its tokens are read
        // from it without a null check.
        final Response response = Session.getInstance().getResponse();
        GetLoyaltyClubSendImageRequestArgs args = new GetLoyaltyClubSendImageRequestArgs(getBaseRequestArgs());
        args.setAuthToken(response.getAuthToken());
        args.setPersistentToken(response.getPersistentToken());
        args.setImage(mImage);
        args.setToEmail(mEmail);
        // The endpoint takes a list of packages, so the one package is wrapped in a one-element
        // list.
        ArrayList<LoyaltyPointsPackage> packages = new ArrayList<>();
        packages.add(mLoyaltyPointsPackage);
        args.setLoyaltyPointsAvailablePackages(packages);
        // Only the type key, key and opaque data are copied into a fresh Account; with no current
        // account, an Account with none of them set is still sent.
        Account account = new Account();
        Account sessionAccount = Session.getInstance().getCurrentAccount();
        if (sessionAccount != null) {
            account.typeKey = sessionAccount.typeKey;
            account.setKey(sessionAccount.getKey());
            if (sessionAccount.getOpaqueData() != null) {
                account.setOpaqueData(sessionAccount.getOpaqueData());
            }
        }
        args.setAccount(account);
        return args;
    }

    @Override
    public void execute() {
        GetLoyaltyClubSendImageRequestArgs args = getArgs();
        Gson gson = new Gson();
        String body = gson.toJson(args);

        Request<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                body);
        request.setTag(LoyaltyClubSendImageRequest.class.getName());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + URL;
    }
}
