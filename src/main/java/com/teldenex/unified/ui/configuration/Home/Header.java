/*
 * Holds four header switches, each a primitive boolean that defaults to false, so each reads false
 * unless the data or a setter sets it. HomeConfiguration keeps these in a map from a string key to
 * a list of Header.
 */
package com.teldenex.unified.ui.configuration.Home;

import com.google.gson.annotations.Expose;

public class Header {

    @Expose
    private boolean hideAccount;
    @Expose
    private boolean hideHeader;
    @Expose
    private boolean hideName;
    @Expose
    private boolean hideStatus;

    public boolean isHideAccount() {
        return hideAccount;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public boolean isHideName() {
        return hideName;
    }

    public boolean isHideStatus() {
        return hideStatus;
    }

    public void setHideAccount(boolean hideAccount) {
        this.hideAccount = hideAccount;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    public void setHideName(boolean hideName) {
        this.hideName = hideName;
    }

    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }
}
