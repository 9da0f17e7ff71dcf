/*
 * Turns a service setting on or off through one endpoint, /vftr/changeServiceSetting, with the
 * boolean choosing which. The constructor stores the setting id and the flag. execute() creates
 * empty ServiceActivateDeactivateArgs and passes them to getBaseRequestArgs(requestArgs). It then
 * sets settingId and activate, serializes the object with Gson and queues a non-cached POST to
 * getUrl().
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class ServiceActivateDeactivateRequest extends BaseRequestEx<Response> {

    private String id;
    private boolean isActivating;
    public static final String SERVICE_ACTIVATE_DEACTIVATE = "/vftr/changeServiceSetting";
    /**
     * Request body with settingId and activate beside the base fields; it declares no constructor,
     * so execute() passes the instance to getBaseRequestArgs instead of copying base arguments in.
     */
    public class ServiceActivateDeactivateArgs extends BaseRequestArgs {

        private String settingId;
        /**
         * Primitive, so Gson always writes it, and false asks for deactivation.
         */
        private boolean activate;

        public String getSettingId() {
            return settingId;
        }

        public boolean isActivate() {
            return activate;
        }

        public void setActivate(boolean activate) {
            this.activate = activate;
        }

        public void setSettingId(String settingId) {
            this.settingId = settingId;
        }
    }
    public ServiceActivateDeactivateRequest(Context context, com.android.volley.Response.Listener<Response> responseListener, com.android.volley.Response.ErrorListener errorListener, String id, boolean isActivating) {

        super( context, responseListener, errorListener );
        this.id = id;
        this.isActivating = isActivating;

    }

    /**
     * DEFAULT_TIMEOUT is not declared in this class and comes from the superclass.
     */
    @Override
    public void execute() {


        // Create service setting request arguments
        ServiceActivateDeactivateRequest.ServiceActivateDeactivateArgs requestArgs = new ServiceActivateDeactivateRequest.ServiceActivateDeactivateArgs ();

        // Runs before the setting fields are set, on the same object that is later serialized.
        getBaseRequestArgs(requestArgs);

        // The stored id goes out unchanged as settingId; a null id is omitted from the body by
        // Gson's default.
        requestArgs.setSettingId(id);

        requestArgs.setActivate(isActivating);
        // Serialize service setting request arguments

        String requestBody = new Gson().toJson( requestArgs );

        // Create service setting request
        LoggableRequest<Response> request = new LoggableRequest<>( getContext(),
                getUrl(), Request.Method.POST, Response.class, mResponseListener,
                mErrorListener, requestBody );

        // Set request tag
        request.setTag( ServiceActivateDeactivateRequest.class.getName() );

        // Ensure no caching
        request.setShouldCache( false );

        // Increase the timeout
        request.setRetryPolicy( new DefaultRetryPolicy( DEFAULT_TIMEOUT,
                1, 1.0F ) );

        // Queue the request
        RequestManager.getInstance().addToRequestQueue( request );
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + SERVICE_ACTIVATE_DEACTIVATE;
    }

}
