/*
 * Holds the per-event settings read from LocalyticsEventsConfiguration.json and shares one lazily
 * created copy through getInstance; newInstance asks the inherited loadConfig to build the object
 * from that file.
 */
package com.teldenex.unified.ui.configuration.localytics;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.Map;

public class LocalyticsEventsConfiguration extends BaseConfig {

    /**
     * The config file name
     */
    private static final String CONFIG_FILE = "LocalyticsEventsConfiguration.json";

    private static LocalyticsEventsConfiguration sInstance;

    @Expose
    private Map<String, LocalyticsEventsAndAttribute> localytics;

    /**
     * Synchronized so two threads can't both load the file. Once sInstance is set it is returned
     * unchanged. A load that yields null leaves a default object in place whose map is null, and
     * no later call retries the load.
     */
    public static synchronized LocalyticsEventsConfiguration getInstance(Context context) {

        // if instance is null and can't be re-created, return new instance
        if (sInstance == null && (sInstance = newInstance(context)) == null) {
            sInstance = new LocalyticsEventsConfiguration();
        }

        return sInstance;
    }

    private static LocalyticsEventsConfiguration newInstance(Context context) {
        return new LocalyticsEventsConfiguration().loadConfig(context, LocalyticsEventsConfiguration.class, CONFIG_FILE);
    }

    public Map<String, LocalyticsEventsAndAttribute> getLocalytics() {
        return localytics;
    }

    public void setLocalytics(Map<String, LocalyticsEventsAndAttribute> localytics) {
        this.localytics = localytics;
    }

}
