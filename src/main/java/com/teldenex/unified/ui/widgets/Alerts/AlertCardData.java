package com.teldenex.unified.ui.widgets.Alerts;

import com.teldenex.umw.model.Alert;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

/**
 * Data for AlertCard: the alerts it lists, in order.
 */
public class AlertCardData extends BaseCardData {

    private List<Alert> alertData;

    public List<Alert> getAlertData() {
        return alertData;
    }

    public void setAlertData(List<Alert> alertData) {
        this.alertData = alertData;
    }
}
