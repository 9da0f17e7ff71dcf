/*
 * Sends the caller's list of addons to the configured server plus /updateAddons as a JSON POST and
 * passes the parsed Response to the given listeners. The constructor stores the list; execute
 * copies it into a fresh UpdateAddonRequestArgs after the base fields are handled, serializes that
 * with Gson and queues a LoggableRequest on the RequestManager singleton.
 */
package com.teldenex.umw.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.LoggableRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

import java.util.List;

public class UpdateAddonRequest extends BaseRequestEx<Response> {
    /**
     * Inner payload type: the base arguments plus an "addons" JSON field holding the list.
     */
    public class UpdateAddonRequestArgs extends BaseRequestArgs {

        private List<Addon> addons;

        public List<Addon> getAddons() {
            return addons;
        }

        public void setAddons(List<Addon> addons) {
            this.addons = addons;
        }
    }

    public static final String UPDATE_ADDON_REQUEST_URL = "/updateAddons";


    /**
     * Held by reference until execute, so changes to the caller's list before then reach the
     * request body.
     */
    private List<Addon> mAddons;

    public UpdateAddonRequest(final Context ctx, final com.android.volley.Response.Listener<Response> responseListener, final com.android.volley.Response.ErrorListener errorListener, List<Addon> requestedAddons) {
        super(ctx, responseListener, errorListener);

        mAddons = requestedAddons;
    }

    @Override
    public void execute() {


        UpdateAddonRequestArgs payload = new UpdateAddonRequestArgs();
        // Its return value is ignored, and the payload object itself is what gets serialized.
        getBaseRequestArgs(payload);
        // Set after the base step, so nothing there can overwrite the addon list; a null list
        // leaves "addons" out of the JSON, as Gson skips nulls by default.
        payload.setAddons(mAddons);

        Gson gson = new Gson();
        String payloadToSend = gson.toJson(payload);

        Request<Response> request = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, payloadToSend);
        request.setTag(UpdateAddonRequest.class.getName());
        request.setShouldCache(false);
        // Multiplier 1f keeps each retry at the same DEFAULT_TIMEOUT.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));

        RequestManager.getInstance().addToRequestQueue(request);

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + UPDATE_ADDON_REQUEST_URL;
    }
}
