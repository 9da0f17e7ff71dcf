/*
 * Plain holder for one balance row: ten optional text lines, an optional button and an optional
 * list of additional items. BalanceCard and OtherBalancesCard show each non-empty line in the
 * matching numbered text view and hide the rest. OtherBalancesCard also titles its button from the
 * button key and shows up to three of the additional items.
 */
package com.teldenex.unified.ui.widgets.Balance;

import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.ButtonItem;

import java.util.List;

public class BalanceCardItem
{
    /**
     * Public as well as having accessors; OtherBalancesCard reads this field directly. Each Item
     * supplies a code, shown as the label, and a name, shown as the detail.
     */
    public List<Item> additionalItems;
    /**
     * When non-null, OtherBalancesCard makes its button visible and titles it from this item's
     * key.
     */
    private ButtonItem button;
    private String LineItem1;
    private String LineItem2;
    private String LineItem3;
    private String LineItem4;
    private String LineItem5;
    private String LineItem6;
    private String LineItem7;
    private String LineItem8;
    private String LineItem9;
    private String LineItem10;

    /**
     * String keys item1 through item10, one for each of the ten line fields.
     */
    public static final String LINE_ITEM_1 = "item1";
    public static final String LINE_ITEM_2 = "item2";
    public static final String LINE_ITEM_3 = "item3";
    public static final String LINE_ITEM_4 = "item4";
    public static final String LINE_ITEM_5 = "item5";
    public static final String LINE_ITEM_6 = "item6";
    public static final String LINE_ITEM_7 = "item7";
    public static final String LINE_ITEM_8 = "item8";
    public static final String LINE_ITEM_9 = "item9";
    public static final String LINE_ITEM_10 = "item10";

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

    public void setLineItem1(String lineItem1) {
        LineItem1 = lineItem1;
    }

    public void setLineItem10(String lineItem10) {
        LineItem10 = lineItem10;
    }

    public void setLineItem2(String lineItem2) {
        LineItem2 = lineItem2;
    }

    public void setLineItem3(String lineItem3) {
        LineItem3 = lineItem3;
    }

    public void setLineItem4(String lineItem4) {
        LineItem4 = lineItem4;
    }

    public void setLineItem5(String lineItem5) {
        LineItem5 = lineItem5;
    }

    public void setLineItem6(String lineItem6) {
        LineItem6 = lineItem6;
    }

    public void setLineItem7(String lineItem7) {
        LineItem7 = lineItem7;
    }

    public void setLineItem8(String lineItem8) {
        LineItem8 = lineItem8;
    }

    public void setLineItem9(String lineItem9) {
        LineItem9 = lineItem9;
    }
}
