/*
 * Holds the web login settings from loginWebConfiguration.json in one shared instance. It is
 * loaded through BaseConfig on the first getInstance call and replaced by a default object when
 * loading gives null. Each string field is null and allowJsNav is false unless the file sets them.
 */
package com.teldenex.unified.ui.configuration.Login;

import android.app.Activity;

import com.google.gson.annotations.Expose;

public class LoginWebConfiguration extends BaseConfig{

    private static final String CONFIG_FILE = "loginWebConfiguration.json";

    private static LoginWebConfiguration sInstance;

    /**
     * Synchronized so that concurrent first calls load the file only once; the activity is read
     * only on that first call.
     */
    public static synchronized LoginWebConfiguration getInstance(Activity activity) {
        if (sInstance == null && (sInstance = newInstance(activity)) == null) {
            sInstance = new LoginWebConfiguration();
        }
        return sInstance;
    }

    private static LoginWebConfiguration newInstance(Activity activity) {
        return new LoginWebConfiguration().loadConfig(activity);
    }

    /**
     * Parses a fresh object from the asset and returns it, or null. This instance serves only as
     * the receiver.
     */
    public LoginWebConfiguration loadConfig(Activity activity){
        return loadConfig(activity, LoginWebConfiguration.class, CONFIG_FILE);
    }

    @Expose
    private String passwordForgotOriginalUrl;
    @Expose
    private String requestVerificationToken;
    @Expose
    private boolean allowJsNav;
    @Expose
    private String url;
    /**
     * Read as one string from the JSON; its format is not checked here.
     */
    @Expose
    private String postData;

    public boolean getAllowJsNav() {
        return allowJsNav;
    }

    public String getPasswordForgotOriginalUrl() {
        return passwordForgotOriginalUrl;
    }

    public String getPostData() {
        return postData;
    }

    public String getRequestVerificationToken() {
        return requestVerificationToken;
    }

    public String getUrl() {
        return url;
    }

    public void setAllowJsNav(boolean allowJsNav) {
        this.allowJsNav = allowJsNav;
    }

    public void setPasswordForgotOriginalUrl(String passwordForgotOriginalUrl) {
        this.passwordForgotOriginalUrl = passwordForgotOriginalUrl;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setRequestVerificationToken(String requestVerificationToken) {
        this.requestVerificationToken = requestVerificationToken;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
