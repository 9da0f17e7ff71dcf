// Stand-in for the Localytics SDK (not served by any registry): keeps what it is told in memory, sends nothing.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static entry point of the analytics SDK. Every call is recorded in the fields below and nothing
 * leaves the device.
 */
public final class Localytics
{
    public enum ProfileScope
    {
        APPLICATION
    }

    /**
     * One tagged event: its name and a copy of its attributes (null when none were given).
     */
    static final class Event
    {
        final String name;
        final Map<String, String> attributes;

        Event(String name, Map<String, String> attributes)
        {
            this.name = name;
            this.attributes = attributes == null ? null : new HashMap<String, String>(attributes);
        }
    }

    static final List<Event> events = new ArrayList<Event>();
    static final List<String> screens = new ArrayList<String>();
    static final Map<Integer, String> customDimensions = new HashMap<Integer, String>();
    static final Map<String, Object> profileAttributes = new HashMap<String, Object>();
    static final List<Bundle> pushesReceived = new ArrayList<Bundle>();
    static final List<Intent> pushesOpened = new ArrayList<Intent>();
    static String customerId;
    static String pushRegistrationId;
    static String loginMethod;
    static boolean loggedIn;
    static boolean loggingEnabled;
    static boolean integrated;
    static boolean locationMonitoringEnabled;
    static Intent lastIntent;

    private Localytics()
    {
    }

    public static synchronized void autoIntegrate(Application application)
    {
        // The application is ignored and only the flag is set, whereas the library's autoIntegrate
        // registers activity lifecycle callbacks on it to open and close sessions on its own.
        integrated = true;
    }

    public static synchronized void setLoggingEnabled(boolean enabled)
    {
        loggingEnabled = enabled;
    }

    public static synchronized void setLocationMonitoringEnabled(boolean enabled)
    {
        locationMonitoringEnabled = enabled;
    }

    public static synchronized void onNewIntent(Activity activity, Intent intent)
    {
        lastIntent = intent;
    }

    public static void tagEvent(String eventName)
    {
        tagEvent(eventName, null);
    }

    public static synchronized void tagEvent(String eventName, Map<String, String> attributes)
    {
        events.add(new Event(eventName, attributes));
    }

    public static synchronized void tagScreen(String screen)
    {
        screens.add(screen);
    }

    /**
     * Recorded as an event named "purchased" whose attributes also hold the item's fields.
     */
    public static synchronized void tagPurchased(String itemName, String itemId, String itemType, Long itemPrice, Map<String, String> attributes)
    {
        Map<String, String> all = new HashMap<String, String>();
        if (attributes != null)
        {
            all.putAll(attributes);
        }
        all.put("item name", itemName);
        all.put("item id", itemId);
        all.put("item type", itemType);
        all.put("item price", String.valueOf(itemPrice));
        events.add(new Event("purchased", all));
    }

    public static synchronized void tagCustomerLoggedIn(Customer customer, String methodName, Map<String, String> attributes)
    {
        // The customer argument is ignored in this stub, whereas the library takes the customer's
        // identifiers from it, so here the customer id stays whatever setCustomerId last set.
        loggedIn = true;
        loginMethod = methodName;
        events.add(new Event("customer logged in", attributes));
    }

    public static synchronized void tagCustomerLoggedOut(Map<String, String> attributes)
    {
        loggedIn = false;
        customerId = null;
        events.add(new Event("customer logged out", attributes));
    }

    public static synchronized void setCustomerId(String id)
    {
        customerId = id;
    }

    public static synchronized void setCustomDimension(int dimension, String value)
    {
        customDimensions.put(dimension, value);
    }

    public static synchronized void setProfileAttribute(String attributeName, String attributeValue, ProfileScope scope)
    {
        profileAttributes.put(scope + ":" + attributeName, attributeValue);
    }

    @SuppressWarnings("unchecked")
    public static synchronized void addProfileAttributesToSet(String attributeName, String[] values, ProfileScope scope)
    {
        String key = scope + ":" + attributeName;
        Object current = profileAttributes.get(key);
        Set<String> set = current instanceof Set ? (Set<String>) current : new LinkedHashSet<String>();
        for (String value : values)
        {
            set.add(value);
        }
        profileAttributes.put(key, set);
    }

    public static synchronized void setPushRegistrationId(String registrationId)
    {
        pushRegistrationId = registrationId;
    }

    public static synchronized void tagPushReceivedEvent(Bundle extras)
    {
        pushesReceived.add(extras);
    }

    public static synchronized void handlePushNotificationOpened(Intent intent)
    {
        pushesOpened.add(intent);
    }
}
