/*
 * Holds a page id for view-pager navigation plus an optional data payload. The id is set at
 * construction, and the payload stays null until setGenericData is called.
 */
package com.teldenex.unified.navigation.events;

public class ViewPagerNavigationEvent {

    private int mCurrentId;
    private Object mData;

    public ViewPagerNavigationEvent(int mCurrentId) {
        this.mCurrentId = mCurrentId;
    }

    public int getCurrentId() {
        return mCurrentId;
    }

    public Object getGenericData() {
        return mData;
    }

    public boolean hasGenericData() {
        // Only a null payload counts as absent.
        return mData!= null;
    }

    public void setCurrentId(int mCurrentId) {
        this.mCurrentId = mCurrentId;
    }

    public void setGenericData(Object mData) {
        this.mData = mData;
    }
}
