package com.teldenex.unified.ui.configuration.success;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

/**
 * Settings for the success screen, read from successConfiguration.json. One instance is shared for
 * the whole process.
 */
public class SuccessConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "successConfiguration.json";

    private static SuccessConfiguration sInstance;

    /**
     * Never returns null: without the file an empty instance, whose title is null, is cached.
     */
    public static synchronized SuccessConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = (new SuccessConfiguration()).loadConfig(activity, SuccessConfiguration.class, CONFIG_FILE);
            if (sInstance == null) {
                sInstance = new SuccessConfiguration();
            }
        }
        return sInstance;
    }

    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
