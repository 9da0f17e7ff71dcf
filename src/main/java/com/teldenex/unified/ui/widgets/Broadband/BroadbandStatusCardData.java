/*
 * Holds the broadband card's input: a connected flag read through isBroadbandStatus, and optional
 * usage data whose null value makes the card skip its usage rows.
 */
package com.teldenex.unified.ui.widgets.Broadband;

import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.Usage.UsageCardData;

public class BroadbandStatusCardData extends BaseCardData {

    private boolean broadbandStatus;

    private UsageCardData usageData;

    public UsageCardData getUsageData() {
        return usageData;
    }

    public boolean isBroadbandStatus() {
        return broadbandStatus;
    }

    public void setBroadbandStatus(boolean broadbandStatus) {
        this.broadbandStatus = broadbandStatus;
    }

    public void setUsageData(UsageCardData usageData) {
        this.usageData = usageData;
    }
}
