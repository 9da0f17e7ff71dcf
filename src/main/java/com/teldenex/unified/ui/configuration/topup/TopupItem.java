package com.teldenex.unified.ui.configuration.topup;

import android.app.Activity;
import com.google.gson.annotations.Expose;
import com.teldenex.unified.utils.ResourceUtils;

/**
 * A top-up method or amount category. key is also the name of its R.string title.
 */
public class TopupItem {

    @Expose
    private String key;
    @Expose
    private String title;
    @Expose
    private int position;
    @Expose
    private boolean enable;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * The string resource named by key, or "" when there is none.
     */
    public String getTitleString(Activity activity) {
        return ResourceUtils.getStringByName(activity, key);
    }
}
