/*
 * Reuses everything DeactivateAddonRequest does with the given add-on list and changes only the
 * endpoint. The same kind of request goes to the cancel subscriptions path.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.Response;
import com.teldenex.umw.model.Addon;
import com.teldenex.unified.global.Configuration;

import java.util.List;

public class CancelSubscriptionRequest extends DeactivateAddonRequest{

    private static final String CANCEL_SUBSCRIPTION_REQUEST_URL = "/cancelSubscriptions";


    public CancelSubscriptionRequest(Context context, Response.Listener<com.teldenex.umw.response.Response> listener, Response.ErrorListener errorListener, List<Addon> addons) {
        super(context, listener, errorListener, addons);
    }

    @Override
    protected String getUrl() {
        // The base URL comes from Configuration each time this is called.
        return Configuration.getInstance(mCtx).getServerUrl() + CANCEL_SUBSCRIPTION_REQUEST_URL;
    }
}
