/*
 * Subscribes to paperless billing by posting a PaperlessBillingConfig to
 * /paperlessBillingSubscribe. execute nests the config from the constructor under
 * paperlessBillingConfig in an args object built from the shared base arguments, serialises it
 * with Gson and queues the POST. The generic Response or error goes to the listeners given to the
 * constructor.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.PaperlessBillingConfig;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class UpdatePaperlessBillingConfigRequest extends BaseRequestEx<Response> {
    /**
     * Kept by reference until execute, so the config's state at execute time, not at construction,
     * is what gets serialised.
     */
    private PaperlessBillingConfig mPaperlessBillingConfig;

    public static final String PAPERLESS_BILL_CONFIG_URL = "/paperlessBillingSubscribe";

    /**
     * Body holding the base arguments plus the config as a nested object named
     * paperlessBillingConfig.
     */
    public class PaperlessBillingConfigArgs extends BaseRequestArgs {

        private PaperlessBillingConfig paperlessBillingConfig;

        public PaperlessBillingConfigArgs(BaseRequestArgs baseArgs) {
            super(baseArgs);
        }

        public PaperlessBillingConfig getPaperlessBillingConfig() {
            return paperlessBillingConfig;
        }

        public void setPaperlessBillingConfig(PaperlessBillingConfig paperlessBillingConfig) {
            this.paperlessBillingConfig = paperlessBillingConfig;
        }

    }


    public UpdatePaperlessBillingConfigRequest(Context context, com.android.volley.Response.Listener<Response> responseListener, com.android.volley.Response.ErrorListener errorListener, PaperlessBillingConfig paperlessBillingConfig) {
        super(context, responseListener, errorListener);
        mPaperlessBillingConfig = paperlessBillingConfig;
    }

    @Override
    public void execute() {
        PaperlessBillingConfigArgs billingConfigArgs = new PaperlessBillingConfigArgs(getBaseRequestArgs());
        // No null check here: a null config is simply omitted by a default Gson.
        billingConfigArgs.setPaperlessBillingConfig(mPaperlessBillingConfig);

        Gson gson = new Gson();
        String json = gson.toJson(billingConfigArgs);

        LoggableRequest mRequest = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST,
                Response.class, mResponseListener, mErrorListener, json);
        // The class-name tag marks these requests in the queue, so Volley can cancel them by tag.
        mRequest.setTag(UpdatePaperlessBillingConfigRequest.class.getName());
        mRequest.setShouldCache(false);
        // One retry, at double the first timeout.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(mRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + PAPERLESS_BILL_CONFIG_URL;
    }

}
