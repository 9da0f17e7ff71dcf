/*
 * Sends a password change. The constructor keeps the new password, its repetition and the current
 * password. execute sets them on ChangePasswordRequestArgs on top of the common arguments,
 * serializes the object with Gson and posts it through RequestManager. The two new values are sent
 * exactly as given.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Person;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class ChangePasswordRequest extends BaseRequestEx<Response> {
    public static final String CHANGE_PASSWORD_REQUEST = "/changePassword";
    /**
     * The three strings are held as passed, including null, until execute sets them on the args
     * object.
     */
    private String mNewPassword;
    private String mRepeatNewPassword;
    private String mOldPassword;

    public ChangePasswordRequest(Context context, com.android.volley.Response.Listener<Response> listener, com.android.volley.Response.ErrorListener errorListener, String newPassword, String repeatNewPassword, String oldPassword) {
        super(context, listener, errorListener);
        mNewPassword = newPassword;
        mRepeatNewPassword = repeatNewPassword;
        mOldPassword = oldPassword;
    }

    @Override
    public void execute() {
        ChangePasswordRequestArgs baseRequestArgs = new ChangePasswordRequestArgs(getBaseRequestArgs());

        baseRequestArgs.setNewPassword(mNewPassword);
        // Gson uses the args field names, so the repeated password travels under the key
        // confirmNewPassword and the old one under currentPassword.
        baseRequestArgs.setConfirmNewPassword(mRepeatNewPassword);
        baseRequestArgs.setCurrentPassword(mOldPassword);
        Gson gson = new Gson();
        String requestJsonString = gson.toJson(baseRequestArgs);

        Request<?> request = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, requestJsonString);
        request.setTag(ChangePasswordRequest.class.getName());
        // Caching is off, so the response never comes from Volley's cache.
        request.setShouldCache(false);
        // One retry is allowed. The second attempt waits twice DEFAULT_TIMEOUT because of the 1.0
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + CHANGE_PASSWORD_REQUEST;
    }


    /**
     * Gson serializes these fields by name. Under Gson's default settings, null fields are left
     * out of the JSON, for example person when it is not set.
     */
    public class ChangePasswordRequestArgs extends BaseRequestArgs {
        private Person person;
        private String newPassword;
        private String confirmNewPassword;
        private String currentPassword;

        public ChangePasswordRequestArgs(BaseRequestArgs args) {
            super(args);
        }

        public String getConfirmNewPassword() {
            return confirmNewPassword;
        }

        public String getCurrentPassword() {
            return currentPassword;
        }

        public String getNewPassword() {
            return newPassword;
        }

        public Person getPerson() {
            return person;
        }

        public void setConfirmNewPassword(String confirmNewPassword) {
            this.confirmNewPassword = confirmNewPassword;
        }

        public void setCurrentPassword(String currentPassword) {
            this.currentPassword = currentPassword;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }

        public void setPerson(Person person) {
            this.person = person;
        }
    }

}
