/*
 * Describes the bill details screen: two ButtonItem buttons and a set of switches, filled by Gson
 * from the billDetails section of BillConfiguration. Each getter returns the stored value
 * unchanged, so a button missing from the JSON comes back null and a missing flag comes back
 * false.
 */
package com.teldenex.unified.ui.configuration.Bill;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.widgets.ButtonItem;

public class BillDetails {

    @Expose
    private ButtonItem primaryButton;

    @Expose
    private ButtonItem secondaryButton;

    @Expose
    private boolean retrieveExtraData;

    @Expose
    private boolean showDateTimeDetails;

    @Expose
    private boolean showTotalAmountDue;

    @Expose
    private boolean showHtmlText;

    private boolean hideBillIcon;

    @Expose
    private boolean showBillDetailsDescription;

    public ButtonItem getPrimaryButton() {
        return primaryButton;
    }

    /**
     * Uses the get prefix rather than is, so callers look for getRetrieveExtraData, not
     * isRetrieveExtraData.
     */
    public boolean getRetrieveExtraData() {
        return retrieveExtraData;
    }

    public ButtonItem getSecondaryButton() {
        return secondaryButton;
    }

    /**
     * Named without any get or is prefix, unlike the other boolean getters here.
     */
    public boolean hideBillIcon() {
        return hideBillIcon;
    }

    public boolean isShowBillDetailsDescription() {
        return showBillDetailsDescription;
    }

    public boolean isShowDateTimeDetails() {
        return showDateTimeDetails;
    }

    public boolean isShowHtmlText() {
        return showHtmlText;
    }

    public boolean isShowTotalAmountDue() {
        return showTotalAmountDue;
    }


    public void setHideBillIcon(boolean hideBillIcon) {
        this.hideBillIcon = hideBillIcon;
    }

    public void setPrimaryButton(ButtonItem primaryButton) {
        this.primaryButton = primaryButton;
    }

    public void setRetrieveExtraData(boolean retrieveExtraData) {
        this.retrieveExtraData = retrieveExtraData;
    }

    public void setSecondaryButton(ButtonItem secondaryButton) {
        this.secondaryButton = secondaryButton;
    }

    public void setShowBillDetailsDescription(boolean showBillDetailsDescription) {
        this.showBillDetailsDescription = showBillDetailsDescription;
    }

    public void setShowDateTimeDetails(boolean showDateTimeDetails) {
        this.showDateTimeDetails = showDateTimeDetails;
    }

    public void setShowHtmlText(boolean showHtmlText) {
        this.showHtmlText = showHtmlText;
    }

    public void setShowTotalAmountDue(boolean showTotalAmountDue) {
        this.showTotalAmountDue = showTotalAmountDue;
    }

    @Override
    public String toString() {
        // Prints only the two buttons and retrieveExtraData; the display flags are not part of the
        // output.
        return "BillDetails{" +
                "primaryButton=" + primaryButton +
                ", secondaryButton=" + secondaryButton +
                ", retrieveExtraData=" + retrieveExtraData +
                '}';
    }
}
