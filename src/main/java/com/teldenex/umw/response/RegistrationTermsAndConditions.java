/*
 * Holds a terms-and-conditions HTML body and a last-modified value, exposed read-only through
 * getters.
 */
package com.teldenex.umw.response;

public class RegistrationTermsAndConditions {
    private String html;
    private Integer lastModified;

    public String getHtml() {
        return html;
    }

    public Integer getLastModified() {
        return lastModified;
    }
}
