package com.teldenex.unified.ui.configuration.localytics;

import com.google.gson.annotations.Expose;

import java.util.Map;

/**
 * A configured Localytics event: the event name, its attributes, and whether the guest attribute
 * is added (any value, even false, turns it on).
 */
public class LocalyticsEventsAndAttribute {

    @Expose
    private String eventName;
    @Expose
    private Map<String, String> attributes;
    @Expose
    public Boolean sendGuestAttribute;

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
