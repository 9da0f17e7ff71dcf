// Stand-in for Google Analytics' Tracker (the served play-services-analytics 8.4.0 cannot sit beside basement 17.5): keeps the hits it is given in memory, sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker
{
    final String trackingId;
    /** Values set on the tracker; each is added to every later hit. */
    final Map<String, String> values = new HashMap<String, String>();
    final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }

    public synchronized void set(String key, String value)
    {
        values.put(key, value);
    }

    public synchronized void send(Map<String, String> params)
    {
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.putAll(params);
        hits.add(hit);
    }
}
