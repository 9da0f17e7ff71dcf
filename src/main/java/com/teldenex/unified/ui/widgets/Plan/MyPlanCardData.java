/*
 * Holds the plan card's data: a title and an ordered list of plan items. PlanCard reads both in
 * load() to fill the title view and add one row per item.
 */
package com.teldenex.unified.ui.widgets.Plan;

import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class MyPlanCardData extends BaseCardData {

    private String CardTitle;

    private List<PlanCardItem> planCardItems;

    public String getCardTitle() {
        return CardTitle;
    }

    public List<PlanCardItem> getPlanCardItems() {
        return planCardItems;
    }

    public void setCardTitle(String cardTitle) {
        CardTitle = cardTitle;
    }

    public void setPlanCardItems(List<PlanCardItem> planCardItems) {
        this.planCardItems = planCardItems;
    }
}
