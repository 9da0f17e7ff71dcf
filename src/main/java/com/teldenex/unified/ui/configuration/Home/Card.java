/*
 * Describes one configurable card, with the fields marked by Gson's @Expose carrying its settings:
 * type and title, a list of NavigationItem entries, primary and secondary ButtonItem, a list of
 * Arg values, a position, a tab index and several display flags. ClubConfiguration and
 * HomeConfiguration both keep cards in maps from a string key to a list of Card. The class does no
 * checks of its own. A field missing from the data keeps its Java default: null for objects, 0 for
 * the ints and false for the flags.
 */
package com.teldenex.unified.ui.configuration.Home;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.widgets.ButtonItem;

import java.util.List;

public class Card {

    public static final String LIST_ITEM = "listItem";
    public static final String FIELD_KEY = "fieldKey";


    @Expose
    private boolean mDisplayDataRemaining;
    /**
     * Has no access modifier, so classes in this package can read and replace the list without
     * going through getItems or setItems.
     */
    @Expose
    List<NavigationItem> items;
    @Expose
    protected String cardType;
    @Expose
    protected String title;
    /**
     * position and tabIndex are plain ints, so an absent value reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    @Expose
    protected int position;
    @Expose
    private int tabIndex;
    @Expose
    protected ButtonItem primaryButton;
    @Expose
    protected ButtonItem secondaryButton;
    @Expose
    protected boolean disableOnClick;
    @Expose
    protected List<Arg> args;
    @Expose
    protected boolean CustomiseUsageGraphColors;
    @Expose
    protected boolean innerGuageCircle;
    @Expose
    private boolean removeTitle;
    @Expose
    protected boolean extraFields;
    @Expose
    private boolean hideAdditionalFields;

    public List<Arg> getArgs() {
        return args;
    }

    public String getCardType() {
        return cardType;
    }

    public List<NavigationItem> getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    public ButtonItem getPrimaryButton() {
        return primaryButton;
    }

    public ButtonItem getSecondaryButton() {
        return secondaryButton;
    }

    public int getTabIndex() {
        return tabIndex;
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

    public boolean isExtraFields() {
        return extraFields;
    }

    public boolean isHideAdditionalFields() {
        return hideAdditionalFields;
    }

    public boolean isInnerGuageCircle() {
        return innerGuageCircle;
    }

    public boolean isRemoveTitle() {
        return removeTitle;
    }

    /**
     * Reads mDisplayDataRemaining; the getter and setter drop the m prefix that the field itself
     * keeps.
     */
    public boolean isDisplayDataRemaining() {
        return mDisplayDataRemaining;
    }

    public void setArgs(List<Arg> args) {
        this.args = args;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCustomiseUsageGraphColors(boolean customiseUsageGraphColors) {
        // Assigns without this. because the parameter name begins in lower case and so does not
        // hide the capitalized field.
        CustomiseUsageGraphColors = customiseUsageGraphColors;
    }

    public void setDisableOnClick(boolean disableOnClick) {
        this.disableOnClick = disableOnClick;
    }

    public void setExtraFields(boolean extraFields) {
        this.extraFields = extraFields;
    }

    public void setHideAdditionalFields(boolean hideAdditionalFields) {
        this.hideAdditionalFields = hideAdditionalFields;
    }

    public void setInnerGuageCircle(boolean innerGuageCircle) {
        this.innerGuageCircle = innerGuageCircle;
    }

    public void setItems(List<NavigationItem> items) {
        this.items = items;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrimaryButton(ButtonItem primaryButton) {
        this.primaryButton = primaryButton;
    }

    public void setRemoveTitle(boolean removeTitle) {
        this.removeTitle = removeTitle;
    }

    public void setSecondaryButton(ButtonItem secondaryButton) {
        this.secondaryButton = secondaryButton;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisplayDataRemaining(boolean mDisplayDataRemaining) {
        this.mDisplayDataRemaining = mDisplayDataRemaining;
    }

}
