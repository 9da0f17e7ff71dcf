package com.teldenex.unified.ui.events;

import com.teldenex.unified.ui.interfaces.IRefreshListener;

/**
 * Base for refresh events; subclasses hand their listener to setRefreshListener.
 */
public class BaseRefreshEvent {

    // The base event does not keep the listener.
    public void setRefreshListener(IRefreshListener refreshListener) {
    }
}
