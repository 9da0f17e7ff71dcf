/*
 * Holds a string-to-string map, webViewUrl, obtained through BaseConfig from
 * webViewConfiguration.json, and shares one instance process-wide. getInstance loads on the first
 * call under the class lock. When loading yields null it falls back to an empty instance, whose
 * map is null.
 */
package com.teldenex.unified.ui.configuration.WebView;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.Map;

public class WebViewConfiguration extends BaseConfig {

    private final static String CONFIG_FILE = "webViewConfiguration.json";
    private static WebViewConfiguration sInstance;

    @Expose
    private Map<String, String> webViewUrl;

    public static synchronized WebViewConfiguration getInstance(final Activity activity) {
        if (null == sInstance) {
            sInstance = newInstance(activity);
            if (null == sInstance) {
                sInstance = new WebViewConfiguration();
            }
        }
        return sInstance;
    }

    private static WebViewConfiguration newInstance(final Activity activity) {
        return new WebViewConfiguration().loadConfig(activity);
    }

    /**
     * @return The webViewUrl
     */
    public Map<String, String> getWebViewUrl() {
        // Returns the stored map with no copy, so lookups on the fallback instance throw
        // NullPointerException unless the caller checks for null first.
        return webViewUrl;
    }

    public WebViewConfiguration loadConfig(final Activity activity) {
        return super.loadConfig(activity, WebViewConfiguration.class, CONFIG_FILE);
    }

    /**
     * @param webViewUrl The webViewUrl
     */
    public void setWebViewUrl(Map<String, String> webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

}
