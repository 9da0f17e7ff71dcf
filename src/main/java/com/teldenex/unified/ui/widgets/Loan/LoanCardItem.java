/*
 * Plain holder for one loan entry: ten text line items, an optional button and a list of
 * additional items. Setters store each value unchanged and getters return it, and nothing is
 * validated, so any field may be null. LoanCard's item view reads line items one to five and hides
 * a row when its value is null or empty.
 */
package com.teldenex.unified.ui.widgets.Loan;

import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.ButtonItem;

import java.util.List;

public class LoanCardItem {
    /**
     * Public key strings item1 through item10, one for each of the ten line item fields.
     * LINE_ITEM_10 is declared right after LINE_ITEM_1, which has no effect on the values.
     */
    public static final String LINE_ITEM_1 = "item1";
    public static final String LINE_ITEM_10 = "item10";
    public static final String LINE_ITEM_2 = "item2";
    public static final String LINE_ITEM_3 = "item3";
    public static final String LINE_ITEM_4 = "item4";
    public static final String LINE_ITEM_5 = "item5";
    public static final String LINE_ITEM_6 = "item6";
    public static final String LINE_ITEM_7 = "item7";
    public static final String LINE_ITEM_8 = "item8";
    public static final String LINE_ITEM_9 = "item9";
    /**
     * Public as well as exposed by a getter and setter, so code can replace the list directly
     * without going through setAdditionalItems.
     */
    public List<Item> additionalItems;
    private String LineItem1;
    private String LineItem10;
    private ButtonItem button;
    private String LineItem2;
    private String LineItem3;
    private String LineItem4;
    private String LineItem5;
    private String LineItem6;
    private String LineItem7;
    private String LineItem8;
    private String LineItem9;

    public List<Item> getAdditionalItems() {
        return additionalItems;
    }

    public ButtonItem getButton() {
        return button;
    }

    public String getLineItem1() {
        return LineItem1;
    }

    public String getLineItem10() {
        return LineItem10;
    }

    public String getLineItem2() {
        return LineItem2;
    }

    public String getLineItem3() {
        return LineItem3;
    }

    public String getLineItem4() {
        return LineItem4;
    }

    public String getLineItem5() {
        return LineItem5;
    }

    public String getLineItem6() {
        return LineItem6;
    }

    public String getLineItem7() {
        return LineItem7;
    }

    public String getLineItem8() {
        return LineItem8;
    }

    public String getLineItem9() {
        return LineItem9;
    }

    public void setAdditionalItems(List<Item> additionalItems) {
        this.additionalItems = additionalItems;
    }

    public void setButton(ButtonItem button) {
        this.button = button;
    }

    /**
     * Each line item setter takes its value as it is; passing null or an empty string for items 1
     * to 5 makes LoanItemView hide the matching row.
     */
    public void setLineItem1(String str) {
        LineItem1 = str;
    }

    public void setLineItem10(String str) {
        LineItem10 = str;
    }

    public void setLineItem2(String str) {
        LineItem2 = str;
    }

    public void setLineItem3(String str) {
        LineItem3 = str;
    }

    public void setLineItem4(String str) {
        LineItem4 = str;
    }

    public void setLineItem5(String str) {
        LineItem5 = str;
    }

    public void setLineItem6(String str) {
        LineItem6 = str;
    }

    public void setLineItem7(String str) {
        LineItem7 = str;
    }

    public void setLineItem8(String str) {
        LineItem8 = str;
    }

    public void setLineItem9(String str) {
        LineItem9 = str;
    }
}
