package com.teldenex.unified.ui.widgets.HtmlCard;

import com.teldenex.unified.ui.widgets.BaseCardData;

/**
 * Data for HtmlCard: the URL of the page shown in the card's web view.
 */
public class HtmlCardData extends BaseCardData {

    private String webUrl;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
