/*
 * Nested rule inside the login configuration JSON that pairs a flag with a link string. Both come
 * straight from Gson, so an omitted key leaves false or null.
 */
package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

public class LoginWebRule {

    @Expose
    private boolean loginWeb;
    @Expose
    private String webNavLink;

    public String getWebNavLink() {
        return webNavLink;
    }

    public boolean isLoginWeb() {
        return loginWeb;
    }

    public void setLoginWeb(boolean loginWeb) {
        this.loginWeb = loginWeb;
    }

    public void setWebNavLink(String webNavLink) {
        this.webNavLink = webNavLink;
    }
}
