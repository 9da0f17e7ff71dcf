/*
 * Logs in automatically with credentials kept in AppPreferences. When a stored encrypted password
 * exists, it puts a new Response with an OK status and a credentials object into the Session. It
 * then decrypts the password with an AESCrypt keyed by the stored username and asks the given
 * login presenter to log in. The Uri recorded by checkAndLogin is passed along with that call.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.net.Uri;

import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.presenters.ILoginPresenter;
import com.teldenex.unified.utils.AESCrypt;

public class CheckSavedCredentials {
    private Activity activity;
    Uri uri;

    public CheckSavedCredentials(Activity activity) {
        this.activity = activity;
    }

    /**
     * The Uri is kept in a field so that login can forward it; calling login directly uses
     * whatever Uri was stored last, or null.
     */
    public void checkAndLogin(Uri uri, ILoginPresenter loginPresenter) {
        this.uri = uri;
        login( loginPresenter);
    }

    public void login( ILoginPresenter loginPresenter) {

        String encryptedPWD = AppPreferences.getInstance(activity).getValue("password");
        // An empty stored password means nothing was saved, and the method then does nothing.
        if (!encryptedPWD.isEmpty()) {
            String key = AppPreferences.getInstance(activity).getValue("username");
            AppPreferences.getInstance(activity).getValue("msisdn");

            Session.Credentials credentials = new Session.Credentials();
            credentials.setPassword(key);
            Response response = new Response();
            response.setStatusCode(StatusCode.STATUS_OK);
            Session.getInstance().setCredentials(credentials);
            Session.getInstance().updateResponse(response);
            loginPresenter.performLogin(key, new AESCrypt(key, activity).decrypt(encryptedPWD), true, uri, false, true);
        }
    }

    public boolean hasSavedPassword(){
        return !AppPreferences.getInstance(activity).getValue("password").isEmpty();
    }
}
