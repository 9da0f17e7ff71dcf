package com.teldenex.unified.ui.events;

import android.content.Context;

/**
 * Asks for one survey trigger to be added to the stored trigger data: the post id and the JSON of
 * its trigger state.
 */
public class SurveyTriggerDataWritePermissionEvent {
    private int originalEventId;
    private String earnedEventUrl;
    private Context context;

    public SurveyTriggerDataWritePermissionEvent(int originalEventId, String earnedEventUrl, Context context) {
        this.originalEventId = originalEventId;
        this.earnedEventUrl = earnedEventUrl;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getEarnedEventUrl() {
        return earnedEventUrl;
    }

    public int getOriginalEventId() {
        return originalEventId;
    }
}
