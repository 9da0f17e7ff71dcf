/*
 * Holds the values LastBillCard.load() reads: the title, the first line, the extra lines and a
 * calendar click listener, plus two button titles that the card's load() does not read. Every
 * field starts null, and load() treats a null line item, extra-line list or listener as absent by
 * hiding or skipping the matching view.
 */
package com.teldenex.unified.ui.widgets.Bill;

import android.view.View;

import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class LastBillCardData extends BaseCardData {
    private String CardTitle;
    private String LineItem1;
    private String Button1Title;
    private String Button2Title;
    /**
     * Each string becomes one text row on the card, in list order.
     */
    private List<String> additionalLines;
    /**
     * Set it to show the calendar reminder button; if it is left null, the button is hidden.
     */
    private View.OnClickListener onCalendarClickListener;

    public List<String> getAdditionalLines() {
        return additionalLines;
    }

    public String getButton1Title() {
        return Button1Title;
    }

    public String getButton2Title() {
        return Button2Title;
    }

    public String getCardTitle() {
        return CardTitle;
    }

    public String getLineItem1() {
        return LineItem1;
    }
    public View.OnClickListener getOnCalendarClickListener() {
        return onCalendarClickListener;
    }

    public void setAdditionalLines(List<String> additionalLines) {
        this.additionalLines = additionalLines;
    }

    public void setButton1Title(String button1Title) {
        Button1Title = button1Title;
    }

    public void setButton2Title(String button2Title) {
        Button2Title = button2Title;
    }

    public void setCardTitle(String cardTitle) {
        CardTitle = cardTitle;
    }

    public void setLineItem1(String lineItem1) {
        LineItem1 = lineItem1;
    }

    public void setOnCalendarClickListener(View.OnClickListener clickListener) {
        this.onCalendarClickListener = clickListener;
    }
}
