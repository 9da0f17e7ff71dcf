/*
 * Loads the home data for an account. getArgs starts from the base request arguments, optionally
 * replaces their account, and wraps them in HomeRequestArgs. It then adds the selected person, a
 * country code, and the session's persistent token and opaque data, each only when present.
 * execute serializes this and posts it once, with no retry.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Selectable;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.request.HomeRequestArgs;
import com.teldenex.umw.request.PersonSelector;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.RequestManager;

public class HomeRequest extends BaseRequestEx<Response> {

    public static final String HOME_REQUEST_URL = "/home";

    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    public static final int EXTENDED_TIMEOUT = 50 * 1000;

    /**
     * When null, the account already placed in the base arguments is left unchanged.
     */
    private Account mTargetAccount = null;
    private String mCountryCode;

    public HomeRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener, Account targetAccount, String countryCode) {
        super(context, listener, errorListener);
        mTargetAccount = targetAccount;
        mCountryCode = countryCode;
    }

    private HomeRequestArgs getArgs() {
        BaseRequestArgs baseArgs = getBaseRequestArgs();
        // The account is set before the wrapper is built, so HomeRequestArgs is created from
        // arguments that already carry it.
        if (baseArgs != null && mTargetAccount != null) {
            baseArgs.setAccount(mTargetAccount);
        }

        HomeRequestArgs mArgs = new HomeRequestArgs(baseArgs);

        Response response = Session.getInstance().getResponse();

        // A NullPointerException while reading the selected person is printed, and the person is
        // simply left out of the arguments.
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

        // A null or empty code is not sent, so passing "" leaves the field unset by this method.
        if (!StringUtils.isNullOrEmpty(mCountryCode)) {
            mArgs.setCountryCode(mCountryCode);
        }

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
        Request logRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestBody);

        logRequest.setTag(HomeRequest.class.getName());
        logRequest.setShouldCache(false);
        // Zero retries means one attempt only, failing after 30000 ms, instead of the one retry
        // most request classes here use.
        logRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0F));

        RequestManager.getInstance().addRequest(logRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + HOME_REQUEST_URL;
    }
}
