/*
 * Holds the settings for a usage card: the title, a button title key, a divider colour, the list
 * of usage groups, and boolean flags that UsageCard reads to choose the layout and behaviour.
 * Every field starts as null or false until its setter is called.
 */
package com.teldenex.unified.ui.widgets.Usage;

import com.teldenex.unified.ui.viewmodel.UsageCardDataGroup;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class UsageCardData extends BaseCardData{
    /**
     * Passed to the list's divider colour only when non-null, so null keeps the list's own
     * divider.
     */
    private String mDividerColor;

    /**
     * A string resource name, not display text; UsageCard resolves it by name, and any non-null
     * value shows the button row.
     */
    private String buttonTitle;
    private String title;
    /**
     * Vertical mode tolerates null here and drops empty groups, but horizontal mode iterates every
     * group, so there the list and each group's items must be non-null.
     */
    private List<UsageCardDataGroup> usageCardDataGroups;
    /**
     * When true, the vertical list attaches no click handlers, so no item ever navigates.
     */
    private boolean disableOnClick;
    private boolean innerGuageCircle;
    private boolean CustomiseUsageGraphColors;
    private boolean showTitleDivider;
    /**
     * Read by UsageCard.load() to choose between the pager layout (true) and the expandable list
     * (false).
     */
    private boolean horizontalOrientation;
    private boolean disableChildDivider = false;
    /**
     * In vertical mode, hides the title and its divider even when a title is set.
     */
    private boolean removeTitle;
    /**
     * Passed unchanged to whichever adapter the chosen layout builds; showHorizontalDivider is
     * handled the same way.
     */
    private boolean showWarning;
    private boolean showHorizontalDivider;

    public UsageCardData() {

    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getDividerColor() {
        return mDividerColor;
    }

    public String getTitle() {
        return title;
    }

    public List<UsageCardDataGroup> getUsageCardDataGroups() {
        return usageCardDataGroups;
    }

    public boolean isCustomiseUsageGraphColors() {
        return CustomiseUsageGraphColors;
    }

    public boolean isDisableChildDivider() {
        return disableChildDivider;
    }

    public boolean isDisableOnClick() {
        return disableOnClick;
    }

    public boolean isHorizontalOrientation() {
        return horizontalOrientation;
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

    public boolean isShowTitleDivider() {
        return showTitleDivider;
    }

    public boolean isShowWarning() {
        return showWarning;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setCustomiseUsageGraphColors(boolean customiseUsageGraphColors) {
        CustomiseUsageGraphColors = customiseUsageGraphColors;
    }

    public void setDisableChildDivider(boolean disableChildDivider) {
        this.disableChildDivider = disableChildDivider;
    }

    public void setDisableOnClick(boolean disableOnClick) {
        this.disableOnClick = disableOnClick;
    }

    public void setDividerColor(String dividerColor) {
        mDividerColor = dividerColor;
    }

    public void setHorizontalOrientation(boolean horizontalOrientation) {
        this.horizontalOrientation = horizontalOrientation;
    }

    public void setInnerGuageCircle(boolean innerGuageCircle) {
        this.innerGuageCircle = innerGuageCircle;
    }

    public void setRemoveTitle(boolean removeTitle) {
        this.removeTitle = removeTitle;
    }

    public void setShowHorizontalDivider(boolean showHorizontalDivider) {
        this.showHorizontalDivider = showHorizontalDivider;
    }

    public void setShowTitleDivider(boolean showTitleDivider) {
        this.showTitleDivider = showTitleDivider;
    }

    public void setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsageCardDataGroups(List<UsageCardDataGroup> usageCardDataGroups) {
        this.usageCardDataGroups = usageCardDataGroups;
    }
}
