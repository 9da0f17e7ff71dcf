/*
 * Two flags from the login configuration's teaser object, one for before login and one for after.
 * Each is false when its key is missing from the JSON.
 */
package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

public class TeaserRule {

    @Expose
    private boolean showPostLogin;
    @Expose
    private boolean showPreLogin;

    public boolean isShowPostLogin() {
        return showPostLogin;
    }

    public boolean isShowPreLogin() {
        return showPreLogin;
    }

    public void setShowPostLogin(boolean showPostLogin) {
        this.showPostLogin = showPostLogin;
    }

    public void setShowPreLogin(boolean showPreLogin) {
        this.showPreLogin = showPreLogin;
    }
}
