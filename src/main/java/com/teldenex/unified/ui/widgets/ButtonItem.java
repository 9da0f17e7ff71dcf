/*
 * Describes one action button: a string key, an event name, a navigation target, an optional pager
 * id and an accessibility identifier, plus a click listener attached at runtime. The five @Expose
 * fields are the ones Gson reads and writes when excludeFieldsWithoutExposeAnnotation is enabled;
 * the listener is left out either way.
 */
package com.teldenex.unified.ui.widgets;

import android.view.View;

import com.google.gson.annotations.Expose;

/**
 * This class represents an item that's going to trigger an external action/event when fired.
 */

public class ButtonItem {

    @Expose
    private String event;
    @Expose
    private String key;
    @Expose
    private String navigation;
    /**
     * Being Integer rather than int, it stays null when absent instead of reading as 0.
     */
    @Expose
    private Integer pagerId;
    @Expose
    private String accessibilityIdentifier;
    private View.OnClickListener listener;




    public String getAccessibilityIdentifier() {
        return accessibilityIdentifier;
    }


    public String getEvent() {
        return event;
    }

    /**
     * BaseCard uses this as the field name of a string resource to get the button's label.
     */
    public String getKey() {
        return key;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public String getNavigation() {
        return navigation;
    }


    public Integer getPagerId() {
        return pagerId;
    }

    public void setAccessibilityIdentifier(String accessibilityIdentifier) {
        this.accessibilityIdentifier = accessibilityIdentifier;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }


    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public void setPagerId(Integer pagerId) {
        this.pagerId = pagerId;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, for example ButtonItem{key='ok', event='null', ...}.
        // The listener prints through its own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("ButtonItem{");
        sb.append("key='").append(key).append('\'');
        sb.append(", event='").append(event).append('\'');
        sb.append(", navigation='").append(navigation).append('\'');
        sb.append(", pagerId=").append(pagerId);
        sb.append(", listener=").append(listener);
        sb.append(", accessibilityIdentifier='").append(accessibilityIdentifier).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
