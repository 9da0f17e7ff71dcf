/*
 * Requests service settings by posting the common request arguments as JSON. Unlike the plain
 * Response requests, the reply is typed as ServiceSettingResponse for the inherited listeners.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.ServiceSettingResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class ContentServiceRequest extends BaseRequestEx<ServiceSettingResponse> {

    public final static String CONTENT_SERVICE_REQUEST = "/vftr/getServiceSettings";

    public ContentServiceRequest(Context context, Response.Listener<ServiceSettingResponse> listener, Response.ErrorListener errorListener) {

        super(context, listener, errorListener);
    }

    @Override
    public void execute() {

        BaseRequestArgs baseRequestArgs = getBaseRequestArgs();

        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);


        // ServiceSettingResponse appears both as the type argument and as the class argument, and
        // the two have to stay in step with the listener's type.
        Request<?> request = new LoggableRequest<ServiceSettingResponse>(getContext(), getUrl(), Request.Method.POST,
                ServiceSettingResponse.class, mResponseListener, mErrorListener, requestJsonString);
        request.setTag(ContentServiceRequest.class.getName());
        request.setShouldCache(false);
        // One retry is allowed, with its timeout doubled by the 1.0 multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + CONTENT_SERVICE_REQUEST;
    }
}
