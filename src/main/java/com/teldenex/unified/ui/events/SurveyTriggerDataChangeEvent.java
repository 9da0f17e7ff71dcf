/*
 * Pairs an Android Context with a map from integer keys to strings, both fixed at construction;
 * the getters return the same references, so later edits to the map by the caller show through.
 */
package com.teldenex.unified.ui.events;

import android.content.Context;

import java.util.Map;

public class SurveyTriggerDataChangeEvent {
    private Context context;
    private Map<Integer, String> triggerData;

    public SurveyTriggerDataChangeEvent(Context context, Map<Integer, String> triggerData) {
        this.context = context;
        this.triggerData = triggerData;
    }

    public Context getContext() {
        return context;
    }

    public Map<Integer, String> getTriggerData() {
        return triggerData;
    }
}
