/*
 * Holds what LastAddonsCard renders: a title, the list of add-on items, and a click listener that
 * the card attaches to its root view. The item click listener the card also reads comes from
 * BaseCardData.
 */
package com.teldenex.unified.ui.widgets.Addons;

import android.view.View;

import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;

public class LastAddonsCardData extends BaseCardData
{
    private String cardTitle;
    /**
     * LastAddonsCard.load iterates this list without a null check, so it must be set before the
     * card loads.
     */
    private ArrayList<Item> addonsList;
    private String total;
    private View.OnClickListener onClickListener;

    public ArrayList<Item> getAddonsList() {
        return addonsList;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTotal() {
        return total;
    }

    public void setAddonsList(ArrayList<Item> addonsList) {
        this.addonsList = addonsList;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
