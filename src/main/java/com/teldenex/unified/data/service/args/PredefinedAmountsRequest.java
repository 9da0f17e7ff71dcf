/*
 * Fetches the top-up configuration for an account by posting a JSON body to the server URL plus
 * /getTopupConfig, and delivers a TopUpConfigResponse or an error to the given listeners.
 * execute() builds the body through getArgs(). getArgs() starts from the shared base arguments,
 * puts in the constructor's account when it can and adds the persistent token from the current
 * Session response. The result is serialized with Gson into a LoggableRequest and queued on
 * RequestManager.
 */
package com.teldenex.unified.data.service.args;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.request.HomeRequestArgs;
import com.teldenex.umw.response.TopUpConfigResponse;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.LoggableRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

public class PredefinedAmountsRequest extends BaseRequestEx {
    public static final String TOPUP_SELECT_AMOUNTS_REQUEST_URL = "/getTopupConfig";

    private Account account;

    public PredefinedAmountsRequest(Context context,
                                    Response.Listener<TopUpConfigResponse> mListener,
                                    Response.ErrorListener mErrorListener, Account account) {
        super(context, mListener, mErrorListener);
        this.account = account;
    }

    /**
     * The account is applied only when both it and the base arguments are non-null; otherwise the
     * base arguments keep whatever account they already carry. If the Session holds no response,
     * the persistent token is left unset.
     */
    private HomeRequestArgs getArgs() {
        BaseRequestArgs baseRequestArgs = getBaseRequestArgs();

        if (baseRequestArgs != null && account != null)
            baseRequestArgs.setAccount(account);

        HomeRequestArgs homeRequestArgs = new HomeRequestArgs(baseRequestArgs);

        com.teldenex.umw.response.Response response = Session.getInstance().getResponse();
        if (response != null) {
            homeRequestArgs.setPersistentToken(response.getPersistentToken());
        }

        return homeRequestArgs;

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + TOPUP_SELECT_AMOUNTS_REQUEST_URL;
    }

    @Override
    public void execute() {

        HomeRequestArgs homeRequestArgs = getArgs();

        Gson gson = new Gson();
        String paramsStr = gson.toJson(homeRequestArgs);

        LoggableRequest<TopUpConfigResponse> jsObjRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, TopUpConfigResponse.class, mResponseListener, mErrorListener, paramsStr);


        jsObjRequest.setTag(PredefinedAmountsRequest.class.getName());
        jsObjRequest.setShouldCache(false);

        // Zero retries: the request is attempted once, with the DEFAULT_TIMEOUT inherited from
        // BaseRequestEx, and a timeout goes straight to the error listener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(jsObjRequest);
    }

}
