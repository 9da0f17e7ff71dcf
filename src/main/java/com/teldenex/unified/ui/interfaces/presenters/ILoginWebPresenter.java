package com.teldenex.unified.ui.interfaces.presenters;

import android.net.Uri;

public interface ILoginWebPresenter extends IPresenter {
    /**
     * Receives a parsed Uri, while onAuthTokenReceived takes a plain string.
     */
    void onLoginUrlLoaded(Uri uri);
    void onLoginPageStarted();
    void onLoginPageFinished();
    void onAuthTokenReceived(String url);
}
