/*
 * Mutable navigation message that holds an int action id, an action object and a generic data
 * payload. Each constructor fills only some of these, so an unset id stays 0 and unset objects
 * stay null.
 */
package com.teldenex.unified.navigation.events;

public class NavigationEvent {

    private int mActionId;
    private Object mAction;
    private Object mData;

    public NavigationEvent() {
    }

    public NavigationEvent(int actionId, Object action) {
        this.mActionId = actionId;
        this.mAction = action;
    }

    public NavigationEvent(Object action) {
        this.mAction = action;
    }

    public NavigationEvent(int actionId) {
        this.mActionId = actionId;
    }

    /**
     * The argument order (data, id) is what separates this overload from (id, action); swapping
     * the arguments selects the other constructor and stores the object as the action.
     */
    public NavigationEvent(Object data, int actionId) {
        this.mActionId = actionId;
        this.mData = data;
    }

    public Object getAction() {
        return mAction;
    }

    public int getActionId() {
        return mActionId;
    }

    public Object getGenericData() {
        return mData;
    }

    /**
     * True for any non-null payload, including an empty string or an empty collection.
     */
    public boolean hasGenericData() {
        return mData!= null;
    }


    public void setAction(Object mAction) {
        this.mAction = mAction;
    }

    public void setActionId(int mActionId) {
        this.mActionId = mActionId;
    }

    public void setGenericData(Object mData) {
        this.mData = mData;
    }
}
