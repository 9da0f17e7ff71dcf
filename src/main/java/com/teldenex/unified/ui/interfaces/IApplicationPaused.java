/*
 * Declares a single argument-free, void hook named for the application pausing.
 */
package com.teldenex.unified.ui.interfaces;

public interface IApplicationPaused {

    void onApplicationPaused();
}
