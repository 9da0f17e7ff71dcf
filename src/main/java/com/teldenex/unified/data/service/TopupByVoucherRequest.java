/*
 * Redeems a voucher code as a top-up for a recipient number by posting to /topUp/voucher. The
 * constructor stores number, code and optional message. execute places them in a TopupVoucherArgs
 * on top of the shared base arguments, serialises it with Gson and queues the POST, whose generic
 * Response or error goes to the constructor's listeners. Unlike the other requests in this package
 * that use DEFAULT_TIMEOUT, it is sent at most once.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.RequestManager;

public class TopupByVoucherRequest extends BaseRequestEx<Response> {

    public static final String TOPUP_VOUCHER_REQUEST_URL = "/topUp/voucher";
    private String recipient;
    private String voucherCode;
    private String optionalMessage;

    /**
     * Body type whose fields share names with the outer request's fields, so inside it a bare name
     * or this. refers to the inner copy, and Gson writes exactly these names.
     */
    class TopupVoucherArgs extends BaseRequestArgs {

        private String recipient;
        private String voucherCode;
        private String optionalMessage;

        public TopupVoucherArgs(BaseRequestArgs baseArgs) {
            super(baseArgs);
        }

        public String getOptionalMessage() {
            return optionalMessage;
        }

        public String getRecipient() {
            return recipient;
        }

        public String getVoucherCode() {
            return voucherCode;
        }

        public void setOptionalMessage(String optionalMessage) {
            this.optionalMessage = optionalMessage;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public void setVoucherCode(String voucherCode) {
            this.voucherCode = voucherCode;
        }
    }

    public TopupByVoucherRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                                 com.android.volley.Response.ErrorListener errorListener, String number,
                                 String code, String message) {
        super(context, responseListener, errorListener);
        recipient = number;
        voucherCode = code;
        optionalMessage = message;
    }

    @Override
    public void execute() {
        TopupVoucherArgs topupVoucherArgs = new TopupVoucherArgs(getBaseRequestArgs());

        // Code and recipient are set unconditionally, so null values are not rejected here; they
        // reach the args as null and a default Gson omits them.
        topupVoucherArgs.setVoucherCode(voucherCode);
        topupVoucherArgs.setRecipient(recipient);

        // The message is optional, and an empty or null one is left out of the body.
        if(!StringUtils.isNullOrEmpty(optionalMessage)){
            topupVoucherArgs.setOptionalMessage(optionalMessage);
        }

        Gson gson = new Gson();

        String json = gson.toJson(topupVoucherArgs);
        LoggableRequest mRequest = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST,
                Response.class, mResponseListener, mErrorListener, json);
        // The class-name tag marks every voucher top-up in the queue, letting them be cancelled
        // together by tag as Volley's RequestQueue.cancelAll(Object) does.
        mRequest.setTag(TopupByVoucherRequest.class.getName());
        mRequest.setShouldCache(false);
        // No retry: a reply slower than 30 s fails instead of posting the voucher again.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(mRequest);


    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + TOPUP_VOUCHER_REQUEST_URL;
    }

}
