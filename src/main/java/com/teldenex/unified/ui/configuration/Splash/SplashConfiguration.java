/*
 * Provides a process-wide SplashConfiguration obtained from BaseConfig for
 * splashConfiguration.json. It declares no settings of its own. loadConfig is private, so
 * getInstance is the only entry point; it loads once under the class lock and keeps an empty
 * instance if loading yields null.
 */
package com.teldenex.unified.ui.configuration.Splash;

import android.app.Activity;

import com.teldenex.unified.ui.configuration.Login.BaseConfig;

public class SplashConfiguration extends BaseConfig {

    private final static String CONFIG_FILE = "splashConfiguration.json";
    private static SplashConfiguration sInstance;

    public static synchronized SplashConfiguration getInstance(final Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (null == sInstance) {
                sInstance = new SplashConfiguration();
            }
        }
        return sInstance;
    }

    private SplashConfiguration loadConfig(final Activity activity) {
        return super.loadConfig(activity, SplashConfiguration.class, CONFIG_FILE);
    }

    private static SplashConfiguration newInstance(final Activity activity) {
        return new SplashConfiguration().loadConfig(activity);
    }

}
