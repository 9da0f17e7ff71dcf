package com.teldenex.unified.ui.events;

import com.teldenex.unified.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Event types of configured buttons (ButtonItem.event): a navigation to the button's navigation
 * key, or a slide of the view pager to the button's pagerId.
 */
public class EventsConstants {

    public static final int NAVIGATION_EVENT = 1;
    public static final int VIEW_PAGER_EVENT = 2;

    public static class InternalEventMappings {

        /**
         * Keys are lowercase event names as written in the configuration files.
         */
        public static final Map<String, Integer> EVENT_MAP;

        static {
            Map<String, Integer> temp = new HashMap<>();
            temp.put("nav", NAVIGATION_EVENT);
            temp.put("pager", VIEW_PAGER_EVENT);
            EVENT_MAP = Collections.unmodifiableMap(temp);
        }

        /**
         * Returns 0 for a null, empty or unknown event name.
         */
        public static int lookup(String key) {
            if (StringUtils.isNullOrEmpty(key)) {
                return 0;
            }
            Integer value = EVENT_MAP.get(key.toLowerCase());
            if (value == null)
                return 0;
            return value;
        }
    }
}
