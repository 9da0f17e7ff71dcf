/*
 * Describes one tab of the usage screen: its title, the account types it is shown for, and display
 * switches such as the gauge style, the dividers and whether remaining data is shown. All values
 * come from Gson through the exposed fields; the class adds no logic beyond getters and setters.
 */
package com.teldenex.unified.ui.configuration.usage;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UsageTab {

    @Expose
    private String title;

    @Expose
    private boolean innerGuageCircle;

    @Expose
    private boolean removeTitle;

    @Expose
    private boolean disableOnClick;

    /**
     * Null when the JSON omits it, since the field has no initializer; callers need to decide what
     * a null list means before filtering by account type.
     */
    @Expose
    private List<String> showForAccountType;

    /**
     * Under Gson's default naming the JSON key is the field name as written, prefix included,
     * while the getter and setter drop the m.
     */
    @Expose
    private boolean mDisplayDataRemaining;

    /**
     * Capitalised field name, so under the same default naming the JSON key must start with an
     * upper-case C to be picked up.
     */
    @Expose
    private boolean CustomiseUsageGraphColors;

    @Expose
    private boolean showListChildDivider;

    @Expose
    private boolean showHorizontalDivider;

    public List<String> getShowForAccountType() {
        return showForAccountType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCustomiseUsageGraphColors() {
        return CustomiseUsageGraphColors;
    }

    public boolean isDisableOnClick() {
        return disableOnClick;
    }

    public boolean isInnerGuageCircle() {
        return innerGuageCircle;
    }

    public boolean isRemoveTitle() {
        return removeTitle;
    }

    public boolean isShowHorizontalDivider() {
        return showHorizontalDivider;
    }

    public boolean isShowListChildDivider() {
        return showListChildDivider;
    }

    public boolean isDisplayDataRemaining() {
        return mDisplayDataRemaining;
    }

    public void setCustomiseUsageGraphColors(boolean customiseUsageGraphColors) {
        CustomiseUsageGraphColors = customiseUsageGraphColors;
    }

    public void setDisableOnClick(boolean disableOnClick) {
        this.disableOnClick = disableOnClick;
    }

    public void setInnerGuageCircle(boolean innerGuageCircle) {
        this.innerGuageCircle = innerGuageCircle;
    }

    public void setRemoveTitle(boolean removeTitle) {
        this.removeTitle = removeTitle;
    }

    public void setShowForAccountType(List<String> showForAccountType) {
        this.showForAccountType = showForAccountType;
    }

    public void setShowHorizontalDivider(boolean showHorizontalDivider) {
        this.showHorizontalDivider = showHorizontalDivider;
    }

    public void setShowListChildDivider(boolean showListChildDivider) {
        this.showListChildDivider = showListChildDivider;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisplayDataRemaining(boolean mDisplayDataRemaining) {
        this.mDisplayDataRemaining = mDisplayDataRemaining;
    }
}
