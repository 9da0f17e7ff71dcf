/*
 * Asks the server for a captcha by posting an empty JSON object "{}" to the configured server URL
 * plus /getCaptcha. The parsed CaptchaResponse or the error goes to the listeners given to the
 * constructor. Nothing is sent until execute() builds the GsonRequest and hands it to the shared
 * RequestManager.
 */
package com.teldenex.unified.data.service.args;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.teldenex.umw.response.CaptchaResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.BaseRequest;
import com.teldenex.volleyextensions.GsonRequest;
import com.teldenex.volleyextensions.RequestManager;

public class CaptchaRequest extends BaseRequest<CaptchaResponse> {
    public static final String CAPTCHA_REQUEST_URL = "/getCaptcha";
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    public CaptchaRequest(Context context, Response.Listener<CaptchaResponse> responseListener, Response.ErrorListener errorListener) {
        super(context, responseListener, errorListener);

    }

    /**
     * Resolved on each call, so a server URL changed in Configuration applies to the next
     * execute().
     */
    private String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + CAPTCHA_REQUEST_URL;
    }


    @Override
    public void execute() {
        GsonRequest gsonRequest =
                new GsonRequest<CaptchaResponse>(getContext(), getUrl(), Request.Method.POST, CaptchaResponse.class,
                        mResponseListener, mErrorListener, "{}");

        gsonRequest.setTag(CaptchaRequest.class.getName());

        //Captcha request should not be cached
        gsonRequest.setShouldCache(false);

        // Volley's DefaultRetryPolicy allows one retry here, and the default backoff multiplier of
        // 1 doubles the timeout: the first attempt waits 30000 ms and the retry 60000 ms.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(gsonRequest);

    }
}
