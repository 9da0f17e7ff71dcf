/*
 * Adds a boolean URL check for the web view and a callback for a loaded redirect.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ILoginRedirectLoginWebPresenter extends IPresenter {
    boolean shouldLoadInWebView(String url);
    void onRedirectUrlLoaded(String url);
}
