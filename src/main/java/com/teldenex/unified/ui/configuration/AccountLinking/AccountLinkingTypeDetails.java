/*
 * Holds one account-linking option read from JSON through Gson: a display text key, its value and
 * a link type string. The fields are @Expose-marked and reached only through plain getters and
 * setters with no checks, so any field absent from the JSON stays null.
 */
package com.teldenex.unified.ui.configuration.AccountLinking;

import com.google.gson.annotations.Expose;

public class AccountLinkingTypeDetails {

    @Expose
    private String displayTextKey;

    @Expose
    private String displayTextValue;

    @Expose
    private String linkType;


    public String getDisplayTextKey() {
        return displayTextKey;
    }

    public String getDisplayTextValue() {
        return displayTextValue;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setDisplayTextKey(String displayTextKey) {
        this.displayTextKey = displayTextKey;
    }

    public void setDisplayTextValue(String displayTextValue) {
        this.displayTextValue = displayTextValue;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
