/*
 * Fetches the loan configuration for an account, reusing the home request's argument shape.
 * getArgs takes the base arguments, optionally overrides their account, and wraps them in
 * HomeRequestArgs. It then adds the selected person and the session's persistent token and opaque
 * data when present. execute posts that, and the reply is parsed into a LoanConfigResponse for the
 * listener.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Selectable;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.request.HomeRequestArgs;
import com.teldenex.umw.request.PersonSelector;
import com.teldenex.umw.response.LoanConfigResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

public class LoanConfigRequest extends BaseRequestEx<LoanConfigResponse> {

    public static final String LOAN_CONFIG_REQUEST_URL = "/getLoanConfig";

    /**
     * Null keeps the account already set in the base arguments.
     */
    private Account account;

    public LoanConfigRequest(Context context, Response.Listener<LoanConfigResponse> listener, Response.ErrorListener errorListener, Account account) {
        super(context, listener, errorListener);
        this.account = account;
    }

    private HomeRequestArgs getArgs() {
        BaseRequestArgs baseArgs = getBaseRequestArgs();
        if (baseArgs != null && account != null) {
            baseArgs.setAccount(account);
        }

        HomeRequestArgs mArgs = new HomeRequestArgs(baseArgs);

        com.teldenex.umw.response.Response response = Session.getInstance().getResponse();

        // A NullPointerException while reading the selected person is printed, and the person key
        // is left out.
        try {
            PersonSelector person = new PersonSelector();
            Selectable selectable = Session.getInstance().getSelectedPerson();
            if (selectable != null && selectable.getKey() != null) {
                person.setKey(selectable.getKey());
                mArgs.setPerson(person);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Unlike HomeRequest, no country code is set, and without a session Response neither the
        // token nor the opaque data is added.
        if (response != null) {
            mArgs.setPersistentToken(response.getPersistentToken());

            if (response.getOpaqueData() != null) {
                mArgs.setOpaqueData(response.getOpaqueData());
            }
        }

        return mArgs;
    }

    @Override
    public void execute() {
        HomeRequestArgs args = getArgs();
        Gson gson = new Gson();
        String requestBody = gson.toJson(args);
        // LoanConfigResponse.class sets the type the reply is parsed into for the listener.
        Request logRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, LoanConfigResponse.class, mResponseListener, mErrorListener, requestBody);

        logRequest.setTag(LoanConfigRequest.class.getName());
        logRequest.setShouldCache(false);
        // One retry, with its timeout doubled by multiplier 1.0, unlike HomeRequest's single
        // attempt.
        logRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0F));

        RequestManager.getInstance().addRequest(logRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + LOAN_CONFIG_REQUEST_URL;
    }
}
