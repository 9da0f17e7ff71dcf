/*
 * Settings for the top-up history list: how many items to show, and an optional left icon named by
 * a drawable that getLeftIconEnabledResId turns into a resource id at call time.
 */
package com.teldenex.unified.ui.configuration.balance;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class TopupHistory {

    @Expose
    private int itemsToDisplay;

    @Expose
    private String leftIconEnabled;

    @Expose
    private boolean showLeftIcon;

    /**
     * Looks the name up among drawables in the app's own package; Resources.getIdentifier returns
     * 0 when no such drawable exists, so callers should treat 0 as no icon.
     */
    private int getIconResourceId(Context context, String iconName) {
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    public int getItemsToDisplay() {
        return itemsToDisplay;
    }

    public String getLeftIconEnabled() {
        return leftIconEnabled;
    }

    public int getLeftIconEnabledResId(Context context) {
        return getIconResourceId(context, leftIconEnabled);
    }

    public boolean isShowLeftIcon() {
        return showLeftIcon;
    }

    public void setItemsToDisplay(int itemsToDisplay) {
        this.itemsToDisplay = itemsToDisplay;
    }

    public void setLeftIconEnabled(String leftIconEnabled) {
        this.leftIconEnabled = leftIconEnabled;
    }

    public void setShowLeftIcon(boolean showLeftIcon) {
        this.showLeftIcon = showLeftIcon;
    }
}
