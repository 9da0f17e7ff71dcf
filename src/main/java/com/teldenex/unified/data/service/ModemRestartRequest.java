/*
 * Asks the server to restart one modem. execute() copies the common arguments into a private args
 * subclass, attaches the device passed to the constructor and posts the Gson JSON to the restart
 * endpoint. The device object is held by reference, so changes the caller makes to it before
 * execute() runs appear in the body.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.InernetDevices;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class ModemRestartRequest extends BaseRequestEx<Response> {

    public final static String RESTART_DEVICE_URL = "/restartDevice";

    private InernetDevices mModemDeviceInfo;

    /**
     * Built only inside execute(); Gson serializes its inherited fields together with device,
     * skipping the synthetic reference to the outer request.
     */
    private class RestartModemRequestArgs extends BaseRequestArgs {

        private InernetDevices device;

        public InernetDevices getDevice() {
            return device;
        }

        public void setDevice(InernetDevices device) {
            this.device = device;
        }

        /**
         * This copy constructor is the only constructor, so every body starts from the common
         * arguments.
         */
        private RestartModemRequestArgs(BaseRequestArgs copy) {
            super(copy);
        }
    }

    public ModemRestartRequest(Context mCtx,
            com.android.volley.Response.Listener<Response> mResponseListener,
            com.android.volley.Response.ErrorListener mErrorListener, InernetDevices mModemDeviceInfo) {
        super(mCtx, mResponseListener, mErrorListener);
        this.mModemDeviceInfo = mModemDeviceInfo;
    }

    @Override
    public void execute() {
        RestartModemRequestArgs args = new RestartModemRequestArgs(getBaseRequestArgs());
        args.setDevice(mModemDeviceInfo);
        Gson gson = new Gson();
        String body = gson.toJson(args);

        Request<Response> request = new LoggableRequest<>(getContext(),
                getUrl(),
                Request.Method.POST,
                Response.class,
                mResponseListener,
                mErrorListener,
                body);
        request.setTag(ModemRestartRequest.class.getName());
        // With caching off, a second execute() sends a second restart request rather than reusing
        // a stored reply.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + RESTART_DEVICE_URL;
    }
}
