/*
 * Asks the server to switch plan. The constructor keeps a plan code and a string map. execute
 * builds ChangePlanArgs, whose constructor packs both into a KeyValuePair named planSelector, then
 * posts the Gson JSON once with no retry. The inherited listeners receive the reply.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

import java.util.Map;

public class ChangePlanRequest extends BaseRequestEx<Response> {

    public static final String REQUEST_URL = "/changePlan";
    private String mPlanCode;
    /**
     * The map is stored by reference, so changes made to it before execute runs show up in the
     * request body.
     */
    private Map<String, String> opaqueData;

    public ChangePlanRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener, String planCode, Map<String, String> opaqueData) {

        super(context, listener, errorListener);
        mPlanCode = planCode;
        this.opaqueData = opaqueData;
    }

    @Override
    public void execute() {
        ChangePlanArgs baseRequestArgs = new ChangePlanArgs(getBaseRequestArgs());

        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);

        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        request.setTag(ChangePlanRequest.class.getName());
        request.setShouldCache(false);
        // Zero retries, so each execute posts the plan change at most once.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
    }

    /**
     * This is an inner class, so its constructor can read mPlanCode and opaqueData from the
     * enclosing request. It has to be created through a ChangePlanRequest instance, as execute
     * does.
     */
    class ChangePlanArgs extends BaseRequestArgs {
        private KeyValuePair planSelector;

        public ChangePlanArgs(BaseRequestArgs baseRequestArgs) {
            super(baseRequestArgs);
            this.planSelector = new KeyValuePair();
            this.planSelector.key = mPlanCode;
            this.planSelector.opaqueData = ChangePlanRequest.this.opaqueData;
        }
    }
}
