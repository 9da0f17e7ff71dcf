/*
 * Deactivates a list of add-ons chosen by the caller. The constructor keeps the list. execute()
 * turns each Addon into an AddonSelector that holds only its key and opaque data, puts the
 * selectors into a DeactivateAddonRequestArgs filled with the base arguments, serializes it with
 * Gson and posts it to the server URL plus "/deactivateAddons". The generic Response goes to the
 * listeners given to the constructor.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeactivateAddonRequest
    extends BaseRequestEx<Response>
{
    public static final String DEACTIVATE_ADDON_REQUEST_URL = "/deactivateAddons";
    /**
     * Stored as the caller's own list reference and read only when execute() runs, so changes the
     * caller makes to the list before then change what is sent.
     */
    private List<Addon> mAddons;

    public DeactivateAddonRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener, List<Addon> addons) {
        super(ctx, respListener, errListener);
        mAddons = addons;
    }

    @Override
    protected String getUrl() {
        String url = Configuration.getInstance(mCtx).getServerUrl();
        return url + DEACTIVATE_ADDON_REQUEST_URL;
    }

    @Override
    public void execute() {
        DeactivateAddonRequestArgs params = new DeactivateAddonRequestArgs();
        // Here the args object is handed to the base-class helper, instead of being taken from the
        // helper's return value as in the other requests of this package.
        getBaseRequestArgs(params);

        List<AddonSelector> paramsList = new ArrayList<AddonSelector>();
        // Selectors follow the list order. An empty list sends an empty addons array, and a
        // duplicated add-on produces a duplicated selector.
        for (Addon addon : mAddons) {
            AddonSelector selectedAddon = new AddonSelector();
            selectedAddon.setKey(addon.getKey());
            // The selector keeps the map reference returned by addon.getOpaqueData(), since the
            // setter only assigns it.
            selectedAddon.setOpaqueData(addon.getOpaqueData());
            paramsList.add(selectedAddon);
        }
        params.setAddons(paramsList);

        String paramString = new Gson().toJson(params);
        LoggableRequest<Response> req = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, this.mResponseListener, this.mErrorListener, paramString);
        // Uses getClass() rather than a class literal, so a subclass would be tagged with its own
        // name.
        req.setTag(getClass().getName());
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(req);
    }

    /**
     * Body type of the base arguments plus the selector list, which Gson writes under the name
     * "addons".
     */
    public class DeactivateAddonRequestArgs
        extends BaseRequestArgs
    {
        private List<AddonSelector> addons;

        public List<AddonSelector> getAddons() {
            return addons;
        }

        public void setAddons(List<AddonSelector> newAddons) {
            addons = newAddons;
        }
    }

    /**
     * Minimal add-on reference sent to the server. Its key and opaqueData stay null unless set.
     */
    public class AddonSelector {
        private String key;
        private Map<String, String> opaqueData;

        public AddonSelector() {

        }

        public String getKey() {
            return key;
        }

        public Map<String, String> getOpaqueData() {
            return opaqueData;
        }

        public void setKey(String newKey) {
            key = newKey;
        }

        public void setOpaqueData(Map<String, String> newOpaqueData) {
            opaqueData = newOpaqueData;
        }

        // Replaces any existing opaque data with a single entry
        public void setOpaqueData(String key1, String value) {
            opaqueData = new HashMap<String, String>();
            opaqueData.put(key1, value);
        }
    }
}
