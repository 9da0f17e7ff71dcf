package com.teldenex.unified.navigation.interfaces;

import com.teldenex.unified.navigation.events.NavigationEvent;

/**
 * Receives the navigation events posted on the app bus and opens the screen they name.
 */
public interface INavigationReceiver {

    void navigate(NavigationEvent event);
}
