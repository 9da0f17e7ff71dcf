package com.teldenex.unified.ui.widgets.UsageInsight;

import com.teldenex.umw.response.UsageDetailsInsightsItem;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

/**
 * Data for UsageInsightCard: the category name shown as title and the category's items.
 */
public class UsageInsightCardData extends BaseCardData {

    public String cardTitle;
    public List<UsageDetailsInsightsItem> usageInsightData;
}
