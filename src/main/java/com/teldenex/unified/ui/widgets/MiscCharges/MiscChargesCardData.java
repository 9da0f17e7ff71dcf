/*
 * Data for MiscChargesCard: a title and a list of charge items, stored and returned as given. A
 * null list makes the card show no rows.
 */
package com.teldenex.unified.ui.widgets.MiscCharges;

import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class MiscChargesCardData extends BaseCardData {

    private String cardTitle;
    private List<Item> charges;

    public String getCardTitle() {
        return cardTitle;
    }

    public List<Item> getCharges() {
        return charges;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCharges(List<Item> charges) {
        this.charges = charges;
    }
}
