package com.teldenex.unified.ui.configuration.cookie;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

/**
 * Represents the ManageCookiesConfiguration class that defines specific configuration properties.
 * regarding ManageCookiesConfiguration class.
 */
public class ManageCookiesConfiguration extends BaseConfig {

    /**
     * Passed to BaseConfig.loadConfig; must match the file name exactly.
     */
    private static final String CONFIG_FILE = "manageCookieConfiguartion.json";

    private static ManageCookiesConfiguration sInstance;

    @Expose
    private boolean clearCookie;

    /**
     * <p>Gets an instance of ManageCookiesConfiguration class. </p>
     * @param activity {@link Activity}.
     * @return An instance of `ManageCookiesConfiguration`.
     */
    public static synchronized ManageCookiesConfiguration getInstance(Activity activity) {
        // One cached instance per process. The Activity matters only on the first call; later
        // calls return the cached object.
        if (sInstance == null) {
            sInstance = newInstance(activity);
            // A null load result becomes a default instance, leaving clearCookie false.
            if (sInstance == null) {
                sInstance = new ManageCookiesConfiguration();
            }
        }
        return sInstance;
    }

    private static ManageCookiesConfiguration newInstance(Activity activity) {
        return new ManageCookiesConfiguration().loadConfig(activity, ManageCookiesConfiguration.class, CONFIG_FILE);
    }

    public boolean isClearCookie() {
        return clearCookie;
    }

    public void setClearCookie(boolean clearCookie) {
        this.clearCookie = clearCookie;
    }
}
