/*
 * A plain holder for one plan row: four text line items, an optional button and a list of extra
 * items, all set and read through accessors. PlanCard's row view reads only line items 1 to 3, and
 * shows each in its own text view unless it is null or empty.
 */
package com.teldenex.unified.ui.widgets.Plan;

import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.ButtonItem;

import java.util.List;

public class PlanCardItem {

    private String LineItem1;

    private String LineItem2;

    private String LineItem3;

    private String LineItem4;

    private ButtonItem button;
    /**
     * It is public as well as exposed through getAdditionalItems and setAdditionalItems, so it can
     * be assigned either way.
     */
    public List<Item> additionalItems;


    public List<Item> getAdditionalItems() {
        return additionalItems;
    }

    public ButtonItem getButton() {
        return button;
    }

    public String getLineItem1() {
        return LineItem1;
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

    public void setAdditionalItems(List<Item> additionalItems) {
        this.additionalItems = additionalItems;
    }

    public void setButton(ButtonItem button) {
        this.button = button;
    }

    public void setLineItem1(String lineItem1) {
        LineItem1 = lineItem1;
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
}
