/*
 * Carries the grouped recharges that RechargeHistoryCard lists, on top of BaseCardData; setItems
 * stores the GroupItem list as given and getItems returns it, null until set.
 */
package com.teldenex.unified.ui.widgets.RechargeHistory;

import com.teldenex.unified.ui.viewmodel.GroupItem;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

/**
 * Data for RechargeHistoryCard: the grouped recharges it lists.
 */
public class RechargeHistoryCardData extends BaseCardData {

    private List<GroupItem> items;

    public List<GroupItem> getItems() {
        return items;
    }

    public void setItems(List<GroupItem> items) {
        this.items = items;
    }
}
