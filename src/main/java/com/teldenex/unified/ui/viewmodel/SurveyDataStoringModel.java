/*
 * Mutable key/value pair with an enabled flag. A value reaches getValue only through setValue, not
 * through saveValue.
 */
package com.teldenex.unified.ui.viewmodel;

public class SurveyDataStoringModel {

    private String key;
    private String value;
    /**
     * Defaults to false until setEnabled is called.
     */
    private boolean enabled;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void saveValue(String value) {

    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
