/*
 * Carries what AppsUsageCard renders: an error code, the chosen day span, the app rows and one
 * usage figure per chart point. A producer sets them and the card reads them back through plain
 * getters.
 */
package com.teldenex.unified.ui.widgets.Usage;

import com.teldenex.unified.ui.viewmodel.AppsUsageItem;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;

public class AppsUsageCardData extends BaseCardData {

    /**
     * AppsUsageCard treats either positive code the same way. The default of 0 means no error.
     */
    public static final int ERROR_SPECIAL_USAGE_ACCESS_MISSING = 1;
    public static final int ERROR_PHONE_PERMISSION_MISSING = 2;

    private String cardTitle;
    private int selectedDays;
    private int errorCode;
    /**
     * AppsUsageCard reads null as still loading and an empty list as no data. It shows the last
     * element apart from the others.
     */
    private ArrayList<AppsUsageItem> appsUsageItems;
    private ArrayList<Long> usagePerday;

    public ArrayList<AppsUsageItem> getAppsUsageItems() {
        return appsUsageItems;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSelectedDays() {
        return selectedDays;
    }

    public ArrayList<Long> getUsagePerday() {
        return usagePerday;
    }

    public void setAppsUsageItems(ArrayList<AppsUsageItem> appsUsageItems) {
        this.appsUsageItems = appsUsageItems;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSelectedDays(int selectedDays) {
        this.selectedDays = selectedDays;
    }

    public void setUsagePerday(ArrayList<Long> usagePerday) {
        this.usagePerday = usagePerday;
    }
}
