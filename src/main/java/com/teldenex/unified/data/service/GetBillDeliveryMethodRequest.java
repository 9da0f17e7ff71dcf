/*
 * Fetches the bill delivery method for the session's current account. getArgs combines the base
 * request arguments with the auth and persistent tokens from the session Response and a copy of
 * the current account. execute serializes that with Gson and queues it as a POST, and the parsed
 * Response goes to the listener. Session must already hold a Response before execute runs, since
 * getArgs reads its tokens without a null check.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.request.BillDeliveryMethodRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

public class GetBillDeliveryMethodRequest extends BaseRequestEx<Response> {

    public static final String URL = "/getBillDeliveryMethod";

    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    public static final int EXTENDED_TIMEOUT = 50 * 1000;

    /**
     * Builds a fresh Account holding only the type key, key and opaque data of the session
     * account, so no other fields of that account go into the JSON body. With no current account,
     * an Account with nothing copied is sent.
     */
    private BillDeliveryMethodRequestArgs getArgs() {
        Response response = Session.getInstance().getResponse();
        BillDeliveryMethodRequestArgs mArgs = new BillDeliveryMethodRequestArgs(getBaseRequestArgs());
        mArgs.setAuthToken(response.getAuthToken());
        mArgs.setPersistentToken(response.getPersistentToken());
        Account currentAccount = new Account();
        Account tempAcct = Session.getInstance().getCurrentAccount();
        if (null != tempAcct) {
            currentAccount.typeKey = tempAcct.typeKey;
            currentAccount.setKey(tempAcct.getKey());

            if (tempAcct.getOpaqueData() != null) {
                currentAccount.setOpaqueData(tempAcct.getOpaqueData());
            }
        }
        mArgs.setAccount(currentAccount);

        return mArgs;
    }

    public GetBillDeliveryMethodRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
    }

    @Override
    public void execute() {
        BillDeliveryMethodRequestArgs args = getArgs();
        Gson gson = new Gson();
        String requestBody = gson.toJson(args);
        Request logRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestBody);

        logRequest.setTag(GetBillDeliveryMethodRequest.class.getName());
        logRequest.setShouldCache(false);
        logRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0F));

        RequestManager.getInstance().addRequest(logRequest);
    }

    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + URL;
    }

}
