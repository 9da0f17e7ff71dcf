/*
 * Carries the points card's texts: a title, a first line, a button title and a list of extra
 * lines, each with a plain getter and setter. MyPointsCard reads the title, first line and extra
 * lines, treating a null first line or list as absent.
 */
package com.teldenex.unified.ui.widgets.Club;

import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class MyPointsCardData extends BaseCardData {

    private String CardTitle;

    private String LineItem1;

    private String Button1Title;

    /**
     * Each entry becomes one text row on the card, in list order.
     */
    private List<String> additionalLines;

    public List<String> getAdditionalLines() {
        return additionalLines;
    }

    public String getButton1Title() {
        return Button1Title;
    }

    public String getCardTitle() {
        return CardTitle;
    }

    public String getLineItem1() {
        return LineItem1;
    }

    public void setAdditionalLines(List<String> additionalLines) {
        this.additionalLines = additionalLines;
    }

    public void setButton1Title(String button1Title) {
        Button1Title = button1Title;
    }

    public void setCardTitle(String cardTitle) {
        CardTitle = cardTitle;
    }

    public void setLineItem1(String lineItem1) {
        LineItem1 = lineItem1;
    }
}
