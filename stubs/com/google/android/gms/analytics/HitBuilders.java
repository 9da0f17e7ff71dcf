// Stand-in for Google Analytics' HitBuilders (the served play-services-analytics 8.4.0 cannot sit beside basement 17.5): builds a hit as a map of measurement protocol parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
    public static class EventBuilder
    {
        private final Map<String, String> params = new HashMap<String, String>();

        public EventBuilder()
        {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category)
        {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action)
        {
            params.put("&ea", action);
            return this;
        }

        public Map<String, String> build()
        {
            return new HashMap<String, String>(params);
        }
    }
}
