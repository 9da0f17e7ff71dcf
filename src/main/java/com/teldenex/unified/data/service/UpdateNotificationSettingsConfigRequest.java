/*
 * Submits a NotificationSettingsConfig to the server's /submitNotificationSettings path. The
 * config passed to the constructor is kept as is. On execute it is nested under
 * notificationSettingsConfig in an args object built from the shared base arguments, turned into
 * JSON with Gson and queued as a POST whose generic Response or error goes to the given listeners.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.NotificationSettingsConfig;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class UpdateNotificationSettingsConfigRequest extends BaseRequestEx<Response> {
    /**
     * Held by reference, so changes made to the config object after construction but before
     * execute are what gets sent.
     */
    private NotificationSettingsConfig mNotificationSettingsConfig;

    public static final String NOTIFICATION_SETTINGS__CONFIG_URL = "/submitNotificationSettings";

    /**
     * Request body holding the base arguments plus the whole config as one nested JSON object
     * under the field name notificationSettingsConfig.
     */
    public class UpdateNotificationSettingsConfigArgs extends BaseRequestArgs {

        private NotificationSettingsConfig notificationSettingsConfig;

        public UpdateNotificationSettingsConfigArgs(BaseRequestArgs baseArgs) {
            super(baseArgs);
        }

        public NotificationSettingsConfig getNotificationSettingsConfig() {
            return notificationSettingsConfig;
        }

        public void setNotificationSettingsConfig(NotificationSettingsConfig notificationSettingsConfig) {
            this.notificationSettingsConfig = notificationSettingsConfig;
        }

    }


    public UpdateNotificationSettingsConfigRequest(Context context, com.android.volley.Response.Listener<Response> responseListener, com.android.volley.Response.ErrorListener errorListener, NotificationSettingsConfig notificationSettingsConfig) {
        super(context, responseListener, errorListener);
        mNotificationSettingsConfig = notificationSettingsConfig;
    }

    @Override
    public void execute() {
        UpdateNotificationSettingsConfigArgs billingConfigArgs = new UpdateNotificationSettingsConfigArgs(getBaseRequestArgs());
        // Set even when null; in that case a default Gson leaves the key out and the body carries
        // only the base arguments.
        billingConfigArgs.setNotificationSettingsConfig(mNotificationSettingsConfig);

        Gson gson = new Gson();
        String json = gson.toJson(billingConfigArgs);

        LoggableRequest mRequest = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST,
                Response.class, mResponseListener, mErrorListener, json);
        mRequest.setTag(UpdateNotificationSettingsConfigRequest.class.getName());
        mRequest.setShouldCache(false);
        // One retry, whose timeout is twice DEFAULT_TIMEOUT because Volley adds the timeout times
        // multiplier 1.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(mRequest);

    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + NOTIFICATION_SETTINGS__CONFIG_URL;
    }

}
