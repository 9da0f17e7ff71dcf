/*
 * Carries the account activities that RecentActivityCard lists, on top of what BaseCardData holds;
 * the list is stored as given.
 */
package com.teldenex.unified.ui.widgets.RecentActivity;

import com.teldenex.umw.model.AccountActivities;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

/**
 * Data for RecentActivityCard: the account activities it lists.
 */
public class RecentActivityCardData extends BaseCardData {

    /**
     * Null until setRecentActivityCardDetails runs; the getter returns this same list object, not
     * a copy.
     */
    private List<AccountActivities> recentActivityCardDetails;

    public List<AccountActivities> getRecentActivityCardDetails() {
        return recentActivityCardDetails;
    }

    public void setRecentActivityCardDetails(List<AccountActivities> recentActivityCardDetails) {
        this.recentActivityCardDetails = recentActivityCardDetails;
    }
}
