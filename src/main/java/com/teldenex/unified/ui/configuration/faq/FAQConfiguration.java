/*
 * Holds one flag, isWebView, kept as a single shared instance. getInstance creates it on first use
 * through the inherited loader. If loading yields null, it uses an empty object, where the flag is
 * false.
 */
package com.teldenex.unified.ui.configuration.faq;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

/**
 * Represents the FAQConfiguration class that defines specific configuration properties.
 */
public class FAQConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "faqConfiguration.json";

    private static FAQConfiguration sInstance;

    @Expose
    private boolean isWebView;

    /**
     * <p>Gets an instance of FAQConfiguration class. </p>
     * @param activity {@link Activity}.
     * @return An instance of `FAQConfiguration`.
     */
    public static synchronized FAQConfiguration getInstance(Activity activity) {
        // Later calls return the cached object and ignore their Activity argument.
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (sInstance == null) {
                sInstance = new FAQConfiguration();
            }
        }
        return sInstance;
    }

    /**
     * Binds this class and file name for the inherited loader; getInstance stores what this
     * returns, not the receiver.
     */
    private FAQConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, FAQConfiguration.class, CONFIG_FILE);
    }

    private static FAQConfiguration newInstance(Activity activity) {
        return new FAQConfiguration().loadConfig(activity);
    }

    public boolean isWebView() {
        return isWebView;
    }

    /**
     * Changes the shared instance, so every later reader sees the new value.
     */
    public void setIsWebView(boolean webView) {
        isWebView = webView;
    }
}
