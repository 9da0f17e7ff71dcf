/*
 * Holds one app's display text, icon and usage value, and orders items by usage from largest to
 * smallest.
 */
package com.teldenex.unified.ui.viewmodel;

import android.graphics.drawable.Drawable;

public class AppsUsageItem implements Comparable<AppsUsageItem> {

    private String appName;
    private String appSubtitle;
    private String appDetail;
    private Long usage;
    private Drawable icon;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSubtitle(String appSubtitle) {
        this.appSubtitle = appSubtitle;
    }

    public void setAppDetail(String appDetail) {
        this.appDetail = appDetail;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSubtitle() {
        return appSubtitle;
    }

    public String getAppDetail() {
        return appDetail;
    }

    public Long getUsage() {
        return usage;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setUsage(Long usage) {
        this.usage = usage;
    }

    @Override
    public int compareTo(AppsUsageItem item) {
        // Compares the other item's usage against this one, which reverses natural order so that
        // higher usage sorts first: with this usage 5 and the other 10, the result is positive and
        // this item is placed after. Both usages must be non-null, or Long.compareTo throws.
        return item.getUsage().compareTo(usage);
    }
}
